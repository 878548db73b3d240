package com.melverio.andplugin.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.EntityModifier;

/**
 * Moves the entity in a straight line from where it is when the modifier starts to (x, y) at
 * speed pixels per second. Its duration is known only once it starts; it ends exactly on (x, y).
 */
public class MoveToModifier extends EntityModifier {

	private final float mToX;
	private final float mToY;
	private final float mSpeed;
	private float mFromX;
	private float mFromY;
	private float mDuration;
	private float mSecondsElapsed;

	public MoveToModifier(float x, float y, float speed) {
		mToX = x;
		mToY = y;
		mSpeed = speed;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public float onUpdate(float secondsElapsed, IEntity entity) {
		if (!begin(entity)) {
			return 0;
		}
		float used = Math.min(secondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		if (mSecondsElapsed >= mDuration) {
			entity.setPosition(mToX, mToY);
			mFinished = true;
			onModifierFinished(entity);
		} else {
			float done = mSecondsElapsed / mDuration;
			entity.setPosition(mFromX + (mToX - mFromX) * done, mFromY + (mToY - mFromY) * done);
		}
		return used;
	}

	@Override
	protected void onModifierStarted(IEntity entity) {
		mFromX = entity.getX();
		mFromY = entity.getY();
		mDuration = (float) Math.hypot(mToX - mFromX, mToY - mFromY) / mSpeed;
		super.onModifierStarted(entity);
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}
}
