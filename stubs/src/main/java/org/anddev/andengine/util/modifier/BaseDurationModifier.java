// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.util.modifier;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
	protected float mSecondsElapsed;
	protected final float mDuration;

	public BaseDurationModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	protected abstract void onManagedInitialize(T pItem);

	// pSecondsElapsed is this update's slice; the slices add up to the duration exactly.
	protected abstract void onManagedUpdate(float pSecondsElapsed, T pItem);

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (!this.begin(pItem)) {
			return 0;
		}
		final float used;
		if (this.mSecondsElapsed + pSecondsElapsed < this.mDuration) {
			used = pSecondsElapsed;
			this.mSecondsElapsed += used;
		} else {
			used = this.mDuration - this.mSecondsElapsed;
			this.mSecondsElapsed = this.mDuration;
		}
		this.onManagedUpdate(used, pItem);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	protected void onModifierStarted(final T pItem) {
		this.onManagedInitialize(pItem);
		super.onModifierStarted(pItem);
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}
}
