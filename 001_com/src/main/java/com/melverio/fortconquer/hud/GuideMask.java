package com.melverio.fortconquer.hud;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.scene.BaseScene;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A dark mask of the tutorial with a rectangular hole, built from four dark rectangles around the
 * hole, and a frame around the hole. Hole coordinates are relative to the mask. As a touch area it
 * lets touches inside the hole through to the scene under it; the rest is held unless pass-through
 * is on. Releasing a touch inside the hole moves the tutorial on.
 */
public abstract class GuideMask extends Entity implements Scene.ITouchArea {

	private final TutorialGuide mGuide;
	private final Rectangle mTop;
	private final Rectangle mBottom;
	private final Rectangle mLeft;
	private final Rectangle mRight;
	/** Hidden until a step shows it. */
	public final Entity holeFrame = new Entity();
	private final Rectangle[] mFrameSides = new Rectangle[4];
	private final int mFrameWidth;
	private int mWidth;
	private int mHeight;
	private float mHoleX = 0;
	private float mHoleY = 0;
	private int mHoleWidth;
	private int mHoleHeight;
	private boolean mPassThrough = true;

	/**
	 * The mask is placed at (x, y) with the given size, the hole at the mask's corner; the frame is
	 * frameWidth thick and the mask lets seeThroughPercent of the scene show through.
	 */
	protected GuideMask(TutorialGuide guide, int x, int y, int width, int height, int holeWidth,
			int holeHeight, int frameWidth, int seeThroughPercent) {
		super(x, y);
		mGuide = guide;
		mFrameWidth = frameWidth;
		float alpha = 1 - seeThroughPercent / 100f;
		mTop = createPiece(this, 0, 0, 0, alpha);
		mBottom = createPiece(this, 0, 0, 0, alpha);
		mLeft = createPiece(this, 0, 0, 0, alpha);
		mRight = createPiece(this, 0, 0, 0, alpha);
		for (int i = 0; i < 4; i++) {
			mFrameSides[i] = createPiece(holeFrame, 1, 1, 0, 1);
		}
		holeFrame.setVisible(false);
		attachChild(holeFrame);
		mWidth = width;
		mHeight = height;
		setHoleSize(holeWidth, holeHeight);
	}

	private static Rectangle createPiece(IEntity parent, float red, float green, float blue, float alpha) {
		Rectangle piece = new Rectangle(0, 0, 0, 0);
		piece.setColor(red, green, blue, alpha);
		parent.attachChild(piece);
		return piece;
	}

	public void setMaskSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		layout();
	}

	public void setHoleSize(int width, int height) {
		mHoleWidth = width;
		mHoleHeight = height;
		layout();
	}

	public void setHolePosition(float x, float y) {
		mHoleX = x;
		mHoleY = y;
		layout();
	}

	public float getHoleX() {
		return mHoleX;
	}

	public float getHoleY() {
		return mHoleY;
	}

	public int getHoleWidth() {
		return mHoleWidth;
	}

	public int getHoleHeight() {
		return mHoleHeight;
	}

	public void setPassThrough(boolean passThrough) {
		mPassThrough = passThrough;
	}

	/** The dark pieces fill the mask around the hole; the frame sides surround the hole. */
	private void layout() {
		float holeRight = mHoleX + mHoleWidth;
		float holeBottom = mHoleY + mHoleHeight;
		place(mTop, 0, 0, mWidth, mHoleY);
		place(mBottom, 0, holeBottom, mWidth, mHeight - holeBottom);
		place(mLeft, 0, mHoleY, mHoleX, mHoleHeight);
		place(mRight, holeRight, mHoleY, mWidth - holeRight, mHoleHeight);
		float f = mFrameWidth;
		place(mFrameSides[0], mHoleX - f, mHoleY - f, mHoleWidth + 2 * f, f);
		place(mFrameSides[1], mHoleX - f, holeBottom, mHoleWidth + 2 * f, f);
		place(mFrameSides[2], mHoleX - f, mHoleY, f, mHoleHeight);
		place(mFrameSides[3], holeRight, mHoleY, f, mHoleHeight);
	}

	private static void place(Rectangle piece, float x, float y, float width, float height) {
		piece.setPosition(x, y);
		piece.setSize(width, height);
	}

	/** Shown: visible, with the guide visible on the current scene or the camera's HUD. */
	private boolean isShown() {
		IEntity scene = mGuide.getParent();
		return isVisible() && mGuide.isVisible() && (scene == FortConquerActivity.sCurrentScene
				|| scene == ActivityAccess.getActivity().getCamera().getHUD());
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return isShown() && local[0] >= 0 && local[1] >= 0 && local[0] < mWidth && local[1] < mHeight;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean inHole = pTouchAreaLocalX >= mHoleX && pTouchAreaLocalY >= mHoleY
				&& pTouchAreaLocalX < mHoleX + mHoleWidth && pTouchAreaLocalY < mHoleY + mHoleHeight;
		if (inHole && pSceneTouchEvent.isActionUp()) {
			moveOn();
		}
		return !inHole && !mPassThrough;
	}

	/**
	 * Hides the guide; on the next tick, when the touch left the step and the scene as they were,
	 * the next step is shown. A touch that changed the scene leaves it to that scene's onShow.
	 */
	private void moveOn() {
		final int step = TutorialGuide.getStep();
		final BaseScene scene = FortConquerActivity.sCurrentScene;
		TutorialGuide.hide();
		ActivityAccess.getActivity().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (TutorialGuide.getStep() == step && FortConquerActivity.sCurrentScene == scene) {
					TutorialGuide.showStep(step + 1);
				}
			}
		});
	}
}
