package com.melverio.fortconquer;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.EntityModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A step of a scoped sequence: it runs its modifier on its own entity, whatever entity the
 * sequence is registered on.
 */
public class ScopedModifier extends EntityModifier {

	private final IEntity mEntity;
	private final IEntityModifier mModifier;

	public ScopedModifier(IEntity entity, IEntityModifier modifier) {
		mEntity = entity;
		mModifier = modifier;
	}

	@Override
	public float getDuration() {
		return mModifier.getDuration();
	}

	@Override
	public float onUpdate(float secondsElapsed, IEntity entity) {
		if (mFinished) {
			return 0;
		}
		float used = mModifier.onUpdate(secondsElapsed, mEntity);
		if (mModifier.isFinished()) {
			mFinished = true;
			onModifierFinished(entity);
		}
		return used;
	}

	@Override
	public void reset() {
		mModifier.reset();
		mFinished = false;
	}
}
