package com.melverio.fortconquer;

import com.melverio.fortconquer.hud.EmptyAction;

/**
 * Callbacks for animation steps that call back nothing.
 */
public class NoOpCallbacks {

	public static final Runnable DEFAULT = new EmptyAction();
}
