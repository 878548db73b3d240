/*
 * Draws a bar as a dark grey rectangle with the region's sprite over it; the sprite's width
 * follows a percent kept within 0..100, and resetPercent does the same as setPercent.
 */
package com.melverio.fortconquer.hud;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A bar whose filled width follows a percent.
 */
public class HealthBar extends Entity {

	private final float mFullWidth;
	private final Sprite mFill;
	private float mPercent = 100;

	public HealthBar(TextureRegion region, int x, int y) {
		super(x, y);
		mFullWidth = region.getWidth();
		Rectangle back = new Rectangle(0, 0, mFullWidth, region.getHeight());
		back.setColor(0.2f, 0.2f, 0.2f);
		mFill = new Sprite(0, 0, region);
		attachChild(back);
		attachChild(mFill);
	}

	public void setPercent(float percent) {
		// Input outside the range is clamped first, so 150 becomes 100 and -5 becomes 0; with a
		// 120-pixel region, 40 gives a fill 48 wide.
		mPercent = Math.max(0, Math.min(100, percent));
		mFill.setWidth(mFullWidth * mPercent / 100);
	}

	public void resetPercent(float percent) {
		setPercent(percent);
	}

	public float getPercent() {
		return mPercent;
	}
}
