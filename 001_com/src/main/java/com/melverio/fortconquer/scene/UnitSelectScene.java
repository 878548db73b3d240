package com.melverio.fortconquer.scene;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.animation.Card;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.hud.CollectAction;
import com.melverio.fortconquer.hud.UpgradeAction;

import java.util.ArrayList;

/**
 * The player's cards (top left) and the chosen ones that go into battle (bottom). A touch on an
 * owned card chooses it or puts it back; the fight button starts the current stage's battle.
 */
public class UnitSelectScene extends BaseScene {

	/** Most cards saved as chosen. */
	public static final int MAX_CHOSEN = 6;

	public static final Runnable sLeftTabAction = new Runnable() {
		public void run() {
			ActivityAccess.getActivity().showScene(ActivityAccess.getActivity().mUnitSelectScene);
		}
	};
	public static final Runnable sMiddleTabAction = new CollectAction();
	public static final Runnable sRightTabAction = new UpgradeAction();

	public UnitSelectScene() {
		super(0);
	}

	@Override
	public void onShow() {
		build();
		super.onShow();
	}

	private void build() {
		clearContent();
		final FortConquerActivity activity = ActivityAccess.getActivity();
		final ArrayList<Card> owned = activity.mPlayer.getOwnedCards();
		final ArrayList<Card> chosen = activity.mPlayer.getChosenCards();
		for (int i = 0; i < owned.size(); i++) {
			final Card card = owned.get(i);
			addButton(58 + i % 5 * 60, 85 + i / 5 * 74, chosen.contains(card) ? "card_chosen.png" : "card.png",
					"Lv" + card.level, new Runnable() {
						public void run() {
							toggle(card);
						}
					});
		}
		for (int i = 0; i < chosen.size(); i++) {
			final Card card = chosen.get(i);
			addButton(238 + i * 57, 402, "card_chosen.png", "Lv" + card.level, new Runnable() {
				public void run() {
					toggle(card);
				}
			});
		}
		addButton(700, 395, "fight_button.png", "FIGHT", new Runnable() {
			public void run() {
				FortConquerActivity.mGameScene.arena = false;
				FortConquerActivity.mGameScene.startBattle();
				activity.showScene(FortConquerActivity.mGameScene);
			}
		});
		addButton(580, 100, "shop_icon.png", null, sMiddleTabAction);
		addButton(502, 233, "evolve_icon.png", null, sRightTabAction);
		addText(mContent, 420, 100, "Stage " + FortConquerActivity.sCurrentStage);
	}

	/** Chooses the card, or puts it back when chosen; a full choice takes no more. */
	private void toggle(Card card) {
		FortConquerActivity activity = ActivityAccess.getActivity();
		ArrayList<Card> chosen = activity.mPlayer.getChosenCards();
		int index = chosen.indexOf(card);
		if (index >= 0) {
			activity.mPlayer.removeChosenCard(index);
		} else if (chosen.size() < Math.min(PlayerData.getMaxChosenCards(), MAX_CHOSEN)) {
			chosen.add(card);
		}
		activity.mPlayer.saveChosenCards();
		build();
	}
}
