// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.input.touch;

// A tap is ACTION_DOWN then ACTION_UP at the same point.
public class TouchEvent {
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	private final float mX;
	private final float mY;
	private final int mAction;

	private TouchEvent(final float pX, final float pY, final int pAction) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
		return new TouchEvent(pX, pY, pAction);
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public int getAction() {
		return this.mAction;
	}

	public boolean isActionDown() {
		return this.mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return this.mAction == ACTION_MOVE;
	}
}
