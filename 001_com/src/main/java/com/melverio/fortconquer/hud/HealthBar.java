package com.melverio.fortconquer.hud;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A bar whose filled width follows a percent. A hit leaves a light trail that shrinks to the new
 * fill over half a second.
 */
public class HealthBar extends Entity {

	private static final float TRAIL_SECONDS = 0.5f;

	private final float mFullWidth;
	private final Rectangle mTrail;
	private final Sprite mFill;
	private float mPercent = 100;
	private float mTrailPercent = 100;

	public HealthBar(TextureRegion region, int x, int y) {
		super(x, y);
		mFullWidth = region.getWidth();
		Rectangle back = new Rectangle(0, 0, mFullWidth, region.getHeight());
		back.setColor(0.2f, 0.2f, 0.2f);
		mTrail = new Rectangle(0, 0, mFullWidth, region.getHeight());
		mTrail.setColor(1, 1, 0.6f);
		mFill = new Sprite(0, 0, region);
		attachChild(back);
		attachChild(mTrail);
		attachChild(mFill);
	}

	public void setPercent(float percent) {
		mPercent = Math.max(0, Math.min(100, percent));
		mFill.setWidth(mFullWidth * mPercent / 100);
	}

	public void resetPercent(float percent) {
		setPercent(percent);
		mTrailPercent = mPercent;
		mTrail.setWidth(mFill.getWidth());
	}

	public float getPercent() {
		return mPercent;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mTrailPercent > mPercent) {
			mTrailPercent = Math.max(mPercent, mTrailPercent - 100 * pSecondsElapsed / TRAIL_SECONDS);
			mTrail.setWidth(mFullWidth * mTrailPercent / 100);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
