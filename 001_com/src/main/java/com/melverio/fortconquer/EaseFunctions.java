package com.melverio.fortconquer;

import com.melverio.andplugin.modifier.Easing;

/**
 * The easings of the animation scripts.
 */
public class EaseFunctions {

	/** An even pace. */
	public static final Easing DEFAULT = new Easing() {};
}
