package com.melverio.fortconquer.animation;

/**
 * The first shop slot's card: the basic unit (id 0) at level 1.
 */
public class BasicCard extends Card
{
    public BasicCard()
    {
        super(0, 0, 0);
    }
}
