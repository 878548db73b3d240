package com.melverio.fortconquer.animation;

/**
 * A point or offset in pixels.
 */
public class Vector2
{
    public float x;
    public float y;
}
