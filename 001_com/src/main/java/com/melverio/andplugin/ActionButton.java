package com.melverio.andplugin;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A button to register as a touch area. Tile 0 is the normal state and tile 1 the pressed one.
 * While active, a touch down shows the pressed tile and a touch up shows the normal tile and runs
 * the action; an inactive button takes no touches.
 */
public class ActionButton extends AnimatedTileSprite {

	private Runnable mAction;
	private boolean mActive = true;

	public ActionButton(float x, float y, TiledRegion region, Runnable action) {
		super(x, y, region);
		mAction = action;
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	public void setAction(Runnable action) {
		mAction = action;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
		if (!mActive) {
			return false;
		}
		if (event.isActionDown()) {
			setCurrentTileIndex(1);
		} else if (event.isActionUp()) {
			setCurrentTileIndex(0);
			mAction.run();
		}
		return true;
	}
}
