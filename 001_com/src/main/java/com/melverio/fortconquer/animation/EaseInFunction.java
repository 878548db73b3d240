/*
 * Maps the time fraction t to t squared: at half time the value is 0.25, and at the end 1.
 */
package com.melverio.fortconquer.animation;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Starts slow and speeds up (quadratic).
 */
public class EaseInFunction implements IEaseFunction
{
    public float getPercentage(float pSecondsElapsed, float pDuration)
    {
        float t = pSecondsElapsed / pDuration;
        return t * t;
    }
}
