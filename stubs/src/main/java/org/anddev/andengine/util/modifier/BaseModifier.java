// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.util.modifier;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	private boolean mStarted;
	protected boolean mRemoveWhenFinished = true;
	/**
	 * Listeners can be given only to the constructor here, whereas AndEngine also has
	 * addModifierListener and removeModifierListener.
	 */
	private final List<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

	public BaseModifier() {
	}

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	/** False once finished; the first call marks the start (onModifierStarted). */
	protected boolean begin(final T pItem) {
		if (this.mFinished) {
			return false;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		return true;
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}

	protected void onModifierStarted(final T pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
