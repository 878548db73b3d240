package com.melverio.fortconquer.animation;

import com.melverio.fortconquer.ActivityAccess;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Listens to the delay of a lane's slot opening (LaneManager.activateSlot): the lane is busy while
 * it runs, and the lane's callback runs on the update thread when it ends.
 */
public class SlotDelayListener implements IEntityModifier.IEntityModifierListener
{
    private final LaneManager lane;

    public SlotDelayListener(LaneManager lane)
    {
        this.lane = lane;
    }

    public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity)
    {
        lane.ready = false;
    }

    public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity)
    {
        ActivityAccess.getActivity().runOnUpdateThread(lane.delayCallback);
    }
}
