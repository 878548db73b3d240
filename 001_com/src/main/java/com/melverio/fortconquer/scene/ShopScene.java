/*
 * Rebuilds the shop on every show from the activity's shop items, three to a row, 200 px apart
 * with rows 150 px apart, plus a button to the evolve tab. Each item's button passes the purchase
 * to the activity and can move the tutorial on.
 */
package com.melverio.fortconquer.scene;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.ShopItem;
import com.melverio.fortconquer.hud.TutorialGuide;

/**
 * The coin packs (top row) and crystal packs (bottom row); a touch buys one.
 */
public class ShopScene extends BaseScene {

	public ShopScene() {
		// HUD type 1 shows the matching resource counters above the shop.
		super(1);
	}

	@Override
	public void onShow() {
		// Clears first so repeated shows do not stack buttons.
		clearContent();
		final FortConquerActivity activity = ActivityAccess.getActivity();
		ShopItem[] items = activity.getShopItems();
		for (int i = 0; i < items.length; i++) {
			final ShopItem item = items[i];
			String label = item.getAmount() + (item.isCrystal() ? " crystals " : " coins ") + item.getPriceLabel();
			// Column i % 3 and row i / 3: item 4 lands at (297, 247).
			addButton(97 + i % 3 * 200, 97 + i / 3 * 150, item.isCrystal() ? "shop_crystal.png" : "shop_coin.png",
					label, new Runnable() {
						public void run() {
							activity.onBuyClicked(item);
							// The tutorial's shop arrow (step 8) waits for a purchase.
							if (TutorialGuide.getStep() == 8) {
								TutorialGuide.showStep(9);
							}
						}
					});
			// A discount tag appears under the item only when its rate is above zero.
			if (item.getDiscountRate() > 0) {
				addText(mContent, 103 + i % 3 * 200, 200 + i / 3 * 150, "-" + item.getDiscountRate() + "%");
			}
		}
		addButton(104, 5, "evolve_small.png", null, UnitSelectScene.sRightTabAction);
		super.onShow();
	}
}
