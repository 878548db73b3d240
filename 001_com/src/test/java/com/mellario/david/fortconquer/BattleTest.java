/*
 * Drives a stage's battle the way a player would, through engine touch events and the main
 * looper's clock in one-second steps, reading the outcome from static game state. The setup
 * forgets saved preferences, fixes the random seed and marks the tutorial done, so every run
 * starts the same stage and sees the same enemy waves. One test checks that undefended enemies
 * damage the player's fort and that deploying the first chosen card by touch earns coins. The
 * other forces each fort to zero health in turn and checks pass, progress saving and fail.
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
import com.melverio.fortconquer.animation.Card;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.scene.GameState;

import java.time.Duration;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.MathUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battle plays out, the player deploys by touch, pass and fail end it. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	private GameActivity activity;

	@Before
	public void start() throws Exception {
		FreshSave.forget();
		// A fixed seed makes the enemy spawns repeat from run to run, so the time limits in the
		// loops below hold.
		MathUtils.RANDOM.setSeed(5);
		// Without a finished tutorial its guide would take the taps meant for the stage and fight
		// buttons.
		FreshSave.tutorialDone(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		tap(70, 170); // STAGE
		tap(740, 430); // FIGHT
	}

	private void tap(float x, float y) {
		activity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		activity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
	}

	private void second() {
		// One second of game time passes: the engine's updates posted on the main looper run for
		// that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void enemiesHitTheFortAndDeployedUnitsEarnRewards() {
		GameContext game = FortConquerActivity.mGameScene;
		float fortHealth = activity.mPlayer.getStronghold().getHealth();
		int coins = PlayerData.getCoins();
		int cost = ((Card) activity.mPlayer.getChosenCards().get(0)).getSoldier().getCost();
		// Undefended, the enemies reach the fort.
		for (int second = 0; second < 60 && activity.mPlayer.getStronghold().getHealth() == fortHealth; second++) {
			second();
		}
		assertTrue("enemies reached the fort", activity.mPlayer.getStronghold().getHealth() < fortHealth);
		// Enemy hits alone pay no coins; the reward checked later must therefore come from the
		// player's units.
		assertEquals(coins, PlayerData.getCoins());
		// The player's card goes into the lanes in turn, energy allowing, until the first enemy falls.
		for (int second = 0; second < 120 && PlayerData.getCoins() == coins; second++) {
			// A card is played only when energy covers its soldier's cost; otherwise the tap would
			// not add a unit and the count check would fail.
			if (PlayerData.getEnergy() >= cost) {
				int before = game.unitCounts[0];
				// The first tap picks the card and the second its lane: y = 100 + (second % 5) *
				// 58 + 20 gives 120, 178, 236, 294, 352 for seconds 0 to 4, so the five lanes are
				// used in turn.
				tap(250, 420);
				tap(300, 100 + second % 5 * 58 + 20);
				assertEquals(before + 1, game.unitCounts[0]);
			}
			second();
		}
		// The battle counts deployments in the very array the player data keeps for card usage,
		// not a copy.
		assertSame(PlayerData.usageCounts, game.unitCounts);
		assertTrue("a reward reached the counter", PlayerData.getCoins() > coins);
		assertEquals(GameState.GAME_RUNNING, GameContext.state);
	}

	@Test
	public void theEnemyFortFallingPassesTheStageAndThePlayersFailsIt() {
		GameContext game = FortConquerActivity.mGameScene;
		// Emptying the enemy fort's health makes the next update end the battle as passed.
		game.spawner.getStronghold().health = 0;
		second();
		assertEquals(GameState.GAME_PASS, GameContext.state);
		// Passing stage 1 records 1 as the passed level and moves the current stage to 2.
		assertEquals(1, PreferenceStore.getLevelPassed(activity, 0));
		assertEquals(2, FortConquerActivity.sCurrentStage);
		second();
		second();
		second();
		// After the pass the game returns to unit selection within three more seconds.
		assertSame(activity.mUnitSelectScene, FortConquerActivity.sCurrentScene);

		tap(740, 430);
		assertSame(game, FortConquerActivity.sCurrentScene);
		assertEquals(GameState.GAME_RUNNING, GameContext.state);
		assertEquals(2, activity.mStageData.level);
		// Losing stage 2 leaves the saved progress at level 1 and stage 2.
		activity.mPlayer.getStronghold().health = 0;
		second();
		assertEquals(GameState.GAME_FAIL, GameContext.state);
		assertEquals(1, PreferenceStore.getLevelPassed(activity, 0));
		assertEquals(2, FortConquerActivity.sCurrentStage);
	}
}
