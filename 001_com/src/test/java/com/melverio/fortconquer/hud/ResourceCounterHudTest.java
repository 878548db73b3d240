/*
 * Drives the shared HUD of the menu scenes in a running GameActivity. One test changes the gold
 * and crystal totals and advances the main looper. It checks that both shown counters climb to the
 * new totals over time, gold faster than crystals. Another taps the HUD's tabs, which switch
 * FortConquerActivity.sCurrentScene and move the marker onto the tab of the scene shown. The last
 * checks that a type-4 HUD holds only its button, which leads to the shop. The helpers find a
 * scene's HUD among its children, read the counter texts in child order and send a down-then-up
 * touch through the engine.
 */
package com.melverio.fortconquer.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellario.david.fortconquer.GameActivity;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.scene.BaseScene;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The HUD counters count toward the totals; its tabs show their scenes. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCounterHudTest {

	private GameActivity mActivity;

	@Before
	public void startGame() throws Exception {
		FreshSave.forget();
		mActivity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/**
	 * Searches from the last child down, so the most recently attached HUD wins if a scene holds
	 * several. An AssertionError naming the scene fails the test when there is none.
	 */
	private static ResourceCounterHud hudOf(BaseScene scene) {
		for (int i = scene.getChildCount() - 1; i >= 0; i--) {
			if (scene.getChild(i) instanceof ResourceCounterHud) {
				return (ResourceCounterHud) scene.getChild(i);
			}
		}
		throw new AssertionError("no HUD on " + scene);
	}

	/** The counter texts: gold first, then crystals. */
	private static int shown(ResourceCounterHud hud, int which) {
		for (int i = 0; i < hud.getChildCount(); i++) {
			// `which-- == 0` compares before it decrements, so which = 1 skips the first
			// ChangeableText and parses the second. A HUD with fewer texts gives -1.
			if (hud.getChild(i) instanceof ChangeableText && which-- == 0) {
				return Integer.parseInt(((ChangeableText) hud.getChild(i)).getText());
			}
		}
		return -1;
	}

	private static void idle(long millis) {
		// The stub Engine posts its ticks on the main looper, so idle(100) runs the ticks due
		// within 100 ms. They fall at 16, 33, 50, 66, 83 and 100 ms, six in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void tap(IEntity button) {
		// The touch lands 5 px right of and below the entity's own position, so the entity must be
		// at least that large. The engine offers the touch to the HUD first.
		float x = button.getX() + 5, y = button.getY() + 5;
		mActivity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
		mActivity.getEngine().onTouch(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
	}

	@Test
	public void shownCountsGoToTheTotalsAndStopThere() {
		mActivity.showScene(mActivity.mUnitSelectScene);
		ResourceCounterHud hud = hudOf(mActivity.mUnitSelectScene);
		int coins = PlayerData.getCoins(), crystals = PlayerData.getCrystals();
		assertEquals(coins, shown(hud, 0));

		PlayerData.spendCoins(500);
		PlayerData.spendCrystals(500);
		idle(100);
		// After 100 ms both counters have moved but neither has arrived.
		assertTrue(shown(hud, 0) > coins && shown(hud, 0) < coins + 500);
		// Crystals count at the lower speed.
		assertTrue(shown(hud, 1) > crystals && shown(hud, 1) - crystals < shown(hud, 0) - coins);
		// By 1.1 s gold has reached its total while crystals are still short. Gold therefore
		// finishes within 1.1 s and crystals take longer, but less than 4.1 s.
		idle(1000);
		assertEquals(coins + 500, shown(hud, 0));
		assertTrue(shown(hud, 1) < crystals + 500);
		idle(3000);
		assertEquals(coins + 500, shown(hud, 0));
		assertEquals(crystals + 500, shown(hud, 1));
	}

	@Test
	public void aTabShowsItsSceneWhichMarksItsTab() {
		mActivity.showScene(mActivity.mUnitSelectScene);
		// Children: button, tab bar, marker, right, middle and left tab, ...
		IEntity middleTab = hudOf(mActivity.mUnitSelectScene).getChild(4);
		tap(middleTab);

		assertSame(mActivity.mShopScene, FortConquerActivity.sCurrentScene);
		ResourceCounterHud shopHud = hudOf(mActivity.mShopScene);
		// On the shop's HUD the marker (child 2) sits 9 px left of the middle tab, which is the
		// shop's own tab.
		assertEquals(shopHud.getChild(4).getX() - 9, shopHud.getChild(2).getX(), 0);
		// The tab of the scene shown is no longer a touch area.
		assertFalse(mActivity.mShopScene.getTouchAreas().contains(shopHud.getChild(4)));
		tap(shopHud.getChild(3));
		assertSame(mActivity.mUnitEvolveScene, FortConquerActivity.sCurrentScene);
	}

	@Test
	public void typeFourHasNoCountersAndItsButtonGoesToTheShop() {
		mActivity.showScene(FortConquerActivity.mStatusScene);
		// This HUD is made directly with type 4 and has a single child, so shown(hud, 0) would
		// give -1.
		ResourceCounterHud hud = new ResourceCounterHud(FortConquerActivity.mStatusScene, 4);
		assertEquals(1, hud.getChildCount());
		tap(hud.getChild(0));
		assertSame(mActivity.mShopScene, FortConquerActivity.sCurrentScene);
	}
}
