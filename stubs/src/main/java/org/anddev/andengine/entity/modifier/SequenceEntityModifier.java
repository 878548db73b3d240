// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

// Runs its modifiers one after another; time left over by one goes to the next.
public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this.mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!this.begin(pEntity)) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (this.mCurrentIndex < this.mModifiers.length) {
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pEntity);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
			if (remaining <= 0) {
				break;
			}
		}
		final float used = pSecondsElapsed - Math.max(remaining, 0);
		if (this.mCurrentIndex >= this.mModifiers.length) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
		}
		return used;
	}

	@Override
	public void reset() {
		for (final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
		this.mCurrentIndex = 0;
		super.reset();
	}
}
