// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.util;

import java.util.Random;

public final class MathUtils {
	public static final Random RANDOM = new Random(System.nanoTime());

	private MathUtils() {
	}

	// Both ends included.
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
