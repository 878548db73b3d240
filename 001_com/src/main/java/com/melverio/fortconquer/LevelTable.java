package com.melverio.fortconquer;

/**
 * Capacities by upgrade level.
 */
public class LevelTable {

	/**
	 * The fort's health at a level, as Stronghold.reset computes it: 3000 plus 500 per level
	 * above 1, capped at 99999.
	 */
	public static int fortCapacity(int level) {
		return Math.min(99999, (level - 1) * 500 + 3000);
	}

	/**
	 * The battle energy cap at a mineral level: 100 plus 20 per level above 1 (level 60 gives 1280).
	 */
	public static int mineralCapacity(int level) {
		return 100 + (level - 1) * 20;
	}
}
