/*
 * Creates the enemy units for one stage. setupLevel builds template lists from the stage level:
 * frontUnits holds regular and elite-combo templates, and eliteUnits holds the special elites.
 * Each update call picks a wave size from a level-based intensity, and spawnWave copies random
 * templates into per-lane queues. dispatchToLanes moves at most one queued unit per lane into its
 * LaneManager on each call. The enemy Stronghold is a static field, replaced by each new
 * UnitSpawner and read by LaneManager through getStronghold.
 */
package com.melverio.fortconquer.animation;

import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.stage.StageInfo;

import java.util.ArrayList;

import org.anddev.andengine.util.MathUtils;

public class UnitSpawner
{
    protected static int[] spawnCount;
    protected static Stronghold stronghold;

    protected StageInfo levelInfo;
    protected GameContext gameScene;

    /**
     * Running difference between the wave sizes rolled and the midpoint of their range; spawnWave
     * adjusts a wave by one when it reaches plus or minus 2.
     */
    protected float balance;
    protected int lastSpawnCount;
    protected int tickCount;
    protected int spawnRounds;
    protected int unitsSpawned;
    protected int lastLane;

    protected ArrayList<Soldier> frontUnits;
    protected ArrayList<Soldier> eliteUnits;
    protected ArrayList<ArrayList<Soldier>> laneQueues;

    protected int rowCount;
    protected int eliteTier;
    protected int waveGroups;

    public UnitSpawner(GameContext context, StageInfo info)
    {
        super();
        levelInfo = info;
        gameScene = context;
        tickCount = 0;
        spawnRounds = 0;
        unitsSpawned = 0;
        balance = 0.0F;
        // The stronghold level rises every five stage levels: stage levels 1 to 5 give 1, and
        // level 12 gives 3.
        stronghold = new Stronghold(gameScene, (levelInfo.level - 1) / 5 + 1, false);
        laneQueues = new ArrayList<ArrayList<Soldier>>();
        for (int i = 0; i < LaneManager.LANE_COUNT; i++)
            laneQueues.add(new ArrayList<Soldier>());
        setupLevel(info);
    }

    public void update()
    {
        // Intensity is 1 + level / 25 up to level 60 (2.0 at level 25, 3.4 at 60). It then
        // restarts at 3.3 + (level - 60) / 90, is fixed at 4.4 for levels 161 to 200, and reaches
        // the cap of 8 from level 483.
        float intensity = 1.0F + levelInfo.level / 25.0F;
        if (levelInfo.level > 60)
            intensity = 3.3F + (levelInfo.level - 60.0F) / 90.0F;
        if (levelInfo.level > 160 && levelInfo.level <= 200)
            intensity = 4.4F;
        if (intensity > 8.0F)
            intensity = 8.0F;
        // Elite waves come on ticks 1, 4, 7 and so on while elite templates remain. If eliteTier
        // is 0, spawnWave's zero-count branch rolls a small front wave instead.
        if (tickCount % 3 == 1 && eliteUnits != null && eliteUnits.size() > 0)
        {
            FortConquerActivity.sSoundPlayer.play(19, 1);
            spawnWave(eliteTier, eliteUnits);
            int extraCount = MathUtils.random(Math.round(intensity), Math.round(intensity * 1.25F)) - (int)(2.5 * eliteTier);
            if (extraCount >= 0)
            {
                boolean tenthStage = FortConquerActivity.sCurrentStage % 10 == 0;
                // The extra front wave comes only on stages that are multiples of 10, and only if
                // the roll minus 2.5 per elite tier is not negative.
                if (tenthStage)
                    spawnWave(extraCount, frontUnits);
            }
            // On stage 10 the elite list is dropped after its first elite wave, so later ticks all
            // take the regular branch.
            if (FortConquerActivity.sCurrentStage == 10)
                eliteUnits = null;
        }
        else
        {
            // MathUtils.random includes both bounds. At intensity 2.0 the count is 2 or 3 (2.5
            // rounds to 3), and balance changes by count - 2.5.
            int count = MathUtils.random(Math.round(intensity), Math.round(intensity * 1.25F));
            spawnWave(count, frontUnits);
            if (count >= 2)
                FortConquerActivity.sSoundPlayer.play(19, 1);
            int baseCount = Math.round(intensity);
            balance += count - (Math.round(intensity * 1.25F) + baseCount) / 2.0F;
        }
        tickCount++;
    }

    public void spawnWave(int count, ArrayList<Soldier> units)
    {
        // A zero count rolls a small wave from frontUnits instead, ignoring the list passed in.
        if (count == 0)
        {
            /* Roll a small wave and keep the running balance between -2 and 2. */
            int maxRoll = 3;
            if (levelInfo.level <= 35)
            {
                if (spawnRounds != 0 || levelInfo.level > 10)
                    maxRoll = 2;
                else
                    maxRoll = 1;
            }
            else if (levelInfo.level <= 100 && spawnRounds == 0)
                maxRoll = 2;
            if (lastSpawnCount >= 3)
                maxRoll = 2;
            count = MathUtils.random(1, maxRoll);
            units = frontUnits;
            // Raising maxRoll by one gives the midpoint of 1 to maxRoll. For example, rolling 1 or
            // 2 adds count - 1.5 to balance.
            maxRoll++;
            balance += count - maxRoll / 2.0F;
            if (balance >= 2.0F)
            {
                count--;
                balance = 0.0F;
            }
            else if (balance <= -2.0F)
            {
                count++;
                balance = 0.0F;
            }
        }
        for (int i = 0; i < count; i++)
        {
            int index = MathUtils.random(0, units.size() - 1);
            Soldier unit = units.get(index).copy();
            unitsSpawned++;
            // A random lane, moved to the next lane if it repeats the last one.
            int lane = MathUtils.random(0, LaneManager.LANE_COUNT - 1);
            if (lane == lastLane)
                lane = (lastLane + 1) % LaneManager.LANE_COUNT;
            Unit target = getStronghold().opponent;
            // If the enemy stronghold's opponent is alive and the new unit is not type 2, the unit
            // goes to that opponent's lane. The exception is when that lane was just used, still
            // has queued units, and the opponent is not type 2. In that case the scene picks a
            // lane, and the fallback adds 1 to 4 to the target lane, so the target lane itself is
            // never used.
            if (!(target == null || target.state == UnitState.UNIT_DEAD || unit.getType() == 2))
            {
                int targetLane = target.lane;
                if (targetLane == lastLane && laneQueues.get(targetLane).size() > 0 && target.getType() != 2)
                {
                    lane = gameScene.pickLane(lastLane);
                    if (lane < 0 || lane >= LaneManager.LANE_COUNT)
                        lane = (targetLane + MathUtils.random(1, 4)) % LaneManager.LANE_COUNT;
                }
                else
                {
                    lane = targetLane;
                }
            }
            // Units spawn at the far end, position 99, and wait in the queue until dispatchToLanes
            // adds them to the lane.
            unit.spawn(LaneManager.MAX_POSITION - 1, lane, gameScene.lanes[lane]);
            lastLane = lane;
            laneQueues.get(lane).add(unit);
        }
        lastSpawnCount = count;
        spawnRounds++;
    }

    protected void setupLevel(StageInfo info)
    {
        int maxId;
        // Four template rows at level 1, one more every 15 levels (6 at level 31), capped at 10.
        rowCount = (info.level - 1) / 15 + 4;
        if (rowCount > 10)
            rowCount = 10;
        frontUnits = new ArrayList<Soldier>();
        eliteUnits = new ArrayList<Soldier>();
        int eliteCount;
        if (info.level > 15)
            eliteCount = rowCount - 3;
        else
            eliteCount = 1;
        // The elite-combo count is 1 up to level 15 and rowCount - 3 after that, capped at half
        // the rows. At level 31 that gives 6 - 3 = 3, which is within the cap of 3.
        if (eliteCount > rowCount / 2)
            eliteCount = rowCount / 2;
        for (int j = 0; j < (rowCount + 1) / 2; j++)
        {
            maxId = UnitConstants.typeOffsets[0] + 8 - 1;
            // Through stage 100 the highest type-0 id grows with the stage, from offset + 2 at
            // stage 1 to offset + 7 at stage 100. Ids are drawn from 0, not from the offset.
            if (FortConquerActivity.sCurrentStage <= 100)
                maxId = UnitConstants.typeOffsets[0] + ((FortConquerActivity.sCurrentStage - 1) / 10 + 5) / 2;
            int id = MathUtils.random(0, maxId);
            Soldier unit = new Soldier(id, id, id, false);
            applyStageScaling(unit);
            unit.init();
            frontUnits.add(unit);
        }
        for (int j = 0; j < rowCount / 2; j++)
        {
            maxId = UnitConstants.typeOffsets[1] + 8 - 1;
            if (FortConquerActivity.sCurrentStage <= 100)
                maxId = UnitConstants.typeOffsets[1] + ((FortConquerActivity.sCurrentStage - 1) / 10 + 6) / 2 - 1;
            int id = MathUtils.random(UnitConstants.typeOffsets[1], maxId);
            Soldier unit = new Soldier(id, id, id, false);
            applyStageScaling(unit);
            unit.init();
            frontUnits.add(unit);
        }
        for (int j = 0; j < eliteCount; j++)
        {
            // Combo tiers available grow every 10 levels and are capped at the last row of
            // eliteCombos.
            int tierMax = (info.level - 1) / 10 + 1;
            if (tierMax >= UnitConstants.eliteCombos.length)
                tierMax = UnitConstants.eliteCombos.length - 1;
            int tier = MathUtils.random(0, tierMax);
            Soldier unit = new Soldier(UnitConstants.eliteCombos[tier][0], UnitConstants.eliteCombos[tier][1], UnitConstants.eliteCombos[tier][2], false);
            unit.applyParts(unit, unit, unit, true, true);
            unit.elite = true;
            applyStageScaling(unit);
            unit.init();
            frontUnits.add(unit);
        }
        computeEliteCount(info);
        for (int j = 0; j < eliteTier; j++)
        {
            Soldier unit;
            int part0 = MathUtils.random(16, 19);
            int part1 = MathUtils.random(16, 19);
            int part2 = MathUtils.random(16, 19);
            // Each part is drawn from 16 to 19. The first special elite always uses one part for
            // all three; later ones do so only when the three random parts sum to a multiple of 3.
            if (j == 0 || (part0 + part1 + part2) % 3 == 0)
                unit = new Soldier(part0, part0, part0, false);
            else
                unit = new Soldier(part0, part1, part2, false);
            unit.applyParts(unit, unit, unit, true, false);
            unit.elite = true;
            applyStageScaling(unit);
            unit.init();
            eliteUnits.add(unit);
        }
    }

    /**
     * Lowers health only: to 80% up to level 5, 90% up to level 10 and 95% up to level 15. Later
     * levels are unchanged. It is called before init on every template.
     */
    protected void applyStageScaling(Soldier unit)
    {
        if (levelInfo.level <= 5)
            unit.setStats(0.8F * unit.getHealth(), unit.getAttack(), unit.getDefense());
        else if (levelInfo.level <= 10)
            unit.setStats(0.9F * unit.getHealth(), unit.getAttack(), unit.getDefense());
        else if (levelInfo.level <= 15)
            unit.setStats(0.95F * unit.getHealth(), unit.getAttack(), unit.getDefense());
    }

    /**
     * Takes the oldest queued unit of each lane, at most one per lane per call. Type ids up to 7
     * go to the lane's top layer and others to its bottom layer.
     */
    public void dispatchToLanes()
    {
        for (int i = 0; i < LaneManager.LANE_COUNT; i++)
        {
            if (laneQueues.get(i).size() > 0)
            {
                Soldier unit = laneQueues.get(i).remove(0);
                gameScene.lanes[i].addUnit(unit, unit.position);
                if (unit.info.typeId <= 7)
                    unit.attachTo(gameScene.lanes[i].topLayer);
                else
                    unit.attachTo(gameScene.lanes[i].bottomLayer);
                unit.show();
                unit.startMoving();
                gameScene.onUnitDispatched(i);
            }
        }
    }
    /**
     * Sets eliteTier, the number of special elites per elite wave. Below level 10 it is 0. Below
     * 300 it is 1 on multiples of 5. Below 600 it is 2 on multiples of 10 and 1 on other multiples
     * of 5. From 600 on it is 3, 2 or 1 in the same pattern.
     */
    protected void computeEliteCount(StageInfo info)
    {
        if (info.level < 10)
            eliteTier = 0;
        else if (info.level < 300)
        {
            if (info.level % 5 == 0)
                eliteTier = 1;
            else
                eliteTier = 0;
        }
        else if (info.level < 600)
        {
            if (info.level % 10 == 0)
                eliteTier = 2;
            else if (info.level % 5 == 0)
                eliteTier = 1;
            else
                eliteTier = 0;
        }
        else if (info.level % 10 == 0)
            eliteTier = 3;
        else if (info.level % 5 == 0)
            eliteTier = 2;
        else
            eliteTier = 1;
    }

    public Stronghold getStronghold()
    {
        return stronghold;
    }

    /**
     * LaneManager.updateAll removes the remaining living enemy units once this returns true.
     */
    public boolean isStrongholdDestroyed()
    {
        return stronghold.health <= 0.0F;
    }

    public void onEnter()
    {
    }

    public void onExit()
    {
    }
}
