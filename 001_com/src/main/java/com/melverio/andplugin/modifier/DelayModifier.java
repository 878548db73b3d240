/*
 * A timed pause: the base duration modifier counts down the seconds while both managed hooks do
 * nothing, and when time runs out the callback fires.
 */
package com.melverio.andplugin.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DurationEntityModifier;

/**
 * Changes nothing for its time, then runs its callback.
 */
public class DelayModifier extends DurationEntityModifier {

	protected final Runnable mCallback;

	public DelayModifier(float seconds, Runnable callback) {
		super(seconds);
		mCallback = callback;
	}

	@Override
	protected void onManagedInitialize(IEntity entity) {
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed, IEntity entity) {
	}

	@Override
	protected void onModifierFinished(IEntity entity) {
		// The callback runs before the base class's own finish handling, so it sees the modifier
		// before that handling runs.
		mCallback.run();
		super.onModifierFinished(entity);
	}
}
