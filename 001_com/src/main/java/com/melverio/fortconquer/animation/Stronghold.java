/*
 * The fortress at one end of the lanes, treated as a Unit. Its health comes from its level, and it
 * is shown through a health bar and two digit displays. Each hit flashes the fort sprite red and
 * shakes it. reset places a player stronghold at position -1 and an enemy one at 100, just outside
 * the 0 to 99 lane range, so lane code measures distances to it like any unit. The HUD parts are
 * created in the constructor, but they only appear once attachTo is called.
 */
package com.melverio.fortconquer.animation;

import com.melverio.andplugin.AnimatedTileSprite;
import com.melverio.fortconquer.hud.HealthBar;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.scene.Layer;
import com.melverio.fortconquer.scene.Textures;
import com.melverio.fortconquer.util.NumberDisplay;

import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stronghold extends Unit
{
    protected Sprite icon;

    private HealthBar healthBar;

    protected LoopEntityModifier shakeLoop;
    protected MoveByModifier leftMove;
    protected ColorModifier flashModifier;
    protected MoveByModifier rightMove;

    protected StringBuffer textBuffer;
    protected NumberDisplay healthDigits;
    protected NumberDisplay maxHealthDigits;

    protected GameContext gameScene;

    public Stronghold()
    {
        super();
    }

    public Stronghold(GameContext context, int level, boolean isPlayerSide)
    {
        super(100, 100, isPlayerSide);
        gameScene = context;
        healthBar = new HealthBar((TextureRegion) Textures.getRegion(100, 100, isPlayerSide), 0, 0);
        // Player HUD parts sit on the left (x 76 to 160), and enemy parts are offset to the right
        // (x 558 to 650).
        healthBar.setPosition(isPlayerSide ? 76 : 558, 19.0F);
        int iconX = isPlayerSide ? 150 : 640;
        icon = new Sprite(iconX, 16.0F, Textures.healthDividerRegion);
        int healthX = isPlayerSide ? 88 : 578;
        healthDigits = new NumberDisplay(healthX, 17.0F, Textures.numberTexture, "health_number.png", 6, false);
        int maxHealthX = isPlayerSide ? 160 : 650;
        maxHealthDigits = new NumberDisplay(maxHealthX, 17.0F, Textures.numberTexture, "health_number.png", 6, true);
        // Red stays at 1 while green and blue rise from 0.3 to 1 over 0.2 s, so the fort starts
        // tinted red and fades back to normal.
        flashModifier = new ColorModifier(0.2F, 1.0F, 1.0F, 0.3F, 1.0F, 0.3F, 1.0F);
        initMoveModifiers();
        // The level is clamped to at least 1 before reset computes health from it; that is why
        // reset comes last.
        this.level = level;
        if (this.level < 1)
            this.level = 1;
        textBuffer = new StringBuffer();
        reset();
    }

    @Override
    protected float tickHealth(float damage)
    {
        // The bar is set from health after this hit's damage is applied.
        flashFort();
        hitCount++;
        float value = super.tickHealth(damage);
        healthBar.setPercent(100.0F * health / maxHealth);
        if (health <= 0.0F)
            state = UnitState.UNIT_DEAD;
        refreshHealthText();
        return value;
    }

    @Override
    public void reset()
    {
        // Health is 3000 at level 1 and 500 more for each level after that. Level 10 gives 7500,
        // and level 195 would give 100000, which is capped at 99999.
        health = (level - 1) * 500 + 3000;
        if (health > 99999.0F)
            health = 99999.0F;
        maxHealth = health;
        healthDigits.setValue((int) health);
        maxHealthDigits.setValue((int) maxHealth);
        healthBar.resetPercent(100.0F);
        refreshHealthText();
        opponent = null;
        state = UnitState.UNIT_STAND_ATTACKING;
        position = playerSide ? -1 : 100;
    }

    public void attachTo(Layer layer)
    {
        layer.attachChild(healthBar);
        layer.attachChild(icon);
        healthDigits.attachTo(layer);
        maxHealthDigits.attachTo(layer);
    }

    @Override
    protected void flashFort()
    {
        // The player's fort uses fortSprites[1] and the enemy's uses fortSprites[3]. A flash
        // starts only while blue is at least 0.5, so hits during the early part of a flash do not
        // restart it.
        if (gameScene.fortSprites != null && gameScene.fortSprites.length > 0)
        {
            AnimatedTileSprite fortSprite;
            if (playerSide)
                fortSprite = gameScene.fortSprites[1];
            else
                fortSprite = gameScene.fortSprites[3];
            if (fortSprite.getBlue() >= 0.5)
            {
                fortSprite.setColor(1.0F, 1.0F, 1.0F);
                flashModifier.reset();
                fortSprite.registerEntityModifier(flashModifier);
            }
            // The shake restarts only if it has finished or has not started, so repeated hits do
            // not cut short a shake that is running. Unregistering first keeps the sprite from
            // holding the loop twice.
            if (shakeLoop.isFinished() || shakeLoop.getSecondsElapsed() == 0.0F)
            {
                shakeLoop.reset();
                fortSprite.unregisterEntityModifier(shakeLoop);
                fortSprite.registerEntityModifier(shakeLoop);
            }
        }
    }

    protected void refreshHealthText()
    {
        healthDigits.setValue(Math.round(getHealth()));
    }

    @Override
    public float getSpawnX()
    {
        // A fixed x for each side, used in place of a moving sprite position.
        return playerSide ? 80.0F : 1120.0F;
    }

    /**
     * Each shake step moves 1 pixel over 0.05 s and back. The player fort moves left first and the
     * enemy fort moves right first. The sequence is wrapped in a ShakeLoopModifier with a count of
     * 2.
     */
    protected void initMoveModifiers()
    {
        leftMove = new MoveByModifier(0.05F, -1.0F, 0.0F);
        rightMove = new MoveByModifier(0.05F, 1.0F, 0.0F);
        SequenceEntityModifier sequenceEntityModifier;
        if (playerSide)
        {
            IEntityModifier[] modifiers = {leftMove, rightMove};
            sequenceEntityModifier = new SequenceEntityModifier(modifiers);
        }
        else
        {
            IEntityModifier[] modifiers = {rightMove, leftMove};
            sequenceEntityModifier = new SequenceEntityModifier(modifiers);
        }
        shakeLoop = new ShakeLoopModifier(this, sequenceEntityModifier, 2);
    }
}
