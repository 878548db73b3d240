package com.melverio.andplugin.modifier;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DurationEntityModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Moves the camera's centre, whatever entity it is registered on, from where the centre is when
 * the modifier starts to (x, y), at an even pace.
 */
public class CameraMoveModifier extends DurationEntityModifier {

	private final Camera mCamera;
	private final float mToX;
	private final float mToY;
	private float mFromX;
	private float mFromY;

	public CameraMoveModifier(float seconds, Camera camera, float x, float y) {
		super(seconds);
		mCamera = camera;
		mToX = x;
		mToY = y;
	}

	@Override
	protected void onManagedInitialize(IEntity entity) {
		mFromX = mCamera.getCenterX();
		mFromY = mCamera.getCenterY();
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed, IEntity entity) {
		mCamera.setCenter(getValue(mFromX, mToX, EaseLinear.getInstance()),
				getValue(mFromY, mToY, EaseLinear.getInstance()));
	}
}
