/*
 * Checks store-related behaviour that depends on the calendar and on opening store pages. The
 * weekend discount is tested by moving the default time zone so that today falls on a chosen
 * weekday, then starting the activity and reading its discount rate, the first shop item's rate
 * and the count of 400x240 post sprites on each scene. The zone is restored after each test. The
 * second test reads the market links the activity starts for rating and for more games.
 */
package com.mellario.david.fortconquer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.scene.BaseScene;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weekend discount and its post; the rate and more-games store pages. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Captured at construction so the zone can be put back after each test moves it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void freshPreferences() throws Exception {
		FreshSave.forget();
	}

	@After
	public void realZone() {
		TimeZone.setDefault(zone);
	}

	/** Today's date becomes the given day of the week through a zone that many days ahead or behind. */
	private static void dayOfWeek(int day) {
		// Today's weekday is taken in UTC, the base the new zone's offset is added to.
		int today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK);
		// The offset is a whole number of days, so only the date moves: today Monday (2), Saturday
		// (7) gives +5 days, Wednesday (4) +2 days.
		TimeZone.setDefault(new SimpleTimeZone((day - today) * 86400000, "test"));
	}

	/** The post image (400x240) lying on the scene. */
	private static int posts(BaseScene scene) {
		int count = 0;
		// Only direct children of the scene are counted, and only sprites of exactly that size.
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof Sprite && ((Sprite) scene.getChild(i)).getWidth() == 400
					&& ((Sprite) scene.getChild(i)).getHeight() == 240) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void theDiscountAndItsPostFollowTheDayOfTheWeek() {
		for (int day : new int[] { Calendar.SATURDAY, Calendar.WEDNESDAY }) {
			dayOfWeek(day);
			GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
			// Saturday stands for the weekend and Wednesday for a weekday.
			boolean weekend = day != Calendar.WEDNESDAY;
			// The weekend rate is 20; on a weekday it is 0, both for the activity and the first
			// shop item.
			assertEquals(weekend ? 20 : 0, activity.getDiscountRate());
			assertEquals(weekend ? 20 : 0, activity.getShopItems()[0].getDiscountRate());
			assertEquals(weekend ? 1 : 0, posts(FortConquerActivity.mStatusScene));
			// The check expects no pending post right after start, on either day.
			assertFalse(activity.shouldShowDiscountPost());
			activity.showScene(activity.mUnitSelectScene);
			// Moving to unit selection shows no post there.
			assertEquals(0, posts(activity.mUnitSelectScene));
		}
	}

	@Test
	public void rateAndMoreGamesOpenTheirStorePages() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		activity.openRateScreen();
		assertEquals("market://details?id=com.mellario.david.fortconquer",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.openMoreGameScreen();
		assertEquals("market://search?q=pub:mellario", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.openMoreGameInterval();
		assertEquals("market://search?q=pub:mellario", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
