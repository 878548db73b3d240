package com.melverio.fortconquer.animation;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.scene.Layer;
import com.melverio.fortconquer.scene.Textures;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A lane unit built from three parts (0 head, 1 body, 2 weapon), each a unit id. The body's unit
 * id is the soldier's: it gives health, range, speed and cost; the weapon gives attack and the
 * head defense. Steps last a number of update() calls (one per engine tick) and end in a STAND
 * state, from which LaneManager.updateAll starts the next one.
 */
public class Soldier extends Unit
{
    public static class UnitInfo
    {
        public final int typeId;

        UnitInfo(int typeId)
        {
            this.typeId = typeId;
        }
    }

    public static final int WALK_TICKS = 15;
    public static final int ATTACK_TICKS = 60;
    public static final int CELEBRATE_TICKS = 60;
    /** A soldier's feet stand on lane * 58 + LANE_BASE. */
    public static final int LANE_BASE = 129;
    protected static final int MOTION_WALK = 0;
    protected static final int MOTION_ATTACK = 1;
    /** Motion slots played: walk (also celebrate) and attack. */
    protected static final int[] MOTION_SLOTS = { 0, 2 };
    /** createModifiers phases in frame order: early, key, mid, late. */
    protected static final int[] MOTION_PHASES = { 0, 8, 2, 4 };
    protected static final Vector2[][][] PIVOTS = {
            { MotionLoader.type0Slot0Pivots, MotionLoader.type0Slot2Pivots },
            { MotionLoader.type1Slot0Pivots, MotionLoader.type1Slot2Pivots },
            { MotionLoader.type2Slot0Pivots, MotionLoader.type2Slot2Pivots } };

    protected final int[] parts = new int[3];
    public UnitInfo info;
    public boolean elite;
    /** The parts' table health, attack and defense. */
    public float baseHealth, baseAttack, baseDefense;
    protected float attack, defense, speed, scale = 1.0F;
    protected int cost;

    /** Holds the figure at the soldier's place; walking moves it. */
    protected final Entity container = new Entity();
    /** The three part sprites; motions move it relative to the container. */
    protected final Entity figure = new Entity();
    protected final Sprite[] sprites = new Sprite[3];

    public IEntityModifier[] motion;
    protected IEntityModifier playing;
    protected int ticks;
    protected LaneManager laneManager;
    protected Card card;

    public Soldier(int head, int body, int weapon, boolean playerSide)
    {
        super(0, 0, playerSide);
        parts[0] = head;
        parts[1] = body;
        parts[2] = weapon;
        container.attachChild(figure);
        applyParts(this, this, this, false, false);
    }

    /**
     * Takes the head of one soldier, the body of another and the weapon of a third, and sets the
     * stats from the parts: elite ones have half again the health and attack, large ones are drawn
     * a quarter bigger.
     */
    public void applyParts(Soldier head, Soldier body, Soldier weapon, boolean boosted, boolean large)
    {
        parts[0] = head.parts[0];
        parts[1] = body.parts[1];
        parts[2] = weapon.parts[2];
        int[] row = UnitConstants.stats[parts[1]];
        info = new UnitInfo(parts[1]);
        baseHealth = row[UnitConstants.HEALTH];
        baseAttack = UnitConstants.stats[parts[2]][UnitConstants.ATTACK];
        baseDefense = UnitConstants.stats[parts[0]][UnitConstants.DEFENSE];
        range = row[UnitConstants.RANGE];
        speed = row[UnitConstants.SPEED];
        cost = row[UnitConstants.COST];
        float boost = boosted ? 1.5F : 1.0F;
        setStats(baseHealth * boost, baseAttack * boost, baseDefense);
        scale = large ? 1.25F : 1.0F;
        buildSprites();
    }

    protected void buildSprites()
    {
        figure.detachChildren();
        float y = 0.0F;
        for (int part = 0; part < 3; part++)
        {
            TextureRegion region = (TextureRegion) Textures.getRegion(1, parts[part] * 3 + part, playerSide);
            // The head sits on the body; the weapon is held on the facing side.
            float x = part < 2 ? 0.0F : (playerSide ? sprites[1].getWidth() : -region.getWidth());
            sprites[part] = new Sprite(x, part == 2 ? sprites[0].getHeight() : y, region);
            sprites[part].setFlippedHorizontal(!playerSide);
            figure.attachChild(sprites[part]);
            y += part < 2 ? region.getHeight() : 0.0F;
        }
    }

    public void setStats(float health, float attack, float defense)
    {
        this.health = maxHealth = health;
        this.attack = attack;
        this.defense = defense;
    }

    public float getAttack()
    {
        return attack;
    }

    public float getDefense()
    {
        return defense;
    }

    public int getCost()
    {
        return cost;
    }

    public void init()
    {
        resetState();
        initMotion();
    }

    public void resetState()
    {
        reset();
        ticks = 0;
        resetPose();
    }

    protected void resetPose()
    {
        figure.setPosition(0.0F, 0.0F);
        figure.setRotation(0.0F);
        figure.setScale(scale);
        figure.setAlpha(1.0F);
    }

    public void initMotion()
    {
        motion = new IEntityModifier[MOTION_SLOTS.length];
        int team = getType();
        int hero = info.typeId - UnitConstants.typeOffsets[team];
        for (int m = 0; m < MOTION_SLOTS.length; m++)
        {
            // Enemies face left, so they play the mirrored (inverse) arrays.
            IEntityModifier[][] phases = MotionLoader.createModifiers(team, hero, MOTION_SLOTS[m], 1.0F, false);
            ArrayList<IEntityModifier> steps = new ArrayList<IEntityModifier>();
            for (int phase : MOTION_PHASES)
            {
                if (phases != null && phases[phase + (playerSide ? 0 : 1)] != null)
                {
                    Collections.addAll(steps, phases[phase + (playerSide ? 0 : 1)]);
                }
            }
            if (!steps.isEmpty())
            {
                motion[m] = new SequenceEntityModifier(steps.toArray(new IEntityModifier[steps.size()]));
            }
        }
    }

    protected void playMotion(int index)
    {
        if (playing != null)
        {
            figure.unregisterEntityModifier(playing);
        }
        resetPose();
        Vector2 pivot = PIVOTS[getType()][index][info.typeId - UnitConstants.typeOffsets[getType()]];
        if (pivot != null)
        {
            figure.setRotationCenter(pivot.x, pivot.y);
            figure.setScaleCenter(pivot.x, pivot.y);
        }
        playing = motion[index];
        if (playing != null)
        {
            playing.reset();
            figure.registerEntityModifier(playing);
        }
    }

    public Soldier copy()
    {
        Soldier soldier = new Soldier(parts[0], parts[1], parts[2], playerSide);
        soldier.setStats(maxHealth, attack, defense);
        soldier.scale = scale;
        soldier.card = card;
        soldier.init();
        return soldier;
    }

    /**
     * Places the soldier at x = 100 + 10 * position on the lane, hidden until show().
     */
    public void spawn(int position, int lane, LaneManager laneManager)
    {
        this.position = position;
        this.lane = lane;
        this.laneManager = laneManager;
        container.setPosition(100.0F + 10.0F * position,
                lane * LaneManager.LANE_HEIGHT + LANE_BASE - (sprites[0].getHeight() + sprites[1].getHeight()) * scale);
        container.setVisible(false);
    }

    public void attachTo(Layer layer)
    {
        layer.attachChild(container);
    }

    public void show()
    {
        container.setVisible(true);
    }

    public void startMoving()
    {
        state = UnitState.UNIT_STAND_WALKING;
    }

    public void setTarget(Unit target, int distance)
    {
        opponent = target;
        targetDistance = distance;
    }

    /**
     * One step toward the other side at the soldier's speed.
     */
    public void walk()
    {
        state = UnitState.UNIT_WALKING;
        ticks = WALK_TICKS;
        // The walk motion runs on across steps and restarts when it ends.
        if (motion[MOTION_WALK] != playing || playing != null && playing.isFinished())
        {
            playMotion(MOTION_WALK);
        }
    }

    /**
     * One attack: variant picks the attack motion (0 is the first). The target is struck once,
     * halfway through.
     */
    public void attack(int variant)
    {
        state = UnitState.UNIT_ATTACKING;
        ticks = ATTACK_TICKS;
        playMotion(MOTION_ATTACK + variant);
    }

    public void celebrate()
    {
        state = UnitState.UNIT_CELEBRATING;
        ticks = CELEBRATE_TICKS;
        playMotion(MOTION_WALK);
    }

    /**
     * Advances the current step by one tick; the motion runs with the engine.
     */
    public void update()
    {
        if (state == UnitState.UNIT_WALKING)
        {
            container.setPosition(container.getX() + (playerSide ? speed : -speed) / 60.0F, container.getY());
            if (--ticks <= 0)
            {
                state = UnitState.UNIT_STAND_WALKING;
            }
        }
        else if (state == UnitState.UNIT_ATTACKING)
        {
            if (--ticks == ATTACK_TICKS / 2)
            {
                laneManager.damageTargets(this, attack);
            }
            if (ticks <= 0)
            {
                state = UnitState.UNIT_STAND_ATTACKING;
            }
        }
        else if (state == UnitState.UNIT_CELEBRATING && --ticks <= 0)
        {
            state = UnitState.UNIT_STAND_WALKING;
        }
    }

    /**
     * Defense takes that much off each hit, leaving at least 1; at 0 health the soldier is dead.
     */
    @Override
    protected float tickHealth(float damage)
    {
        float left = super.tickHealth(Math.max(1.0F, damage - defense));
        if (left <= 0.0F)
        {
            state = UnitState.UNIT_DEAD;
        }
        return left;
    }

    @Override
    public float getSpawnX()
    {
        return container.getX();
    }

    @Override
    public boolean hasReward()
    {
        return !playerSide;
    }

    /**
     * The team of the soldier's unit id.
     */
    @Override
    public int getType()
    {
        int type = UnitConstants.typeOffsets.length - 1;
        while (info.typeId < UnitConstants.typeOffsets[type])
        {
            type--;
        }
        return type;
    }

    /**
     * Index of the soldier's card among the player's chosen cards.
     */
    public int getCardIndex()
    {
        return ActivityAccess.getActivity().mPlayer.getChosenCards().indexOf(card);
    }

    public void setCard(Card card)
    {
        this.card = card;
    }

    /**
     * Takes the soldier off its lane for good.
     */
    public void recycle()
    {
        container.detachSelf();
        figure.clearEntityModifiers();
        playing = null;
        state = UnitState.UNIT_DEAD;
    }
}
