package com.melverio.andplugin.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * An ease function for the animation steps of the scripts (EntityModifiers.animateEntity).
 */
public interface Easing extends IEaseFunction {
}
