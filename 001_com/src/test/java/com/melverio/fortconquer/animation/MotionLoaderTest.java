package com.melverio.fortconquer.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellario.david.fortconquer.GameActivity;
import com.melverio.andplugin.FlashMotionCache;

import java.io.File;
import java.io.FileOutputStream;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Motion data parsed at the game's start, cached, restored, and turned into modifiers. */
@RunWith(RobolectricTestRunner.class)
public class MotionLoaderTest {

	@Test
	public void startParsesTheMotionsWritesTheCacheAndTheNextInitRestoresIt() throws Exception {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

		assertTrue(new File(activity.getFilesDir(), "AllMotions.oos").exists());
		// Gorilla_walk.xml: Source at (48, 96), bounds from (-4, -6) sized 96 x 96, point (0.5, 0.9).
		assertEquals(48, MotionLoader.type0Slot0Pivots[3].x, 0);
		assertEquals(96, MotionLoader.type0Slot0Pivots[3].y, 0);
		assertEquals(96 * 0.5f - 4, MotionLoader.type0Slot0Origins[3].x, 0.001);
		assertEquals(96 * 0.9f - 6, MotionLoader.type0Slot0Origins[3].y, 0.001);
		// Titan (team 2, hero 3), 96 x 112; and team 0's slot 7.
		assertEquals(112, MotionLoader.type2Slot2Pivots[3].y, 0);
		assertEquals(112 * 0.9f - 6, MotionLoader.type2Slot2Origins[3].y, 0.001);
		assertEquals(24, MotionLoader.type0Slot7Pivots[7].x, 0);

		// A cache with a changed value, then init: the pivot comes from the cache, not the XML.
		FlashMotionCache.MotionInfo walk = FlashMotionCache.INSTANCE.getMotionInfos("Gorilla_walk.xml");
		walk.pX = 7;
		FileOutputStream out = activity.openFileOutput("AllMotions.oos", 0);
		FlashMotionCache.INSTANCE.saveMotionData(out);
		out.close();
		walk.pX = 5;
		MotionLoader.init(activity);
		assertEquals(7, MotionLoader.type0Slot0Pivots[3].x, 0);
	}

	@Test
	public void modifiersFallInTheirPhaseAndMirrorForTheEnemySide() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup();

		// Footman_stand.xml: key frames 0 and 50 (y -2). For team 0, 25..53 is the mid phase.
		IEntityModifier[][] stand = MotionLoader.createModifiers(0, 0, 7, 1.0F, false);
		assertNull(stand[0]);
		assertNull(stand[8]);
		assertEquals(1, stand[2].length);
		assertEquals(50 / 24f, stand[2][0].getDuration(), 0.0001);
		Entity figure = new Entity();
		stand[2][0].onUpdate(3, figure);
		assertEquals(-2, figure.getY(), 0.0001);

		// Raider_attack_1.xml (team 1): key frame 12 is early; x 6 and rotation 25, mirrored.
		IEntityModifier[][] attack = MotionLoader.createModifiers(1, 0, 2, 1.0F, false);
		Entity player = new Entity();
		Entity enemy = new Entity();
		attack[0][0].onUpdate(1, player);
		attack[1][0].onUpdate(1, enemy);
		assertEquals(6, player.getX(), 0.0001);
		assertEquals(25, player.getRotation(), 0.0001);
		assertEquals(-6, enemy.getX(), 0.0001);
		assertEquals(-25, enemy.getRotation(), 0.0001);

		// Key frames 96 (team 0's loop frame) and 250 added: the loop step is made, and the frame
		// past 200 is dropped as the counting pass drops it.
		for (int index : new int[] { 96, 250 }) {
			FlashMotionCache.KeyFrameInfo frame = new FlashMotionCache.KeyFrameInfo();
			frame.index = index;
			FlashMotionCache.INSTANCE.getMotionInfos("Footman_stand.xml").keyFrameCache.add(frame);
		}
		IEntityModifier[][] looped = MotionLoader.createModifiers(0, 0, 7, 1.0F, false);
		assertEquals(1, looped[10].length);
		assertNull(looped[6]);

		// Slot 22 is Gorilla's only; Footman_die.xml is not shipped.
		assertNull(MotionLoader.createModifiers(0, 0, 22, 1.0F, false));
		assertNull(MotionLoader.createModifiers(0, 0, 5, 1.0F, false));
	}
}
