// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// Steps through all tiles, one each pFrameDurationEach ms of update time.
public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private boolean mLoop;
	private long mFrameDuration;
	private double mAnimationSeconds;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.mFrameDuration = pFrameDurationEach;
		this.mLoop = pLoop;
		this.mAnimationSeconds = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(0);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.mAnimationSeconds += pSecondsElapsed;
			final int tileCount = this.getTextureRegion().getTileCount();
			int frame = (int) (this.mAnimationSeconds * 1000 / this.mFrameDuration);
			if (this.mLoop) {
				frame %= tileCount;
			} else if (frame >= tileCount) {
				frame = tileCount - 1;
				this.mAnimationRunning = false;
			}
			this.setCurrentTileIndex(frame);
		}
	}
}
