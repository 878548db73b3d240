package com.melverio.fortconquer.hud;

import com.melverio.fortconquer.ActivityAccess;

/**
 * Goes to the evolve scene to upgrade units.
 */
public class UpgradeAction implements Runnable {

	@Override
	public void run() {
		ActivityAccess.getActivity().showScene(ActivityAccess.getActivity().mUnitEvolveScene);
	}
}
