// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

// Runs its modifier pLoopCount times (LOOP_CONTINUOUS = forever), resetting it between runs.
public class LoopEntityModifier extends EntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;
	private float mSecondsElapsed;

	/**
	 * Unlike AndEngine's LoopEntityModifier, this one takes no loop listener, so nothing is told
	 * when each loop starts or finishes.
	 */
	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		this.mModifier = pEntityModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public float getDuration() {
		return this.mLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : this.mModifier.getDuration() * this.mLoopCount;
	}

	public float getSecondsElapsed() {
		return this.mSecondsElapsed;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!this.begin(pEntity)) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (true) {
			remaining -= this.mModifier.onUpdate(remaining, pEntity);
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				break;
			}
			this.mModifier.reset();
			if (remaining <= 0) {
				break;
			}
		}
		final float used = pSecondsElapsed - Math.max(remaining, 0);
		this.mSecondsElapsed += used;
		if (this.mFinished) {
			this.onModifierFinished(pEntity);
		}
		return used;
	}

	@Override
	public void reset() {
		this.mModifier.reset();
		this.mLoop = 0;
		this.mSecondsElapsed = 0;
		super.reset();
	}
}
