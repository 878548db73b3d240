/*
 * A colour step that takes no time: the duration modifier calls onManagedInitialize when it
 * starts, which applies the colour.
 */
package com.melverio.andplugin.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DurationEntityModifier;

/**
 * Sets the entity's colour when it starts and is done at once.
 */
public class TintModifier extends DurationEntityModifier {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public TintModifier(float red, float green, float blue) {
		// Duration 0 ends the step on its first update, so a sequence moves straight on to its
		// next step.
		super(0);
		mRed = red;
		mGreen = green;
		mBlue = blue;
	}

	@Override
	protected void onManagedInitialize(IEntity entity) {
		entity.setColor(mRed, mGreen, mBlue);
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed, IEntity entity) {
	}
}
