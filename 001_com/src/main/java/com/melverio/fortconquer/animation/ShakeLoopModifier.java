package com.melverio.fortconquer.animation;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;

/**
 * A fort's shake: its left/right moves looped a few times (Stronghold.flashFort restarts it).
 */
public class ShakeLoopModifier extends LoopEntityModifier
{
    public ShakeLoopModifier(Unit fort, IEntityModifier shake, int loopCount)
    {
        // The fort names whose shake this is; the sprite it moves is the one it is registered on.
        super(shake, loopCount);
    }
}
