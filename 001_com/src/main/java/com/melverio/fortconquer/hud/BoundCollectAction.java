package com.melverio.fortconquer.hud;

/**
 * The collect action a HUD without counters (type 4) makes for its button: to the shop, as from
 * any other HUD, so the HUD it is made for changes nothing.
 */
public class BoundCollectAction extends CollectAction {

	public BoundCollectAction(ResourceCounterHud hud) {
	}
}
