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

/** Job 12: on a fresh save the tutorial's steps come in order on their scenes, then it ends. */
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

		mActivity.showScene(FortConquerActivity.mStatusScene);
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

		TutorialGuide.setStep(9);
		mActivity.showScene(mActivity.mUnitEvolveScene);
		assertStepOn(10, mActivity.mUnitEvolveScene);
		tap(100, 100); // a card
		tap(630, 410); // the evolve button
		assertStepOn(12, mActivity.mUnitEvolveScene);
		tap(715, 20); // the HUD's button; step 13 waits on unit select
		assertStepOn(13, mActivity.mUnitSelectScene);
		assertEquals(13, savedStep());
		mActivity.showScene(FortConquerActivity.mStatusScene);
		assertStepOn(14, FortConquerActivity.mStatusScene);
		assertTrue(TutorialGuide.showStep(15));
		assertEquals(15, savedStep());
		// Step 15 holds touches outside its hole.
		tap(70, 170);
		assertSame(FortConquerActivity.mStatusScene, FortConquerActivity.sCurrentScene);
		assertStepOn(15, FortConquerActivity.mStatusScene);

		// A restarted game resumes after step 15 and makes no guide on any scene.
		mActivity = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(15, TutorialGuide.getStep());
		mActivity.showScene(FortConquerActivity.mStatusScene);
		mActivity.showScene(mActivity.mUnitSelectScene);
		mActivity.showScene(mActivity.mShopScene);
		mActivity.showScene(mActivity.mUnitEvolveScene);
		assertNull(TutorialGuide.sInstance);
	}
}
