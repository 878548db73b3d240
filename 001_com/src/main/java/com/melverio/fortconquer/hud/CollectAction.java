package com.melverio.fortconquer.hud;

import com.melverio.fortconquer.ActivityAccess;

/**
 * Goes to the shop to collect coins and crystals.
 */
public class CollectAction implements Runnable {

	@Override
	public void run() {
		ActivityAccess.getActivity().showScene(ActivityAccess.getActivity().mShopScene);
	}
}
