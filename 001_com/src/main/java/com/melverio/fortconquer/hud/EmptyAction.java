package com.melverio.fortconquer.hud;

/**
 * The action of a button that does nothing, such as the inactive collect icon of the HUD.
 */
public class EmptyAction implements Runnable {

	@Override
	public void run() {
	}
}
