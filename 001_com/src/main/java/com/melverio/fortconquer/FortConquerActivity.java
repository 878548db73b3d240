/*
 * Drives start-up through the engine's load callbacks in order. onLoadEngine builds a fixed
 * 800x480 landscape camera. onLoadResources binds ActivityAccess and loads textures, sounds, stage
 * data, motions and purchases. onLoadScene restores the player and builds the game and menu
 * scenes, and onLoadComplete shows the status scene. showScene switches scenes, swaps the camera's
 * HUD and may lay the discount post over the new scene. Static fields share the current stage,
 * scene and sound player with other classes, while subclasses supply shop items, purchases and
 * discount rules.
 */
package com.melverio.fortconquer;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melverio.fortconquer.animation.MotionLoader;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.animation.PopupEffect;
import com.melverio.fortconquer.hud.TutorialGuide;
import com.melverio.fortconquer.scene.BaseScene;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.scene.ShopScene;
import com.melverio.fortconquer.scene.StatusScene;
import com.melverio.fortconquer.scene.Textures;
import com.melverio.fortconquer.scene.UnitEvolveScene;
import com.melverio.fortconquer.scene.UnitSelectScene;
import com.melverio.fortconquer.stage.StageInfo;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: loads the engine, the resources and the scenes, then shows the status
 * scene, the game's home. The app's activity adds the shop items, payment and the discount.
 */
public abstract class FortConquerActivity extends BaseGameActivity {

	/**
	 * The camera and the resolution policy both use this size, so scene coordinates always span
	 * 800x480 whatever the screen.
	 */
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;
	public static final int SHOP_ITEM_NUMBER = 6;
	private static final String MORE_GAMES_URI = "market://search?q=pub:mellario";

	public static String PACKAGE_NAME;
	/**
	 * The next stage to play, one past the highest level passed, set in onLoadResources.
	 */
	public static int sCurrentStage;
	public static SoundPlayer sSoundPlayer;
	/**
	 * Set by showScene; onBackPressed compares it with the status scene.
	 */
	public static BaseScene sCurrentScene;
	public static GameContext mGameScene;
	public static StatusScene mStatusScene;

	public UnitSelectScene mUnitSelectScene;
	public ShopScene mShopScene;
	public UnitEvolveScene mUnitEvolveScene;
	public PlayerData mPlayer;
	public StageInfo mStageData;

	private Camera mCamera;
	private final HUD mEmptyHud = new HUD();
	private byte[] mPostData;

	public abstract ShopItem[] getShopItems();

	public abstract void onBuyClicked(ShopItem item);

	public abstract void checkPurchaseSupported();

	public abstract void notifyDiscountPostShow();

	protected abstract void initPurchase();

	public abstract boolean shouldShowDiscountPost();

	public abstract boolean isInDiscountTime();

	public abstract int getDiscountRate();

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera));
	}

	@Override
	public void onLoadResources() {
		// Bound first, so ActivityAccess calls made by the loaders below find this activity.
		ActivityAccess.bind(this);
		Textures.load(this);
		sSoundPlayer = new SoundPlayer(this);
		// With no passed level stored, the default 0 gives stage 1; a stored 3 gives stage 4.
		sCurrentStage = PreferenceStore.getLevelPassed(this, 0) + 1;
		mStageData = new StageInfo(sCurrentStage);
		PlayerData.loadStats();
		MotionLoader.init(this);
		PopupEffect.initPool();
		TutorialGuide.loadResources();
		initPurchase();
	}

	@Override
	public Scene onLoadScene() {
		mGameScene = new GameContext(this);
		// The player needs the game scene and stage data built above, and loadGame restores its
		// saved state before the chosen cards are checked.
		mPlayer = new PlayerData(mGameScene, mStageData);
		mPlayer.loadGame();
		// A new player goes into battle with the first owned cards, as many as unit select allows.
		if (mPlayer.getChosenCards().isEmpty()) {
			// The bound is the smaller cap, further limited by the owned count: with caps 5 and 4
			// and three owned cards, cards 0 to 2 are chosen.
			for (int i = 0; i < Math.min(PlayerData.getMaxChosenCards(), UnitSelectScene.MAX_CHOSEN) && i < mPlayer.getOwnedCards().size(); i++) {
				mPlayer.getChosenCards().add(mPlayer.getOwnedCards().get(i));
			}
			mPlayer.saveChosenCards();
		}
		mUnitSelectScene = new UnitSelectScene();
		mShopScene = new ShopScene();
		mUnitEvolveScene = new UnitEvolveScene();
		mStatusScene = new StatusScene();
		// The game scene is the engine's first scene; onLoadComplete then replaces it with the
		// status scene.
		return mGameScene;
	}

	@Override
	public void onLoadComplete() {
		showScene(mStatusScene);
	}

	/** Makes the scene current: the game scene brings its HUD, the others a still camera. */
	public void showScene(BaseScene scene) {
		sCurrentScene = scene;
		if (scene == mGameScene) {
			// Only the game scene shows a HUD; other scenes get the shared empty HUD, so the
			// battle HUD leaves the screen.
			mCamera.setHUD(mGameScene.hud);
		} else {
			mCamera.setHUD(mEmptyHud);
			// Recentres on (400, 240), since the camera may have moved during the game scene and
			// the menu scenes are laid out for the default view.
			mCamera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
		}
		getEngine().setScene(scene);
		scene.onShow();
		// The check runs on every scene switch, and the subclass is notified after showPost even
		// when no post data is set.
		if (shouldShowDiscountPost()) {
			showPost(scene);
			notifyDiscountPostShow();
		}
	}

	/** The post covers the middle of the screen until it is touched. */
	private void showPost(final BaseScene scene) {
		// Without data from setPostData there is nothing to show.
		if (mPostData == null) {
			return;
		}
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Only the image bounds are decoded; they size the region and centre the sprite.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(mPostData, 0, mPostData.length, size);
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		getEngine().getTextureManager().loadTexture(atlas);
		TextureRegion region = new TextureRegion(atlas, 0, 0, size.outWidth, size.outHeight);
		// The x offset adds the camera's left edge so the post centres on the current view; a
		// 400x240 image lands 200 and 120 in from the view's corner.
		Sprite post = new Sprite(mCamera.getMinX() + (CAMERA_WIDTH - size.outWidth) / 2,
				(CAMERA_HEIGHT - size.outHeight) / 2, region) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				// Every touch is consumed, so areas under the post get none; only a lift removes
				// the post, both as a child and as a touch area.
				if (event.isActionUp()) {
					detachSelf();
					scene.unregisterTouchArea(this);
				}
				return true;
			}
		};
		scene.attachChild(post);
		scene.registerTouchArea(post);
	}

	@Override
	public void onBackPressed() {
		// Back from any other scene returns to the status scene; only from the status scene does
		// the default back handling run.
		if (sCurrentScene != mStatusScene) {
			showScene(mStatusScene);
		} else {
			super.onBackPressed();
		}
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void addReward(float amount) {
		PlayerData.spendCoins((int) amount);
	}

	/**
	 * The item's amount goes to PlayerData.spendCrystals or spendCoins by the item's kind.
	 */
	public void storeBuyCoin(ShopItem item) {
		if (item.isCrystal()) {
			PlayerData.spendCrystals(item.getAmount());
		} else {
			PlayerData.spendCoins(item.getAmount());
		}
	}

	/**
	 * Kept for later showScene calls; the post shows only while this is set.
	 */
	public void setPostData(byte[] data) {
		mPostData = data;
	}

	public void openRateScreen() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
	}

	public void openMoreGameScreen() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URI)));
	}

	public void openMoreGameInterval() {
		openMoreGameScreen();
	}
}
