package com.melverio.fortconquer.animation;

import com.melverio.fortconquer.util.FactoryPool;

/**
 * Makes reward popups for PopupEffect's pool (PopupEffect's constructor is package-private).
 */
public class PopupEffectFactory implements FactoryPool.Factory<PopupEffect>
{
    public PopupEffect create()
    {
        return new PopupEffect();
    }
}
