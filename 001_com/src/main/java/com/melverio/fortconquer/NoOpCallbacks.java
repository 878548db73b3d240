package com.melverio.fortconquer;

/**
 * Callbacks for animation steps that call back nothing.
 */
public class NoOpCallbacks {

	public static final Runnable DEFAULT = new Runnable() {
		@Override
		public void run() {
		}
	};
}
