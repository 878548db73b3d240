/*
 * Reward popup sprites reused through an object pool. initPool must run first, because obtain and
 * recycle use the pool field, which starts as null. obtain takes an instance, resets it and sets
 * its reward count from the stage and unit type. The lane positions and attaches it, calls
 * startModifiers, and later calls recycle, which detaches the sprite and returns it to the pool.
 */
package com.melverio.fortconquer.animation;

import com.melverio.andplugin.modifier.MoveToModifier;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.scene.HudTextures;
import com.melverio.fortconquer.util.FactoryPool;
import com.melverio.fortconquer.util.ObjectPool;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public class PopupEffect
{
    /**
     * Stays null until initPool runs; recycleAll checks for this, but obtain and recycle do not.
     */
    private static ObjectPool<PopupEffect> pool = null;

    private final Sprite sprite;

    private IEntityModifier[] modifiers;

    private int maxCount;
    private long startTime;

    PopupEffect()
    {
        sprite = new Sprite(0.0F, 0.0F, HudTextures.rewardRegion.getWidth(), HudTextures.rewardRegion.getHeight(), HudTextures.rewardRegion);

        // Created once for each instance and reset on every reuse. The move target (130, 368) is
        // the point where LaneManager.collectRewards credits the popup.
        modifiers = new IEntityModifier[] {
                new MoveToModifier(130.0F, 368.0F, 1000.0F), new ScaleModifier(0.4F, 1.0F, 0.4F, 1.0F, 0.4F),
                new AlphaModifier(0.4F, 1.0F, 0.2F) };
    }

    public static PopupEffect obtain(int type)
    {
        PopupEffect effect = pool.obtain();
        return effect.resetWithType(type);
    }

    public static void initPool()
    {
        pool = new FactoryPool<PopupEffect>(new PopupEffectFactory(), 0);
    }

    private PopupEffect resetWithType(int type)
    {
        this.startTime = System.currentTimeMillis();
        // The count is stage / 100 + 4, capped at 8, and doubled for type 2. For example, stage
        // 250 gives 6, or 12 for type 2, and stage 900 gives 13, which is capped at 8.
        int baseCount = FortConquerActivity.sCurrentStage / 100 + 4;
        if (baseCount > 8)
            baseCount = 8;
        if (type == 2)
            maxCount = baseCount * 2;
        else
            maxCount = baseCount;
        sprite.setAlpha(1.0F);
        sprite.setScale(1.0F);

        for (IEntityModifier modifier: modifiers) {
            modifier.reset();
        }

        return this;
    }

    public static void recycleAll()
    {
        if (pool != null)
        {
            pool.clear();
        }

    }

    public void setPosition(float x, float y)
    {
        sprite.setPosition(x, y);
    }

    public void attachTo(IEntity parent)
    {
        parent.attachChild(sprite);
    }


    public void startModifiers()
    {
        for (IEntityModifier modifier: modifiers)
        {
            sprite.registerEntityModifier(modifier);
        }
    }

    /**
     * Measured from the last obtain, because resetWithType sets startTime.
     */
    protected boolean isExpired()
    {
        return System.currentTimeMillis() - startTime > 400L;
    }

    public void recycle()
    {
        sprite.detachSelf();
        // Clearing the modifiers before release stops a reused sprite from still running its
        // previous flight.
        sprite.clearEntityModifiers();
        pool.release(this);
    }

    public float getX()
    {
        return sprite.getX();
    }

    public float getY()
    {
        return sprite.getY();
    }

    public float getWidth()
    {
        return sprite.getWidth();
    }

    public float getHeight()
    {
        return sprite.getHeight();
    }

    public Sprite getSprite()
    {
        return sprite;
    }

    public int getCount()
    {
        return maxCount;
    }
}
