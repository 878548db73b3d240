/*
 * Runs one battle lane: it keeps the Soldiers on that lane, moves, targets and removes them each
 * frame, and turns departing units into reward popups that fly to a fixed point and are credited
 * there. Units enter through addUnit. Each updateAll call maps every unit's screen x to a lane
 * position from 0 to 99, picks attack, walk or celebrate through assignTarget, and drops dead
 * units. Attackers call damageTargets to apply their hits. Methods that read or change the unit
 * list synchronize on this LaneManager, so ticks and outside calls do not interleave on it. Popups
 * wait in pendingEffects on the scene's effect layer, then move to activeEffects on the overlay
 * layer.
 */
package com.melverio.fortconquer.animation;

import com.melverio.andplugin.AnimatedTileSprite;
import com.melverio.andplugin.TiledRegion;
import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.scene.GameState;
import com.melverio.fortconquer.scene.Layer;
import com.melverio.fortconquer.scene.Textures;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LaneManager
{
    /** Exclusive upper bound of a unit's lane position. */
    public static final int MAX_POSITION = 100;
    /**
     * UnitSpawner sizes its per-lane queues and random lane picks with this value.
     */
    public static final int LANE_COUNT = 5;

    /** Number of slot sprites per lane. */
    public static final int SLOT_COUNT = 4;
    public static final int LANE_WIDTH = 100;
    public static final int LANE_HEIGHT = 58;
    public static final int LANE_SPACING = LANE_WIDTH;
    /**
     * Gives 10 pixels per position step, so position p sits at x = 100 + 10p, and positions 0 to
     * 99 cover x 100 to 1090.
     */
    public static final float POSITION_STEP = LANE_WIDTH / 10.0F;

    protected static final int HEADER_HEIGHT = 26;

    /** Index of the slot animated by activateSlot(). */
    protected int activeIndex = 0;

    public boolean ready;

    protected GameContext gameScene;

    public Layer topLayer, bottomLayer, frontLayer, backLayer;

    /**
     * Guarded by this object's lock in every method that changes it except reset, which goes
     * through the synchronized clearUnits.
     */
    ArrayList<Soldier> units = new ArrayList<Soldier>();
    /**
     * Popups just created by addEffectFor; promotePendingEffects moves each one to activeEffects
     * once it is older than 400 ms.
     */
    List<PopupEffect> pendingEffects = new ArrayList<PopupEffect>();
    /**
     * Popups flying toward the collection point; collectRewards credits and recycles them there.
     */
    List<PopupEffect> activeEffects = new ArrayList<PopupEffect>();

    public AnimatedTileSprite[] frontSprites;
    public AnimatedTileSprite[] backSprites;

    public Sprite[] laneSprites;

    protected int laneIndex;
    protected DelayModifier[] delayModifiers;

    protected Runnable delayCallback = new LaneRunnable(this);

    /**
     * Builds the four layers and the slot sprites for lane row laneIdx; the layers start empty,
     * and activateSlot attaches slot sprites to bottomLayer later.
     */
    public LaneManager(GameContext context, int laneIdx)
    {
        laneIndex = laneIdx;
        gameScene = context;
        frontLayer = new Layer(0.0F, 0.0F);
        backLayer = new Layer(0.0F, 0.0F);
        topLayer = new Layer(0.0F, 0.0F);
        bottomLayer = new Layer(0.0F, 0.0F);
        ready = true;

        laneSprites = new Sprite[SLOT_COUNT];
        frontSprites = new AnimatedTileSprite[SLOT_COUNT];
        backSprites = new AnimatedTileSprite[SLOT_COUNT];
        delayModifiers = new DelayModifier[SLOT_COUNT];

        for (int slot = 0; slot < SLOT_COUNT; ++slot)
        {
            // Slots are 100 pixels apart on each row, and rows are 58 pixels apart; for example,
            // lane 2, slot 1 is placed at (149, 213).
            laneSprites[slot] = new Sprite(slot * 100 + 49, laneIdx * LANE_HEIGHT + 97, (TextureRegion) Textures.getRegion(0, 43, true));

            frontSprites[slot] = new AnimatedTileSprite(slot * 100 + -50.0F, laneIdx * LANE_HEIGHT - 70, (TiledRegion)
                    Textures.getRegion(0, 40, true));
            frontSprites[slot].setScale(1.5F);

            backSprites[slot] = new AnimatedTileSprite(slot * 100 + 40.0F, laneIdx * LANE_HEIGHT + 30, (TiledRegion)
                    Textures.getRegion(0, 41, true));

            // Each slot has its own 0.375 s DelayModifier, which activateSlot resets and registers
            // again on each use.
            delayModifiers[slot] = new DelayModifier(0.375F, new SlotDelayListener(this));
        }
    }

    /** Creates and queues a PopupEffect for a unit that leaves the lane. */

    private void addEffectFor(Unit unit)
    {
        if (unit.hasReward())
        {
            PopupEffect popup = PopupEffect.obtain(unit.getType());
            pendingEffects.add(popup);
            float offsetY = laneIndex * LANE_HEIGHT + 100 + 29 - popup.getHeight();
            popup.setPosition(unit.getSpawnX(), 10.0F + offsetY);
            popup.attachTo(gameScene.effectLayer);
        }
    }

    /**
     * Credits a popup only when it sits exactly at (130, 368), the end point of its move in
     * PopupEffect, so it is paid out once the move has finished.
     */
    private void collectRewards()
    {
        if (!activeEffects.isEmpty())
        {
            // Runs backward so that removing the current entry does not shift entries not yet
            // visited.
            for (int index = activeEffects.size() - 1; index >= 0; --index)
            {
                PopupEffect effect = activeEffects.get(index);
                if (effect.getX() == 130.0F && effect.getY() == 368.0F)
                {
                    // The amount credited is the popup's count, which depends on the stage and
                    // unit type, passed as a float.
                    ActivityAccess.getInstance().addReward((float) effect.getCount());
                    effect.recycle();
                    activeEffects.remove(index);
                }
            }
        }
    }

    /** Moves a PopupEffect from its spawn lane to the overlay layer once it has been shown long enough. */
    private void promotePendingEffects()
    {
        for (int index = pendingEffects.size() - 1; index >= 0; --index)
        {
            PopupEffect effect = pendingEffects.get(index);
            if (effect.isExpired())
            {
                effect.getSprite().detachSelf();
                GameContext.overlayLayer.attachChild(effect.getSprite());
                effect.setPosition(
                        400.0F + effect.getX() - gameScene.activity.getEngine().getCamera().getCenterX(), effect.getY());
                // The move, scale and alpha modifiers start only now, so the popup stays still
                // during its first 400 ms.
                effect.startModifiers();
                activeEffects.add(effect);
                pendingEffects.remove(index);
            }
        }
    }

    /**
     * Finds the nearest living opposing unit within the unit's range, and returns the unit's
     * targetDistance after setTarget, or -1 if nothing is in range. The unit must be a Soldier,
     * because of the cast. The starting distance of 30 never blocks the first candidate in range,
     * because nearest == null lets it through.
     */
    public int assignTarget(Unit unit)
    {
        synchronized (this)
        {
            Unit nearest = null;
            int nearestDistance = 30;
            int size = units.size();

            // The loop runs one step past the list so that the last check is the opposing
            // stronghold: the enemy stronghold for player units, the player's stronghold for enemy
            // units.
            for (int index = 0; index <= size; ++index)
            {
                Unit candidate;
                /* Compare with the matching stronghold when reaching the end of the list. */
                if (index == size)
                {
                    if (unit.playerSide)
                    {
                        candidate = gameScene.spawner.getStronghold();
                    }
                    else
                    {
                        candidate = gameScene.activity.mPlayer.getStronghold();
                    }
                }
                else
                {
                    candidate = units.get(index);
                }

                // Example: a unit at 40 with range 5 facing enemies at 43 and 46 gets distances 3
                // and 6; only 43 is in range, so it is chosen.
                int distance = Math.abs(unit.position - candidate.position);
                if (candidate.playerSide != unit.playerSide && candidate.state != UnitState.UNIT_DEAD && unit.range >= distance && (nearestDistance > distance || nearest == null))
                {
                    nearest = candidate;
                    nearestDistance = distance;
                }
            }

            if (nearest != null && nearest.state != UnitState.UNIT_DEAD)
            {
                ((Soldier) unit).setTarget(nearest, nearestDistance);
                return unit.targetDistance;
            }

            return -1;
        }
    }

    /**
     * Removes enemy units the active front slot sprite has reached. If that sprite's right edge is
     * at x 300, every enemy whose position is below 20 is removed, shows a reward popup and goes
     * back to its pool.
     */
    public void removeFinishedUnits()
    {
        synchronized (this)
        {
            if (units != null && units.size() > 0)
            {
                /* Iterate from the far end to avoid index shifts after removal. */
                for (int index = units.size() - 1; index >= 0; --index)
                {
                    Soldier unit = units.get(index);
                    if (!unit.playerSide && frontSprites[activeIndex].getX()
                            + frontSprites[activeIndex].getWidth() > 100.0F + POSITION_STEP * unit.position)
                    {
                        addEffectFor(unit);
                        units.remove(unit);
                        unit.recycle();
                    }
                }
            }
        }
    }

    /**
     * Applies one attack's damage. If the attacker's opponent is the opposing stronghold, only
     * that stronghold is hit, and it records the attacker as its opponent. Otherwise, living
     * opposing units in range are hit in list order, not nearest first.
     */
    public void damageTargets(Soldier attacker, float damage)
    {
        int hits = 0;
        synchronized (this)
        {
            // Caps how many units one attack can hit. Stage 1 gives 3, stage 71 gives 4, and stage
            // 211 or later is held at 6.
            int maxHits = (FortConquerActivity.sCurrentStage - 1) / 70 + 3;
            if (maxHits > 6)
            {
                maxHits = 6;
            }

            if (attacker.playerSide && attacker.opponent == gameScene.spawner.getStronghold())
            {
                gameScene.spawner.getStronghold().tickHealth(damage);
                gameScene.spawner.getStronghold().opponent = attacker;
            }
            else if (!attacker.playerSide && attacker.opponent == gameScene.activity.mPlayer.getStronghold())
            {
                gameScene.activity.mPlayer.getStronghold().tickHealth(damage);
                gameScene.activity.mPlayer.getStronghold().opponent = attacker;
            }
            else
            {
                int size = units.size();

                for (int index = 0; index < size; ++index)
                {
                    Unit target = units.get(index);
                    int distance = Math.abs(attacker.position - target.position);
                    if (target.playerSide != attacker.playerSide && target.state != UnitState.UNIT_DEAD && attacker.range >= distance)
                    {
                        target.attacker = attacker;
                        target.tickHealth(damage);
                        ++hits;
                        if (hits >= maxHits)
                        {
                            break;
                        }
                    }
                }
            }

        }
    }

    public void setSlotsVisible(boolean visible)
    {
        for (int index = 0; index < SLOT_COUNT; ++index)
        {
            laneSprites[index].setVisible(visible);
        }
    }

    /**
     * Accepts only positions from 0 to 99; any other value returns false and leaves the unit and
     * the list unchanged.
     */
    public boolean addUnit(Soldier unit, int position)
    {
        synchronized (this)
        {
            if (position < MAX_POSITION && position >= 0)
            {
                unit.position = position;
                unit.lane = laneIndex;
                units.add(unit);
                return true;
            }

            return false;
        }
    }

    public void clearUnits()
    {
        synchronized (this)
        {
            units.clear();
        }
    }

    /**
     * Main battle tick: movement, targeting and removal of units.
     */
    public void updateAll()
    {
        synchronized (this)
        {
            promotePendingEffects();
            collectRewards();
            for (int index = units.size() - 1; index >= 0; --index)
            {
                Soldier unit = units.get(index);
                unit.update();
                // Maps screen x to a lane position, clamped below and above. For example, x 355
                // gives 25, x 50 gives -5 and becomes 0, and x 1200 gives 110 and becomes 99.
                int newPosition = (int) ((unit.getSpawnX() - 100.0F) / POSITION_STEP);
                if (newPosition < 0)
                {
                    newPosition = 0;
                }

                if (newPosition >= MAX_POSITION)
                {
                    newPosition = MAX_POSITION - 1;
                }

                unit.position = newPosition;
                /* Enemy stronghold destroyed: remove the remaining enemy units. */
                if (gameScene.spawner.isStrongholdDestroyed() && !unit.playerSide && unit.state != UnitState.UNIT_DEAD)
                {
                    units.remove(unit);
                    unit.recycle();
                }
                /* Player defeated: remove the remaining player units. */
                else if (gameScene.activity.mPlayer.isDefeated() && unit.playerSide && unit.state != UnitState.UNIT_DEAD)
                {
                    units.remove(unit);
                    unit.recycle();
                }

                // Only standing units choose a new action. While the game runs, a unit attacks if
                // assignTarget finds a target and walks if not. After a pass only player units
                // celebrate, and after a fail only enemy units do.
                if ((unit.state == UnitState.UNIT_STAND_WALKING || unit.state == UnitState.UNIT_STAND_ATTACKING)
                        && GameContext.state == GameState.GAME_RUNNING
                        && assignTarget(unit) >= 0)
                {
                    unit.attack(0);
                }
                else if ((unit.state == UnitState.UNIT_STAND_WALKING || unit.state == UnitState.UNIT_STAND_ATTACKING)
                        && GameContext.state == GameState.GAME_RUNNING)
                {
                    unit.walk();
                }
                else if ((unit.state == UnitState.UNIT_STAND_WALKING || unit.state == UnitState.UNIT_STAND_ATTACKING)
                        && GameContext.state == GameState.GAME_PASS
                        && unit.playerSide)
                {
                    unit.celebrate();
                }
                else if ((unit.state == UnitState.UNIT_STAND_WALKING || unit.state == UnitState.UNIT_STAND_ATTACKING)
                        && GameContext.state == GameState.GAME_FAIL
                        && !unit.playerSide)
                {
                    unit.celebrate();
                }

                /* Unit died. */
                if (unit.health <= 0.0F && GameContext.state == GameState.GAME_RUNNING)
                {
                    units.remove(unit);
                    unit.recycle();
                    addEffectFor(unit);
                    if (unit.playerSide && gameScene.unitCounts[unit.getCardIndex()] > 0)
                    {
                        --gameScene.unitCounts[unit.getCardIndex()];
                        gameScene.updateUnitCounts();
                    }
                }

                // Makes the most advanced player unit past position 70 the enemy stronghold's
                // opponent. It replaces the current opponent when that opponent is missing, dead
                // or further back. UnitSpawner aims new enemies at this unit's lane.
                Unit threat = gameScene.spawner.getStronghold().opponent;
                if (unit.playerSide && unit.position > 70 && (threat == null || threat.state == UnitState.UNIT_DEAD || unit.position > threat.position))
                {
                    gameScene.spawner.getStronghold().opponent = unit;
                }
            }

        }
    }

    /**
     * Sets the first slot as active and starts it.
     */
    public void resetIndex()
    {
        activeIndex = 0;
        activateSlot();
    }

    /**
     * Plays sound 14, restarts the active front sprite's animation from tile 0 at 125 ms per frame
     * without looping, registers its delay modifier again and hides the back sprite. Both sprites
     * are attached to bottomLayer, which reset clears.
     */
    public void activateSlot()
    {
        FortConquerActivity.sSoundPlayer.play(14);
        frontSprites[activeIndex].setCurrentTileIndex(0);
        frontSprites[activeIndex].setVisible(true);
        frontSprites[activeIndex].animate(125L, false);
        delayModifiers[activeIndex].reset();
        frontSprites[activeIndex].registerEntityModifier(delayModifiers[activeIndex]);
        backSprites[activeIndex].setCurrentTileIndex(0);
        backSprites[activeIndex].setVisible(false);
        bottomLayer.attachChild(frontSprites[activeIndex]);
        bottomLayer.attachChild(backSprites[activeIndex]);
        ready = true;
    }

    /**
     * Empties the unit list, all four layers and the pending popups. Popups already in flight stay
     * in activeEffects, and collectRewards can still credit them.
     */
    public void reset()
    {
        clearUnits();
        topLayer.detachChildren();
        bottomLayer.detachChildren();
        frontLayer.detachChildren();
        backLayer.detachChildren();
        ready = true;
        pendingEffects.clear();
    }

    /**
     * Returns the player unit furthest along the lane beyond position 60, or null. Because the
     * comparison is strict, a tie keeps the unit found first in the backward scan.
     */
    public Soldier findHighestPriority()
    {
        synchronized (this)
        {
            int size = units.size();
            Soldier best = null;
            int index = size - 1;

            while (index >= 0)
            {
                Soldier candidate = units.get(index);
                if (candidate.playerSide && candidate.position > 60 && (best == null || candidate.position > best.position))
                {
                    best = candidate;
                }

                --index;
            }

            return best;
        }
    }

    public boolean hasUnits()
    {
        synchronized (this)
        {
            return units != null && units.size() > 0;
        }
    }
}
