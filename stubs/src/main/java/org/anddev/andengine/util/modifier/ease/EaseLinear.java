// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static EaseLinear INSTANCE;

	private EaseLinear() {
	}

	public static EaseLinear getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseLinear();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pSecondsElapsed / pDuration;
	}
}
