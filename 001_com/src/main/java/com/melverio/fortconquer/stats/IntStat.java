package com.melverio.fortconquer.stats;

/**
 * One int counter of the player's progress (coins, crystals, energy, score, stamina).
 */
public class IntStat
{
    private int value;

    public int get()
    {
        return value;
    }

    public void set(int v)
    {
        value = v;
    }

    public void add(int delta)
    {
        value += delta;
    }
}
