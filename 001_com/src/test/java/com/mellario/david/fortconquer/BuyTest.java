/*
 * Checks that shop purchases run through the pay SDK's server and credit the player only on a paid
 * answer. The server is told whether to answer paid, the purchase is started on the activity, and
 * the main looper is drained so the answer and its toast are handled before the checks. The answer
 * is reset to unpaid after each test so the next one starts from a refusal.
 */
package com.mellario.david.fortconquer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellario.pay.sdk.SkyPayServer;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.ShopItem;
import com.melverio.fortconquer.animation.PlayerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A pack bought through the pay SDK is credited only when paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	private GameActivity activity;

	@Before
	public void start() throws Exception {
		FreshSave.forget();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void unpaid() {
		// The pay server's answer lasts past one test, so it is put back to unpaid here.
		SkyPayServer.getInstance().setAnswerPaid(false);
	}

	private void buy(ShopItem item) {
		activity.onBuyClicked(item);
		// The payment answer arrives through the main looper; draining it delivers the result
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidCreditsNothingAndPaidCreditsThePack() {
		int coins = PlayerData.getCoins();
		int crystals = PlayerData.getCrystals();

		// Item 1 is the 2500-coin pack; unpaid, it shows the failure toast and the coin count
		// stays.
		buy(activity.getShopItems()[1]);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(coins, PlayerData.getCoins());

		SkyPayServer.getInstance().setAnswerPaid(true);
		buy(activity.getShopItems()[1]);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 2500, PlayerData.getCoins());

		// Item 5 credits 300 crystals and leaves coins untouched.
		buy(activity.getShopItems()[5]);
		assertEquals(crystals + 300, PlayerData.getCrystals());
		assertEquals(coins + 2500, PlayerData.getCoins());
	}

	@Test
	public void aFreeItemStartsNoPayment() {
		SkyPayServer.getInstance().setAnswerPaid(true);
		int coins = PlayerData.getCoins();
		// A price of zero starts no payment at all: no toast appears even though the server would
		// answer paid.
		buy(new ShopItem(1000, "¥ 0.00", false, "001"));
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(coins, PlayerData.getCoins());
	}
}
