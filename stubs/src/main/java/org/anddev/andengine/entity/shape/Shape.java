// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	public float getWidthScaled() {
		return this.getWidth() * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.getHeight() * this.mScaleY;
	}

	// Inside the shape's scene rectangle, scaled around its scale centre.
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] origin = this.convertLocalToSceneCoordinates(0, 0);
		final float left = origin[0] + this.mScaleCenterX * (1 - this.mScaleX);
		final float top = origin[1] + this.mScaleCenterY * (1 - this.mScaleY);
		final float right = left + this.getWidthScaled();
		final float bottom = top + this.getHeightScaled();
		return pX >= Math.min(left, right) && pX <= Math.max(left, right) && pY >= Math.min(top, bottom) && pY <= Math.max(top, bottom);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
