package com.melverio.fortconquer.stage;

/**
 * The stage being played. level drives the enemy waves (UnitSpawner); it starts equal to the stage.
 */
public class StageInfo
{
    public int stage;
    public int level;

    public StageInfo(int stage)
    {
        this.stage = stage;
        this.level = stage;
    }
}
