/*
 * Checks the scripted animation helpers against the engine's clock, advancing the main looper by
 * set milliseconds. Steps begun inside a scope on a holder entity are chained into one sequence
 * attached to that holder, so they run one after another even on entities outside the scene; steps
 * outside a scope act on their target at once. A second test checks that a speed-based move takes
 * distance over speed seconds and drives the camera centre.
 */
package com.melverio.fortconquer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellario.david.fortconquer.GameActivity;

import java.time.Duration;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Scripted animations run with the engine's ticks. */
@RunWith(RobolectricTestRunner.class)
public class EntityModifiersTest {

	private static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void scopedStepsRunInTurnOnTheirOwnEntitiesAndOthersDirectly() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		Entity holder = new Entity();
		Entity tinted = new Entity();
		activity.getEngine().getScene().attachChild(holder);
		activity.getEngine().getScene().attachChild(tinted);
		// a and b are in no scene: only the sequence on holder moves them.
		Entity a = new Entity();
		Entity b = new Entity();

		// Between beginModifierScope and endSequence the steps queue in order: scale for 500 ms,
		// fade for 500 ms, then setVisible(false) after 250 ms.
		EntityModifiers.beginModifierScope(holder);
		EntityModifiers.scaleEntity(a, 2, 2, 500);
		EntityModifiers.fadeEntity(b, 0, 500);
		EntityModifiers.invokeEntityMethod(a, IEntity.class, a, "setVisible", new Class[] { boolean.class },
				new Object[] { false }, 250);
		IEntityModifier sequence = EntityModifiers.endSequence();
		// Outside any scope, the tint applies to its own entity directly.
		EntityModifiers.tintEntity(tinted, 1, 0, 0.5f);

		// Times add up: 250 ms is mid-scale, with the fade not yet started.
		play(250);
		assertTrue(a.getScaleX() > 1 && a.getScaleX() < 2);
		assertEquals(1, b.getAlpha(), 0);
		assertEquals(0, tinted.getGreen(), 0);
		assertEquals(0.5f, tinted.getBlue(), 0);
		// At 750 ms the scale has ended and the fade is half done; the hide step has not run.
		play(500);
		assertEquals(2, a.getScaleX(), 0);
		assertTrue(b.getAlpha() > 0 && b.getAlpha() < 1);
		assertTrue(a.isVisible());
		// At 1500 ms the fade ended at 1000, the hide ran by 1250 and the sequence is finished.
		play(750);
		assertEquals(0, b.getAlpha(), 0);
		assertFalse(a.isVisible());
		assertTrue(sequence.isFinished());
	}

	@Test
	public void cameraMovesToTheEndPointInDistanceOverSpeedSeconds() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		Entity holder = new Entity();
		activity.getEngine().getScene().attachChild(holder);
		Camera camera = activity.getCamera();

		// (0, 0) to (300, 400) is 500 pixels: 5 s at 100 per second, from where the camera is.
		IEntityModifier move = EntityModifiers.moveEntityWithSpeed(holder, 0, 0, 300, 400, 100);
		// Distance sqrt(300² + 400²) = 500 at 100 per second gives 5 seconds.
		assertEquals(5, move.getDuration(), 0.0001);
		play(4500);
		// At 4.5 s the move is not over, so the centre's y lies between its start and 400.
		assertTrue(camera.getCenterY() > 300 && camera.getCenterY() < 400);
		play(1000);
		assertEquals(300, camera.getCenterX(), 0);
		assertEquals(400, camera.getCenterY(), 0);
	}
}
