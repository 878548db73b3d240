/*
 * Runs a step-numbered tutorial overlay. A single lazily created layer, for each step, sizes mask
 * panels with a hole and shows a bouncing finger or arrow, icons and text over a chosen scene. The
 * current step lives in the static sStep, which is loaded from and saved to preferences. showStep
 * accepts only the next step, step -100 or an exceptional call. buildScene then resets every child
 * and hands off to a per-step setup that positions the children and returns the scene to attach
 * the layer to.
 */
package com.melverio.fortconquer.hud;

import android.graphics.Color;
import android.graphics.Typeface;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.PreferenceStore;
import com.melverio.fortconquer.scene.Assets;
import com.melverio.fortconquer.scene.BaseScene;
import com.melverio.fortconquer.scene.Layer;
import com.melverio.fortconquer.scene.ShopScene;
import com.melverio.fortconquer.scene.StatusScene;
import com.melverio.fortconquer.scene.UnitEvolveScene;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TutorialGuide extends Layer {

	/**
	 * Last step reached, -1 before any; 16 or more counts as finished.
	 */
	public static int sStep = -1;

	/**
	 * Created by showStep and dropped by releaseResources, so the next showStep after a release
	 * builds a fresh layer.
	 */
	public static TutorialGuide sInstance = null;

	private static final String STEP_PREF_KEY = "guide_step";
	private static final String INPUT_PREF_KEY = "guide_input";

	/**
	 * Created only while steps remain.
	 */
	private static BitmapTextureAtlas sAtlas;
	private static Font sFont;
	private GuideMask mTopPanel;
	private GuideMask mBottomPanel;

	public Sprite mFinger;
	public Sprite mArrow;
	public Sprite mHighlight;
	private Sprite mLeftIcon;
	private Sprite mRightIcon;
	private Sprite mBottomIcon;
	private ChangeableText mTextLine1;
	private ChangeableText mTextLine2;
	private TextBackground mTextBackground;

	private LoopEntityModifier mVerticalBounce;
	private LoopEntityModifier mHorizontalBounce;

	private TutorialGuide() {
		super();

		// Two half-height panels covering y 0 to 240 and 240 to 480; most steps later resize the
		// top one to the full 800x480 and leave the bottom hidden.
		mTopPanel = new TopGuideMask(this, 0, 0, 800, 240, 0, 0, 5, 30);
		mBottomPanel = new BottomGuideMask(this, 0, 240, 800, 240, 0, 0, 5, 30);
		mFinger = new Sprite(0, 0, Assets.fingerRegion);
		mArrow = new Sprite(0, 0, Assets.arrowRegion);
		mHighlight = new Sprite(0, 0, Assets.highlightRegion);
		mLeftIcon = new Sprite(80, 385 - Assets.leftIconRegion.getHeight(), Assets.leftIconRegion);
		mRightIcon = new Sprite(780 - Assets.rightIconRegion.getWidth(), 385
				- Assets.rightIconRegion.getHeight(), Assets.rightIconRegion);
		mBottomIcon = new Sprite(780 - Assets.bottomIconRegion.getWidth(), 360
				- Assets.bottomIconRegion.getHeight(), Assets.bottomIconRegion);
		// Built with sFont, so loadResources must have run before the first showStep creates this
		// layer.
		mTextLine1 = new ChangeableText(0, 0, sFont, "", 100);
		mTextLine2 = new ChangeableText(0, 0, sFont, "", 100);

		// One loop moves 15 up, then 15 back over one second with no net motion, so the sprite
		// keeps returning to the spot a setup gave it; -1 repeats without end.
		IEntityModifier[] entityModifiers = new IEntityModifier[] {
				new MoveByModifier(0.5f, 0, -15),
				new MoveByModifier(0.5f, 0, 15) };
		mVerticalBounce = new LoopEntityModifier(new SequenceEntityModifier(
				entityModifiers), -1);

		entityModifiers = new IEntityModifier[] {
				new MoveByModifier(0.5f, -15, 0),
				new MoveByModifier(0.5f, 15, 0) };
		mHorizontalBounce = new LoopEntityModifier(new SequenceEntityModifier(
				entityModifiers), -1);

		mTextBackground = new TextBackground(Assets.getTextureAtlas(), "help_text_bg.png", 17);
		attachAllChildren();
	}

	/**
	 * Step 2: full-size top mask with a 95x80 hole at (700, 395) and a finger whose lower 10 px
	 * overlap the hole's top edge.
	 */
	private Scene setupUnitSelectPanel() {
		Scene scene = ActivityAccess.getActivity().mUnitSelectScene;

		scene.registerTouchArea(mTopPanel);

		mTopPanel.setVisible(true);
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setHoleSize(95, 80);
		mTopPanel.setHolePosition(700, 395);

		mFinger.setVisible(true);
		mFinger.clearEntityModifiers();
		mFinger.setPosition(mTopPanel.getHoleX() + 10, mTopPanel.getHoleY()
				- mFinger.getHeight() + 10);
		mFinger.registerEntityModifier(mVerticalBounce);

		return scene;
	}

	/**
	 * Every build starts here: re-adding the fixed children drops extras such as step 15's energy
	 * icon, all children are hidden, and the top mask is put back to pass-through, so a setup only
	 * turns on what it uses.
	 */
	private void resetViews() {
		attachAllChildren();
		setVisible(true);

		mTopPanel.setVisible(false);
		mBottomPanel.setVisible(false);
		mFinger.setVisible(false);
		mArrow.setVisible(false);
		mHighlight.setVisible(false);
		mTextBackground.setVisible(false);
		mLeftIcon.setVisible(false);
		mRightIcon.setVisible(false);
		mBottomIcon.setVisible(false);
		mTextLine1.setVisible(false);
		mTextLine2.setVisible(false);

		mTopPanel.setPassThrough(true);
	}

	/**
	 * Step 1 keeps both panels at 800x240, each with its own hole.
	 */
	private Scene setupUnitSelectTapGuide() {
		Scene scene = ActivityAccess.getActivity().mUnitSelectScene;

		scene.registerTouchArea(mTopPanel);
		scene.registerTouchArea(mBottomPanel);

		mTopPanel.setMaskSize(800, 240);
		mBottomPanel.setMaskSize(800, 240);

		mTopPanel.setPosition(0, 0);
		mBottomPanel.setPosition(0, 240);

		mTopPanel.setHoleSize(305, 150);
		mTopPanel.setHolePosition(53, 80);

		mBottomPanel.setHoleSize(228, 78);
		// The panel's own position is subtracted, so with the panel at (0, 240) the arguments come
		// to (234, 157).
		mBottomPanel.setHolePosition(
				(238 - mBottomPanel.getX() - 4),
				(399 - mBottomPanel.getY() - 2));

		mFinger.clearEntityModifiers();
		mFinger.setPosition(mTopPanel.getHoleX() + 20, mTopPanel.getHoleY()
				- mFinger.getHeight() + 20);
		mFinger.registerEntityModifier(mVerticalBounce);

		mTextLine1.setText(ActivityAccess.getString("guide_select_tap"));

		mTextLine1.setPosition(60, 260);

		mTopPanel.setVisible(true);
		mBottomPanel.setVisible(true);
		mFinger.setVisible(true);
		mTextLine1.setVisible(true);

		return scene;
	}

	/**
	 * True once step -100 has been built, since setupInputNameGuide stores 1 under this key.
	 */
	public static boolean isInputGuideDone() {
		return PreferenceStore.getIntPrefDefault(ActivityAccess.getActivity(), INPUT_PREF_KEY, 0) == 1;
	}

	/**
	 * Returns false without creating a layer when finished. Example at sStep 4: showStep(5) sets
	 * sStep to 5 and builds, showStep(7) returns false; step -100 and exceptional calls build
	 * without changing sStep. sStep is advanced before building, so it moves even for a step with
	 * no case, where nothing gets attached.
	 */
	public static boolean showStep(int step, boolean exceptional) {
		boolean shown = false;

		if (sInstance == null) {
			if (isFinished()) {
				return false;
			}
			synchronized (TutorialGuide.class) {
				sInstance = new TutorialGuide();
			}
		}

		if (sStep + 1 == step) {
			sStep = step;
		} else if(step != -100	&&	!exceptional) {
			return false;
		}
		// Detaching first lets the same layer move between scenes.
		sInstance.detachSelf();

		Scene scene = sInstance.buildScene(step);
		
		if (scene != null) {
			scene.attachChild(sInstance);
			shown = true;
		}

		return shown;
	}

	/**
	 * Depends only on whether the tutorial is finished.
	 */
	public static boolean canShowStep(BaseScene scene) {
		return !isFinished();
	}

	/**
	 * Frees earlier resources, reloads sStep from preferences, then creates the 512x256 atlas and
	 * a yellow font of size 26 for language 0, else 22.
	 */
	public static void loadResources() {
		releaseResources();
		loadStep();

		if (!isFinished()) {
			sAtlas = new BitmapTextureAtlas(512, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ActivityAccess.loadTextures(new Texture[] { sAtlas });
			Typeface typeface = ActivityAccess.getTypeface(2, true);
			int size = ActivityAccess.getLanguage() == 0 ? 26 : 22;
			sFont = new Font(sAtlas, typeface, size, true, Color.YELLOW);
			ActivityAccess.loadFonts(new Font[] { sFont });
		}
	}

	public static boolean showStep(int step) {
		return showStep(step, false);
	}

	/**
	 * sStep is left as is; only the layer and the atlas are released.
	 */
	public static void releaseResources() {
		if (sInstance != null) {
			sInstance.detachSelf();
		}
		sInstance = null;
		if (sAtlas != null) {
			ActivityAccess.unloadTextures(new Texture[] { sAtlas });
		}
		sAtlas = null;
	}

	public static void setStep(int step) {
		sStep = step;
	}

	public static void loadStep() {
		sStep = PreferenceStore.getIntPrefDefault(ActivityAccess.getActivity(), STEP_PREF_KEY, -1);
	}

	public static boolean isFinished() {
		return sStep >= 16;
	}

	public static int getStep() {
		return sStep;
	}

	/**
	 * Within this class only steps 13 and 15 call this.
	 */
	public static void saveStep() {
		PreferenceStore.setIntPref(ActivityAccess.getActivity(), STEP_PREF_KEY, sStep);
	}

	/**
	 * Only hides; resetViews makes the layer visible again on the next showStep.
	 */
	public static void hide() {
		if (sInstance != null) {
			sInstance.setVisible(false);
		}
	}

	public static boolean isHidden() {
		return (sInstance == null || !sInstance.isVisible());
	}

	/**
	 * Checks whether the next step, sStep + 1, belongs to the current scene. Step 9 passes on both
	 * the unit select and shop scenes, matching setupShopGuide's two layouts. Next steps 12 and 13
	 * return false in every scene.
	 */
	public static boolean isStepAvailableHere() {
		BaseScene scene = FortConquerActivity.sCurrentScene;
		if (scene == null || isFinished()) {
			return false;
		}
		if (scene == ActivityAccess.getActivity().mUnitSelectScene) {
			return sStep + 1 == 1 || sStep + 1 == 2 || sStep + 1 == 6
					|| sStep + 1 == 9;
		} else if (scene == FortConquerActivity.mGameScene) {
			return sStep + 1 == 3 || sStep + 1 == 4 || sStep + 1 == 5;
		} else if (scene == ActivityAccess.getActivity().mShopScene) {
			return sStep + 1 == 7 || sStep + 1 == 8 || sStep + 1 == 9;
		} else if (scene == ActivityAccess.getActivity().mUnitEvolveScene) {
			return sStep + 1 == 10 || sStep + 1 == 11;
		} else if (scene == FortConquerActivity.mStatusScene) {
			return sStep + 1 == 14 || sStep + 1 == 0
					|| sStep + 1 == -100 || sStep + 1 == 15;
		} else {
			return false;
		}
	}

	/**
	 * Clearing first drops any child a setup attached outside this list; masks are added first and
	 * texts last.
	 */
	private void attachAllChildren() {
		detachChildren();
		attachChild(mTopPanel);
		attachChild(mBottomPanel);
		attachChild(mFinger);
		attachChild(mArrow);
		attachChild(mHighlight);
		attachChild(mLeftIcon);
		attachChild(mRightIcon);
		attachChild(mBottomIcon);
		attachChild(mTextBackground);
		attachChild(mTextLine1);
		attachChild(mTextLine2);
	}

	/**
	 * Step 15: unlike steps 0 and 14, the mask is set not to pass through and its hole frame is
	 * shown.
	 */
	private Scene setupNeedEnergyGuide() {
		StatusScene scene = FortConquerActivity.mStatusScene;
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(418, 162);
		mTopPanel.setHoleSize(320, 270);

		mTextBackground.setVisible(true);
		mTextBackground.setPosition(47, 306);
		mTextLine1.setText(ActivityAccess.getString("guide_need_energy"));
		mTextLine1.setVisible(true);
		mTextBackground.resize(350, 140);
		mTopPanel.setPassThrough(false);
		mTopPanel.holeFrame.setVisible(true);

		// Centres the text in its background: with a 350x140 background and a 250x30 text, xOffset
		// is 50 and yOffset 55.
		int yOffset = (int) ((mTextBackground.getHeight() - mTextLine1
				.getHeight()) / 2);
		int xOffset = (int) ((mTextBackground.getWidth() - mTextLine1
				.getWidth()) / 2);

		mTextLine1.setPosition(xOffset + mTextBackground.getX(), yOffset
				+ mTextBackground.getY());
		// Placed 95 px in from the background's right edge and 15 px below its top; a new sprite
		// is made each time and removed by the next resetViews.
		Sprite energyIcon = new Sprite(mTextBackground.getX()
				+ mTextBackground.getWidth() - 95, mTextBackground.getY() + 15,
				FortConquerActivity.mStatusScene.energyIconRegion);
		attachChild(energyIcon);
		saveStep();

		return scene;
	}

	/**
	 * Step 0: same full mask as step 15, but with the hole on the left at (60, 160) and the text
	 * box on the right; the mask stays pass-through from resetViews.
	 */
	private Scene setupLocalGuide() {
		Scene scene = FortConquerActivity.mStatusScene;
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(60, 160);
		mTopPanel.setHoleSize(320, 270);

		mTextBackground.setVisible(true);
		mTextBackground.setPosition(404, 306);
		mTextLine1.setText(ActivityAccess.getString("guide_to_local"));
		mTextLine1.setVisible(true);
		mTextBackground.resize(350, 140);
		int yOffset = (int) ((mTextBackground.getHeight() - mTextLine1
				.getHeight()) / 2);
		int xOffset = (int) ((mTextBackground.getWidth() - mTextLine1
				.getWidth()) / 2);
		mTextLine1.setPosition(xOffset + mTextBackground.getX(), yOffset
				+ mTextBackground.getY());

		scene.registerTouchArea(mTopPanel);
		return scene;
	}

	/**
	 * Step 14: like step 15, but the box is 170 high and starts 31 px higher.
	 */
	private Scene setupArenaGuide() {
		Scene scene = FortConquerActivity.mStatusScene;
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(418, 162);
		mTopPanel.setHoleSize(320, 270);

		mTextBackground.setVisible(true);
		mTextBackground.setPosition(47, 275);
		mTextLine1.setText(ActivityAccess.getString("guide_to_arena"));
		mTextLine1.setVisible(true);
		mTextBackground.resize(350, 170);
		int yOffset = (int) ((mTextBackground.getHeight() - mTextLine1
				.getHeight()) / 2);
		int xOffset = (int) ((mTextBackground.getWidth() - mTextLine1
				.getWidth()) / 2);

		mTextLine1.setPosition(xOffset + mTextBackground.getX(), yOffset
				+ mTextBackground.getY());

		scene.registerTouchArea(mTopPanel);
		return scene;
	}

	/**
	 * Step -100: wide 630x120 text box under a 280x72 hole at (54, 80).
	 */
	private Scene setupInputNameGuide() {
		Scene scene = FortConquerActivity.mStatusScene;
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(54, 80);
		mTopPanel.setHoleSize(280, 72);

		mTextBackground.setVisible(true);
		mTextBackground.setPosition(85, 355);
		mTextLine1.setText(ActivityAccess.getString("guide_input_name"));
		mTextLine1.setVisible(true);
		mTextBackground.resize(630, 120);
		int yOffset = (int) ((mTextBackground.getHeight() - mTextLine1
				.getHeight()) / 2);
		int xOffset = (int) ((mTextBackground.getWidth() - mTextLine1
				.getWidth()) / 2);
		mTextLine1.setPosition(xOffset + mTextBackground.getX(), yOffset
				+ mTextBackground.getY());

		PreferenceStore.setIntPref(ActivityAccess.getActivity(), INPUT_PREF_KEY, 1);

		scene.registerTouchArea(mTopPanel);
		return scene;
	}

	/**
	 * Step 13: two stacked text lines and a finger, with no mask shown; the second line sits 2.9
	 * px below the first line's bottom.
	 */
	private Scene setupFinalGuide() {
		Scene scene = ActivityAccess.getActivity().mUnitSelectScene;
		mTextLine1.setText(ActivityAccess.getString("guide_final_welltrained"));
		mTextLine1.setPosition(36.4f, 290 + 6.5f);
		mTextLine2.setText(ActivityAccess.getString("guide_final_fight"));
		mTextLine2.setPosition(mTextLine1.getX() + 0.4f,
				mTextLine1.getY() + mTextLine1.getHeight() + 2.9f);
		mTextLine1.setVisible(true);
		mTextLine2.setVisible(true);

		mFinger.setVisible(true);
		// The vertical offset uses mArrow's height, not mFinger's.
		mFinger.setPosition(90 - 17, 90 - mArrow.getHeight());
		mFinger.clearEntityModifiers();
		mFinger.registerEntityModifier(mVerticalBounce);

		saveStep();
		return scene;
	}

	/**
	 * Step 12: an 84x44 hole at (710, 16), where ResourceCounterHud puts its first and second
	 * buttons, with the unflipped arrow 2 px left of it.
	 */
	private Scene setupEvolveGuide() {
		UnitEvolveScene scene = ActivityAccess.getActivity().mUnitEvolveScene;
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(710, 16);
		mTopPanel.setHoleSize(84, 44);
		mTopPanel.setPassThrough(false);
		scene.registerTouchArea(mTopPanel);

		mArrow.setPosition(710 - mArrow.getWidth() - 2, 6);
		mArrow.setVisible(true);
		mArrow.clearEntityModifiers();
		mArrow.setFlippedHorizontal(false);
		mArrow.registerEntityModifier(mHorizontalBounce);

		return scene;
	}

	/**
	 * Step 11: 156x57 hole at (623, 401) that does not pass through, with the finger bouncing at x
	 * 665.
	 */
	private Scene setupEvolveBubble() {
		UnitEvolveScene scene = ActivityAccess.getActivity().mUnitEvolveScene;
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(623, 401);
		mTopPanel.setHoleSize(156, 57);
		mTopPanel.setPassThrough(false);

		mFinger.setVisible(true);
		mFinger.setPosition(605 + 60, 380 - mArrow.getHeight() + 3 + 2);
		mFinger.clearEntityModifiers();
		mFinger.registerEntityModifier(mVerticalBounce);

		return scene;
	}

	/**
	 * Step 10: large 670x242 hole at (92, 93), finger 170 px in from its left edge.
	 */
	private Scene setupEvolveArrow() {
		Scene scene = ActivityAccess.getActivity().mUnitEvolveScene;
		scene.registerTouchArea(mTopPanel);
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(92, 93);
		mTopPanel.setHoleSize(670, 242);

		mFinger.setVisible(true);
		mFinger.setPosition(mTopPanel.getHoleX() + 170, mTopPanel.getHoleY()
				- mArrow.getHeight() + 3 + 2);
		mFinger.clearEntityModifiers();
		mFinger.registerEntityModifier(mVerticalBounce);

		return scene;
	}

	/**
	 * Step 9 has two layouts: outside the shop it masks the unit select scene with a hole at (502,
	 * 233), otherwise a hole at (104, 5) in the shop.
	 */
	private Scene setupShopGuide() {
		Scene scene = ActivityAccess.getActivity().mShopScene;

		if (FortConquerActivity.sCurrentScene != scene) {
			scene = ActivityAccess.getActivity().mUnitSelectScene;
			mTopPanel.setHolePosition(502, 233);
			mTopPanel.setHoleSize(108, 125);
		} else {
			mTopPanel.setHolePosition(104, 5);
			mTopPanel.setHoleSize(80, 81);
		}

		scene.registerTouchArea(mTopPanel);
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);

		// Arrow goes 5 px right of the hole, centred on its height, and is flipped.
		mArrow.setPosition(
				mTopPanel.getHoleX() + mTopPanel.getHoleWidth() + 5,
				mTopPanel.getHoleY() + (mTopPanel.getHoleHeight() - mArrow.getHeight()) / 2);
		mArrow.setVisible(true);
		mArrow.clearEntityModifiers();
		mArrow.setFlippedHorizontal(true);
		mArrow.registerEntityModifier(mHorizontalBounce);

		return scene;
	}

	/**
	 * Step 8 only moves the arrow; the mask stays hidden from resetViews.
	 */
	private Scene setupShopArrow() {
		ShopScene scene = ActivityAccess.getActivity().mShopScene;

		mArrow.setVisible(true);
		mArrow.setFlippedHorizontal(true);
		mArrow.setPosition(575, 296);
		mArrow.clearEntityModifiers();
		mArrow.registerEntityModifier(mHorizontalBounce);

		return scene;
	}

	/**
	 * Step 7: finger at 400 px right of the hole's left edge, x 497, well past the 172 px hole.
	 */
	private Scene setupShopFinger() {
		Scene scene = ActivityAccess.getActivity().mShopScene;

		scene.registerTouchArea(mTopPanel);
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(97, 97);
		mTopPanel.setHoleSize(172, 294);

		mFinger.setVisible(true);
		mFinger.setPosition(mTopPanel.getHoleX() + 400, mTopPanel.getHoleY()
				- mFinger.getHeight() + 25);
		mFinger.clearEntityModifiers();
		mFinger.registerEntityModifier(mVerticalBounce);

		return scene;
	}

	/**
	 * Step 6: the unflipped arrow sits directly left of the hole, centred on its height.
	 */
	private Scene setupUnitSelectArrow() {
		Scene scene = ActivityAccess.getActivity().mUnitSelectScene;

		scene.registerTouchArea(mTopPanel);
		mArrow.setFlippedHorizontal(false);
		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(580, 100);
		mTopPanel.setHoleSize(108, 125);

		mArrow.setPosition(mTopPanel.getHoleX() - mArrow.getWidth(),
				mTopPanel.getHoleY() + (mTopPanel.getHoleHeight() - mArrow.getHeight()) / 2);
		mArrow.setVisible(true);
		mArrow.clearEntityModifiers();
		mArrow.registerEntityModifier(mHorizontalBounce);

		return scene;
	}

	/**
	 * Steps 3 to 5 attach to the camera HUD rather than a scene field.
	 */
	private Scene setupHudGuide() {
		Scene scene = ActivityAccess.getActivity().getCamera().getHUD();

		mTopPanel.setMaskSize(800, 480);
		mTopPanel.setVisible(true);
		mTopPanel.setHolePosition(490, 315);
		mTopPanel.setHoleSize(156, 64);
		mTopPanel.setPassThrough(false);
		scene.registerTouchArea(mTopPanel);

		mArrow.setVisible(true);
		mArrow.setFlippedHorizontal(true);
		mArrow.setPosition(655, 313);
		mArrow.clearEntityModifiers();
		mArrow.registerEntityModifier(mHorizontalBounce);

		return scene;
	}

	private Scene setupHudButtonGuide() {
		Scene scene = ActivityAccess.getActivity().getCamera().getHUD();

		mBottomIcon.setVisible(true);
		mHighlight.clearEntityModifiers();
		// Puts the highlight's bottom edge at y 510.
		mHighlight.setPosition(270, 510 - mHighlight.getHeight());
		mHighlight.setVisible(true);

		return scene;
	}

	/**
	 * Step 3 only shows the two icons, with no mask or touch area.
	 */
	private Scene setupHudIconGuide() {
		Scene scene = ActivityAccess.getActivity().getCamera().getHUD();

		mLeftIcon.setVisible(true);
		mRightIcon.setVisible(true);

		return scene;
	}

	/**
	 * Steps without a case return null, which showStep reports as not shown.
	 */
	public Scene buildScene(int step) {
		resetViews();

		Scene scene = null;

		switch (step) {
		case -100: {
			scene = setupInputNameGuide();
			break;
		}
		case 0: {
			scene = setupLocalGuide();
			break;
		}
		case 1: {
			scene = setupUnitSelectTapGuide();
			break;
		}
		case 2: {
			scene = setupUnitSelectPanel();
			break;
		}
		case 3: {
			scene = setupHudIconGuide();
			break;
		}
		case 4: {
			scene = setupHudButtonGuide();
			break;
		}
		case 5: {
			scene = setupHudGuide();
			break;
		}
		case 6: {
			scene = setupUnitSelectArrow();
			break;
		}
		case 7: {
			scene = setupShopFinger();
			break;
		}
		case 8: {
			scene = setupShopArrow();
			break;
		}
		case 9: {
			scene = setupShopGuide();
			break;
		}
		case 10: {
			scene = setupEvolveArrow();
			break;
		}
		case 11: {
			scene = setupEvolveBubble();
			break;
		}
		case 12: {
			scene = setupEvolveGuide();
			break;
		}
		case 13: {
			scene = setupFinalGuide();
			break;
		}
		case 14: {
			scene = setupArenaGuide();
			break;
		}
		case 15: {
			scene = setupNeedEnergyGuide();
			break;
		}
		}

		return scene;
	}
}
