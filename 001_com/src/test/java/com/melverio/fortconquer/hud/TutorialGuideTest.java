package com.melverio.fortconquer.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellario.david.fortconquer.GameActivity;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.PreferenceStore;

import java.time.Duration;

import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On a fresh save the tutorial begins on the game's first screen; its steps come in order on their scenes, then it ends. */
@RunWith(RobolectricTestRunner.class)
public class TutorialGuideTest {

	private GameActivity mActivity;

	private void tap(float x, float y) {
		mActivity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		mActivity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void assertStepOn(int step, Object scene) {
		assertEquals(step, TutorialGuide.getStep());
		assertSame(scene, TutorialGuide.sInstance.getParent());
		assertTrue(TutorialGuide.sInstance.isVisible());
	}

	private int savedStep() {
		return PreferenceStore.getIntPrefDefault(mActivity, "guide_step", -1);
	}

	@Test
	public void stepsComeInOrderOnTheirScenesAndEndAfterFifteen() throws Exception {
		FreshSave.forget();
		mActivity = Robolectric.buildActivity(GameActivity.class).setup().get();

		assertStepOn(-1, FortConquerActivity.mStatusScene);
		assertTrue(TutorialGuide.isInputGuideDone());
		tap(60, 90); // the name box in the hole
		assertStepOn(0, FortConquerActivity.mStatusScene);
		assertFalse(TutorialGuide.showStep(2));
		assertEquals(0, TutorialGuide.getStep());

		tap(70, 170); // the local button in the hole
		assertStepOn(1, mActivity.mUnitSelectScene);
		tap(70, 95); // a card in the hole
		assertStepOn(2, mActivity.mUnitSelectScene);
		assertEquals(-1, savedStep());

		tap(740, 430); // FIGHT
		assertStepOn(3, mActivity.getCamera().getHUD());
		tap(400, 200);
		tap(400, 200);
		assertStepOn(5, mActivity.getCamera().getHUD());
		tap(500, 330); // the sweep button; step 6 waits on unit select
		assertStepOn(6, mActivity.mUnitSelectScene);
		mActivity.mPlayer.getStronghold().health = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertSame(mActivity.mUnitSelectScene, FortConquerActivity.sCurrentScene);
		tap(630, 160); // the shop icon
		assertStepOn(7, mActivity.mShopScene);
		tap(150, 200); // a pack, twice
		tap(150, 200);
		assertStepOn(9, mActivity.mShopScene);
		tap(130, 40); // the evolve tab
		assertStepOn(10, mActivity.mUnitEvolveScene);
		tap(100, 100); // a card
		tap(630, 410); // the evolve button
		assertStepOn(12, mActivity.mUnitEvolveScene);
		tap(715, 20); // the HUD's button; step 13 waits on unit select
		assertStepOn(13, mActivity.mUnitSelectScene);
		assertEquals(13, savedStep());
		mActivity.onBackPressed();
		assertStepOn(14, FortConquerActivity.mStatusScene);
		tap(500, 250); // the arena button in the hole
		assertSame(FortConquerActivity.mGameScene, FortConquerActivity.sCurrentScene);
		mActivity.onBackPressed();
		assertStepOn(15, FortConquerActivity.mStatusScene);
		assertEquals(15, savedStep());
		// Step 15 holds touches outside its hole.
		tap(70, 170);
		assertSame(FortConquerActivity.mStatusScene, FortConquerActivity.sCurrentScene);
		assertStepOn(15, FortConquerActivity.mStatusScene);

		// A restarted game resumes after step 15 and makes no guide on any scene.
		mActivity = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(15, TutorialGuide.getStep());
		assertSame(FortConquerActivity.mStatusScene, FortConquerActivity.sCurrentScene);
		mActivity.showScene(mActivity.mUnitSelectScene);
		mActivity.showScene(mActivity.mShopScene);
		mActivity.showScene(mActivity.mUnitEvolveScene);
		assertNull(TutorialGuide.sInstance);
	}
}
