package com.melverio.fortconquer.hud;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.animation.PlayerData;

/**
 * Refills the stamina to its maximum with crystals when it is short of the arena cost; with too
 * few crystals it goes to the shop instead.
 */
public class MaxAction implements Runnable {

	@Override
	public void run() {
		if (PlayerData.calcStaminaDeficit() == 0) {
			return;
		}
		if (PlayerData.getCrystals() < PlayerData.staminaDeficit) {
			ActivityAccess.getActivity().showScene(ActivityAccess.getActivity().mShopScene);
		} else {
			PlayerData.applyStaminaRegen();
		}
	}
}
