package com.melverio.fortconquer.animation;

/**
 * Anything on a lane that can be targeted and hit: soldiers and the two strongholds. position is
 * the lane position 0..99 (x = 100 + 10 * position); strongholds sit at -1 and 100.
 */
public class Unit
{
    public boolean playerSide;
    public int position;
    public UnitState state = UnitState.UNIT_STAND_WALKING;
    /** How far, in lane positions, this unit reaches. */
    public int range;
    public int targetDistance;
    public Unit opponent;
    public Unit attacker;
    public int lane;
    public float health;
    public float maxHealth;
    public int hitCount;
    public int level;

    public Unit()
    {
    }

    public Unit(int health, int range, boolean playerSide)
    {
        this.health = maxHealth = health;
        this.range = range;
        this.playerSide = playerSide;
    }

    public boolean hasReward()
    {
        return false;
    }

    public int getType()
    {
        return 0;
    }

    public float getSpawnX()
    {
        return 100.0F + 10.0F * position;
    }

    /**
     * Lowers health by the hit, never below 0, and returns the health left.
     */
    protected float tickHealth(float damage)
    {
        health -= damage;
        if (health < 0.0F)
        {
            health = 0.0F;
        }
        return health;
    }

    public void reset()
    {
        health = maxHealth;
        state = UnitState.UNIT_STAND_WALKING;
        opponent = null;
        hitCount = 0;
    }

    protected void flashFort()
    {
    }

    public float getHealth()
    {
        return health;
    }
}
