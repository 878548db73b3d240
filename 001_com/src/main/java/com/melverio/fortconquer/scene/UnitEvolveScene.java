/*
 * Rebuilds the owned cards as buttons ten to a row on every show and on every touch, marking the
 * selected card. The evolve button's label shows the price of the next level. Evolving spends
 * coins, raises the card's level, saves the owned cards and rebuilds.
 */
package com.melverio.fortconquer.scene;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.animation.Card;
import com.melverio.fortconquer.animation.PlayerData;

import java.util.ArrayList;

/**
 * The owned cards; a touch selects one and the evolve button raises its level for coins.
 */
public class UnitEvolveScene extends BaseScene {

	/** Coins per level the card reaches. */
	public static final int EVOLVE_COST = 100;

	/**
	 * Kept across shows, so the last selection stays marked.
	 */
	private Card mSelected;

	public UnitEvolveScene() {
		super(3);
	}

	@Override
	public void onShow() {
		build();
		super.onShow();
	}

	private void build() {
		clearContent();
		ArrayList<Card> owned = ActivityAccess.getActivity().mPlayer.getOwnedCards();
		for (int i = 0; i < owned.size(); i++) {
			final Card card = owned.get(i);
			// Ten per row 66 px apart, rows 78 px apart: card 12 lands at (229, 176).
			addButton(97 + i % 10 * 66, 98 + i / 10 * 78, card == mSelected ? "card_chosen.png" : "card.png",
					"Lv" + card.level, new Runnable() {
						public void run() {
							mSelected = card;
							build();
						}
					});
		}
		addButton(623, 401, "evolve_button.png", mSelected == null ? "EVOLVE"
				: "EVOLVE " + (mSelected.level + 1) * EVOLVE_COST, new Runnable() {
			public void run() {
				evolve();
			}
		});
	}

	private void evolve() {
		FortConquerActivity activity = ActivityAccess.getActivity();
		// The level rises only when spendCoins returns true; with no selection nothing happens.
		if (mSelected != null && PlayerData.spendCoins(-(mSelected.level + 1) * EVOLVE_COST)) {
			mSelected.level++;
			activity.mPlayer.saveOwnedCards();
			build();
		}
	}
}
