/*
 * Maps the time fraction t to t(2 - t): at half time the value is 0.75, and at the end 1.
 */
package com.melverio.fortconquer.animation;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Starts fast and slows down (quadratic).
 */
public class EaseOutFunction implements IEaseFunction
{
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float t = pSecondsElapsed / pDuration;
        return t * (2 - t);
    }
}
