package com.melverio.fortconquer;

/**
 * Crystal price of the next card pack, indexed by pack number - 3 (pack numbers 3 to 20).
 */
public class PackTable {

	public static int[] prices = { 50, 80, 120, 160, 200, 250, 300, 360, 420, 500, 600, 700, 800, 900,
			1000, 1200, 1400, 1600 };
}
