package com.melverio.fortconquer.animation;

/**
 * Runs on the update thread once the lane's active slot has opened: the slot shows its open
 * (back) sprite and the lane is ready again.
 */
public class LaneRunnable implements Runnable
{
    private final LaneManager lane;

    public LaneRunnable(LaneManager lane)
    {
        this.lane = lane;
    }

    public void run()
    {
        lane.backSprites[lane.activeIndex].setVisible(true);
        lane.ready = true;
    }
}
