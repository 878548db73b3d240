/*
 * Starts GameActivity as Android would and checks what it shows first, how it reads the saved
 * stage and that STAGE then FIGHT lead into a running battle. A saved passed level of 4 and a
 * finished tutorial are written before launch, so the start must derive stage 5 from them. The
 * battle is then advanced in one-second steps until any lane holds a unit, within ten seconds.
 */
package com.mellario.david.fortconquer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.PreferenceStore;
import com.melverio.fortconquer.animation.LaneManager;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.scene.GameState;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game starts as Android launches it, on its status scene; STAGE and FIGHT run the saved stage's battle. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Before
	public void freshPreferences() throws Exception {
		FreshSave.forget();
	}

	/**
	 * Reads a private field by name on the object's own class, for values the activity does not
	 * expose.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void tap(GameActivity activity, float x, float y) {
		activity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		activity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
	}

	@Test
	public void startsOnTheStatusSceneAndTheSavedStagesBattleRunsAfterStageAndFight() throws Exception {
		// Level 4 passed in slot 0 makes the start select stage 5, checked below.
		PreferenceStore.setLevelPassed(RuntimeEnvironment.getApplication(), 0, 4);
		FreshSave.tutorialDone(RuntimeEnvironment.getApplication());

		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

		assertEquals(6, activity.getShopItems().length);
		Object pay = field(activity, "mGamePay");
		// The payment object is built at start with version 3 and the expected channel id.
		assertEquals(3, field(pay, "mAppVersion"));
		assertEquals("10_sampletest_", field(pay, "mChannelId"));
		assertEquals(5, FortConquerActivity.sCurrentStage);
		assertEquals(5, activity.mStageData.stage);
		assertSame(FortConquerActivity.mStatusScene, FortConquerActivity.sCurrentScene);
		assertSame(FortConquerActivity.mStatusScene, activity.getEngine().getScene());

		tap(activity, 70, 170); // STAGE
		assertSame(activity.mUnitSelectScene, FortConquerActivity.sCurrentScene);
		tap(activity, 740, 430); // FIGHT
		assertSame(FortConquerActivity.mGameScene, FortConquerActivity.sCurrentScene);
		assertSame(FortConquerActivity.mGameScene, activity.getEngine().getScene());
		assertEquals(GameState.GAME_RUNNING, GameContext.state);

		boolean reached = false;
		// The loop stops early as soon as any lane has a unit; ten seconds is the limit for the
		// first wave.
		for (int second = 0; second < 10 && !reached; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (LaneManager lane : FortConquerActivity.mGameScene.lanes) {
				reached |= lane.hasUnits();
			}
		}
		assertTrue("an enemy wave reached a lane", reached);
		assertEquals(GameState.GAME_RUNNING, GameContext.state);
	}
}
