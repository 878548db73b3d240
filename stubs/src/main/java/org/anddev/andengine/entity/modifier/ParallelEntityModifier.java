// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

// Runs its modifiers side by side; finished when all are.
public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		this.mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!this.begin(pEntity)) {
			return 0;
		}
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : this.mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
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
		super.reset();
	}
}
