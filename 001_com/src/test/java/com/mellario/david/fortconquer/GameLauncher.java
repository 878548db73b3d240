/*
 * Runs the whole game headless as a scriptable session rather than as a check: it starts
 * GameActivity under Robolectric, then advances the main looper one game second at a time. Before
 * each second it replays any taps scheduled for it, and after it prints one line of state read
 * from the activity, the game scene and static player and tutorial data. Units per lane are
 * counted by reading LaneManager's private units list through reflection, split by side.
 */
package com.mellario.david.fortconquer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.animation.LaneManager;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.animation.Unit;
import com.melverio.fortconquer.hud.TutorialGuide;
import com.melverio.fortconquer.scene.GameContext;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start: Robolectric hosts GameActivity as Android launches it, then the engine runs
 * for -Dseconds game seconds (default 60) and one line is printed per second. -Dtaps lists taps
 * "second:x,y;second:x,y..." (screen coordinates) handed to the engine's touch dispatch at the
 * start of that second.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void run() throws Exception {
		// The session length and tap script come from system properties, so runs differ without
		// editing code.
		int seconds = Integer.parseInt(System.getProperty("seconds", "60"));
		String taps = System.getProperty("taps", "");
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The units list is private to LaneManager; it is opened once here and read for every lane
		// each second.
		Field units = LaneManager.class.getDeclaredField("units");
		units.setAccessible(true);
		System.out.println("second scene stage state enemy/lane player/lane fort enemyFort coins crystals energy guide");
		for (int second = 1; second <= seconds; second++) {
			// With no taps given, "".split(";") yields one empty entry, which splits to one part
			// and is skipped.
			for (String tap : taps.split(";")) {
				// "12:250,420" splits on colon and comma into second 12 and point (250, 420);
				// entries without exactly three parts are ignored.
				String[] at = tap.split("[:,]");
				if (at.length == 3 && Integer.parseInt(at[0].trim()) == second) {
					float x = Float.parseFloat(at[1]), y = Float.parseFloat(at[2]);
					// A tap is a down event followed by an up event at the same point.
					activity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
					activity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
					System.out.println("tap " + x + "," + y);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			GameContext game = FortConquerActivity.mGameScene;
			StringBuilder enemies = new StringBuilder(), players = new StringBuilder();
			for (LaneManager lane : game.lanes) {
				int enemy = 0, player = 0;
				for (Object unit : (List) units.get(lane)) {
					// Each unit is counted on its own side, so the printed lists hold enemy and
					// player counts per lane in lane order.
					if (((Unit) unit).playerSide) {
						player++;
					} else {
						enemy++;
					}
				}
				enemies.append(enemies.length() > 0 ? "," : "").append(enemy);
				players.append(players.length() > 0 ? "," : "").append(player);
			}
			// Before the first battle there are no strongholds: its fields print "-".
			boolean battle = game.spawner != null;
			System.out.printf("%3ds %s stage=%d %s enemy=[%s] player=[%s] fort=%s enemyFort=%s coins=%d crystals=%d energy=%d guide=%d %s%n",
					second, FortConquerActivity.sCurrentScene.getClass().getSimpleName(), FortConquerActivity.sCurrentStage,
					battle ? GameContext.state : "-", enemies, players,
					battle ? String.format("%.0f", activity.mPlayer.getStronghold().getHealth()) : "-",
					battle ? String.format("%.0f", game.spawner.getStronghold().getHealth()) : "-",
					PlayerData.getCoins(), PlayerData.getCrystals(),
					PlayerData.getEnergy(), TutorialGuide.getStep(), TutorialGuide.isHidden() ? "hidden" : "shown");
		}
	}
}
