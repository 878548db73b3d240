/*
 * Turns motion XML data into AndEngine entity modifiers for each team's units. init stores the
 * asset manager and fills the shared FlashMotionCache, either from a saved cache file or by
 * parsing every valid motion XML. It then reads pivot and origin points from that cache for slots
 * 0 and 2, plus slot 7 for team 0, so it must run before the other methods here. isValidMotion
 * decides which team, unit and slot combinations have a motion, and getMotionInfo repeats the file
 * naming of preloadMotions to find them. createModifiers splits a motion's key frames into phases
 * by frame number and builds forward and mirrored steps for each phase, and buildModifiers stores
 * the first three phases for every unit and slot.
 */
package com.melverio.fortconquer.animation;

import android.content.Context;
import android.content.res.AssetManager;

import com.melverio.andplugin.FlashMotionCache;
import com.melverio.andplugin.FlashMotionCache.KeyFrameInfo;
import com.melverio.fortconquer.FortConquerActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeInModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;

public abstract class MotionLoader {

    /**
     * Frames per second of the motion data; frame differences are divided by it to get step
     * durations in seconds.
     */
    public static final float frameRate = 24.0F;
    /**
     * Frame 24, one second in. Frames before it form the early phase, and it gets a single key
     * step of its own.
     */
    public static final int keyFrameBase = (int) frameRate;

    /**
     * Set by init and used by preloadMotions to open the XML assets, so it is null until init
     * runs.
     */
    protected static AssetManager assets;

    /**
     * Per-unit pivot and origin points, indexed by unit within the team and filled by loadPivots
     * for slots 0, 2 and 7. The array sizes match the unit counts used there: eight for teams 0
     * and 1, and four for team 2.
     */
    protected static final Vector2[] type0Slot0Pivots = new Vector2[8];
    protected static final Vector2[] type0Slot0Origins = new Vector2[8];
    protected static final Vector2[] type0Slot2Pivots = new Vector2[8];
    protected static final Vector2[] type0Slot2Origins = new Vector2[8];
    protected static final Vector2[] type0Slot7Pivots = new Vector2[8];
    protected static final Vector2[] type0Slot7Origins = new Vector2[8];

    protected static final Vector2[] type1Slot0Pivots = new Vector2[8];
    protected static final Vector2[] type1Slot0Origins = new Vector2[8];
    protected static final Vector2[] type1Slot2Pivots = new Vector2[8];
    protected static final Vector2[] type1Slot2Origins = new Vector2[8];

    protected static final Vector2[] type2Slot0Pivots = new Vector2[4];
    protected static final Vector2[] type2Slot0Origins = new Vector2[4];
    protected static final Vector2[] type2Slot2Pivots = new Vector2[4];
    protected static final Vector2[] type2Slot2Origins = new Vector2[4];

    /**
     * Length in frames of the mid phase, indexed by team. For team 0 the mid phase runs from frame
     * 25 to 24 + 29 = 53, and frame 54 is the gap between mid and late.
     */
    public static final float[] phaseLengths = new float[]{29F, 21F, 36F,};

    public static final float[] secondaryPhaseLengths = new float[]{41F, 21F, 36F,};

    /**
     * Frame number of the loop point, indexed by team. The first key frame at or past it becomes a
     * one-frame step back to the first key frame's pose. Frames after it, up to 200, form the
     * extra phase.
     */
    public static final int[] loopLengths = new int[]{96, 68, 61,};

    /**
     * Shared buffer for building motion file names. Every user resets it with setLength(0) first,
     * and getMotionInfo holds the class lock while it uses the buffer.
     */
    protected static final StringBuffer pathBuilder = new StringBuffer();

    /**
     * The order matters: assets must be set before preloadMotions can run, and loadPivots reads
     * motion infos that loadMotionData has just put into the cache.
     */
    public static void init(FortConquerActivity gameScene) {
        assets = gameScene.getAssets();
        loadMotionData(gameScene);
        loadPivots();
    }

    /**
     * Each call expects the cache to hold the file for that slot for every unit of the team.
     */
    protected static void loadPivots() {
        loadPivotArrays(0, 8, 0, type0Slot0Pivots, type0Slot0Origins);
        loadPivotArrays(1, 8, 0, type1Slot0Pivots, type1Slot0Origins);
        loadPivotArrays(2, 4, 0, type2Slot0Pivots, type2Slot0Origins);

        loadPivotArrays(0, 8, 2, type0Slot2Pivots, type0Slot2Origins);
        loadPivotArrays(1, 8, 2, type1Slot2Pivots, type1Slot2Origins);
        loadPivotArrays(2, 4, 2, type2Slot2Pivots, type2Slot2Origins);

        loadPivotArrays(0, 8, 7, type0Slot7Pivots, type0Slot7Origins);
    }

    /**
     * The cache an earlier start wrote is read from the app's files. If that fails, every motion
     * XML is parsed instead.
     */
    protected static void loadMotionData(FortConquerActivity activity) {
        // openFileInput throws FileNotFoundException, which is an IOException, when no cache has
        // been saved yet, so the first run goes to the parsing branch.
        try (InputStream in = activity.openFileInput("AllMotions.oos")) {
            FlashMotionCache.INSTANCE.restoreMotionData(in);
        } catch (IOException e) {
            e.printStackTrace();
            // no cached motion data: parse the xml files and cache the result
            preloadMotions(0, 8, 23);
            preloadMotions(1, 8, 27);
            preloadMotions(2, 4, 32);
            // A failed write is only logged, so the next start parses the XML again.
            try (FileOutputStream out = activity.openFileOutput(
                    "AllMotions.oos", Context.MODE_PRIVATE)) {
                FlashMotionCache.INSTANCE.saveMotionData(out);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads each valid motion of a team into the cache from its XML asset. A regular motion lives
     * at gfx/xml/<unit>/<unit>_<suffix>.xml, with the suffix taken by slot from the team's motion
     * names. Slots 14 to 21 are special cases, and getMotionInfo must follow the same rules so its
     * lookups find what was loaded.
     */
    protected static void preloadMotions(int team, int heroClansCount,
                                         int maxMotions) {
        String[] heroClasses = GameConfig.unitNames[team];
        String[] suffixes = GameConfig.motionNames[team];
        for (int i = 0; i < heroClansCount; ++i) {
            for (int j = 0; j < maxMotions; ++j) {
                if (isValidMotion(team, i, j)) {
                    // The buffer is reset twice: once to build the directory and once to build the
                    // bare file name.
                    pathBuilder.setLength(0);
                    pathBuilder.append("gfx/xml/").append(
                            heroClasses[i]).append("/");
                    String dir = pathBuilder.toString();
                    pathBuilder.setLength(0);
                    pathBuilder.append(heroClasses[i]).append("_").append(
                            suffixes[j]).append(".xml");
                    String file = pathBuilder.toString();

                    // Slot 15 is loaded only for team 2 and for team 0 unit 3, which uses the
                    // Gorilla attack file instead of its own name. Every other unit loads nothing
                    // for this slot.
                    if (j == 15) {
                        if (team == 2) {
                            FlashMotionCache.INSTANCE.initMotionInfos(assets, dir, file);
                        } else if (team == 0 && i == 3) {
                            FlashMotionCache.INSTANCE.initMotionInfos(assets,
                                    "gfx/xml/Gorilla/",
                                    "Gorilla_attack_1.xml");
                        }
                    } else if (j == 14) {
                        // slot 14 has no motion file
                    } else if (j == 16) {
                        if (team != 2 && isValidMotion(team, i, j)) {
                            FlashMotionCache.INSTANCE.initMotionInfos(assets, dir, file);
                        }
                    } else if (j == 17) {
                        if (team != 2 && isValidMotion(team, i, j)) {
                            FlashMotionCache.INSTANCE.initMotionInfos(assets, dir, file);
                        }
                    } else if (j == 18) {
                        // Slots 18 to 21 load shared effect files from gfx/xml/ that do not depend
                        // on the unit, so the same file is passed once for each unit.
                        FlashMotionCache.INSTANCE.initMotionInfos(assets,
                                "gfx/xml/", "Blood.xml");
                    } else if (j == 19) {
                        FlashMotionCache.INSTANCE.initMotionInfos(assets,
                                "gfx/xml/", "ghost.xml");
                    } else if (j == 20) {
                        FlashMotionCache.INSTANCE.initMotionInfos(assets,
                                "gfx/xml/", "die_effect.xml");
                    } else if (j == 21) {
                        FlashMotionCache.INSTANCE.initMotionInfos(assets,
                                "gfx/xml/", "die_blood.xml");
                    } else {
                        FlashMotionCache.INSTANCE.initMotionInfos(assets, dir, file);
                    }
                }
            }
        }
    }

    /**
     * Reads the pivot and origin of one slot for each unit from the cache, looked up by file name
     * alone. On each axis the origin is size times geometric point plus offset: width 100,
     * geomPointX 0.5 and left -10 give x = 40. With a null originArray, only pivots are stored.
     */
    protected static void loadPivotArrays(int team, int heroClansCount,
                                          int slotIndex, Vector2[] pivotArray, Vector2[] originArray) {
        String[] heroClasses = GameConfig.unitNames[team];
        String[] suffixes = GameConfig.motionNames[team];
        for (int i = 0; i < heroClansCount; ++i) {
            pathBuilder.setLength(0);
            pathBuilder.append(heroClasses[i]).append("_")
                    .append(suffixes[slotIndex]).append(".xml");
            FlashMotionCache.MotionInfo motionInfo = FlashMotionCache.INSTANCE
                    .getMotionInfos(pathBuilder.toString());
            float width = motionInfo.width * motionInfo.geomPointX
                    + motionInfo.left;
            float height = motionInfo.height * motionInfo.geomPointY
                    + motionInfo.top;
            float pivotX = motionInfo.pX;
            float pivotY = motionInfo.pY;
            pivotArray[i] = new Vector2();
            pivotArray[i].x = pivotX;
            pivotArray[i].y = pivotY;
            if (originArray != null) {
                originArray[i] = new Vector2();
                originArray[i].x = width;
                originArray[i].y = height;
            }
        }
    }

    /**
     * Builds modifiers at speed 1 with considerBB false for every unit and slot. Only groups 0 to
     * 5 (the early, mid and late forward and inverse arrays) are copied, into
     * array[group][unit][slot], so array needs at least six groups sized for the units and slots.
     * Slots with no motion leave their entries untouched.
     */
    protected static void buildModifiers(int team, int heroClansCount,
                                         int actionsCount, IEntityModifier[][][][] array) {
        for (int i = 0; i < heroClansCount; ++i) {
            for (int j = 0; j < actionsCount; ++j) {
                IEntityModifier[][] modifiers = createModifiers(team, i, j,
                        1.0F, false);
                if (modifiers != null) {
                    array[0][i][j] = modifiers[0];
                    array[1][i][j] = modifiers[1];
                    array[2][i][j] = modifiers[2];
                    array[3][i][j] = modifiers[3];
                    array[4][i][j] = modifiers[4];
                    array[5][i][j] = modifiers[5];
                }
            }
        }
    }

    /**
     * Returns twelve arrays: early, mid, late, extra, key and loop, each given as a forward array
     * at an even index followed by its mirrored inverse. A phase with no frames is null, and the
     * result is null for an invalid or missing motion. A first pass counts frames per phase, and a
     * second builds one step per key frame.
     */
    protected static IEntityModifier[][] createModifiers(int team,
                                                         int heroClansIndex, int slotIndex, float speed,
                                                         boolean considerBB) {
        IEntityModifier[][] modifiers = new IEntityModifier[12][];
        if (speed <= 0) {
            speed = 1;
        }
        if (!isValidMotion(team, heroClansIndex, slotIndex)) {
            return null;
        }
        FlashMotionCache.MotionInfo motionInfo = getMotionInfo(team,
                heroClansIndex, slotIndex);
        if (motionInfo == null) {
            return null;
        }
        final Vector<KeyFrameInfo> keyFrames = motionInfo.keyFrameCache;
        final int frameCount = keyFrames.size();
        int earlyRotCnt = 0;
        int midRotCnt = 0;
        int lateRotCnt = 0;
        int extraRotCnt = 0;
        int earlyStartIndex = 0;
        int midStartIndex = 0;
        int lateStartIndex = 0;
        int extraStartIndex = 0;

        float currentRotation = motionInfo.pRotation;
        float targetRotation = motionInfo.pRotation;
        float currentScaleX = motionInfo.pScaleX;
        float currentScaleY = motionInfo.pScaleY;
        // Phases by frame number for team 0: early 1 to 23, key 24, mid 25 to 53, gap 54, late 55
        // to 95, loop 96, extra 97 to 200. Each start index is the vector position of a phase's
        // first frame. It is later subtracted from a frame's position to get that frame's slot in
        // the array, so a phase's frames must be contiguous in the vector.
        for (int i = 0; i < frameCount; ++i) {
            KeyFrameInfo kf = keyFrames.get(i);
            if (kf.index == 0)
                continue;

            if (kf.index < MotionLoader.keyFrameBase) {
                ++earlyRotCnt;
                if (earlyStartIndex == 0) {
                    earlyStartIndex = i;
                }
            } else if (kf.index == MotionLoader.keyFrameBase) {
                // the key frame gets a single step of its own
            } else if (kf.index <=
                    MotionLoader.keyFrameBase
                            + MotionLoader.phaseLengths[team]) {
                ++midRotCnt;
                if (midStartIndex == 0) {
                    midStartIndex = i;
                }
            } else if (kf.index == MotionLoader.keyFrameBase
                    + MotionLoader.phaseLengths[team] + 1) {
                // the frame between the mid and late phases gets no step
            } else if (kf.index < MotionLoader.loopLengths[team]) {
                ++lateRotCnt;
                if (lateStartIndex == 0) {
                    lateStartIndex = i;
                }
            } else if (kf.index == MotionLoader.loopLengths[team]) {
                // the loop frame gets a single step of its own
            } else if (kf.index <= 200) {
                ++extraRotCnt;
                if (extraStartIndex == 0) {
                    extraStartIndex = i;
                }
            }
        }

        IEntityModifier[] earlyRot = null;
        IEntityModifier[] earlyRotInvers = null;
        IEntityModifier[] midRot = null;
        IEntityModifier[] midRotInvers = null;
        IEntityModifier[] lateRot = null;
        IEntityModifier[] lateRotInvers = null;
        IEntityModifier[] extraRot = null;
        IEntityModifier[] extraRotInvers = null;
        IEntityModifier[] keyRot = null;
        IEntityModifier[] keyRotInvers = null;
        IEntityModifier[] loopRot = null;
        IEntityModifier[] loopRotInvers = null;
        if (earlyRotCnt > 0) {
            earlyRot = new IEntityModifier[earlyRotCnt];
            earlyRotInvers = new IEntityModifier[earlyRotCnt];
        }
        if (midRotCnt > 0) {
            midRot = new IEntityModifier[midRotCnt];
            midRotInvers = new IEntityModifier[midRotCnt];
        }
        if (lateRotCnt > 0) {
            lateRot = new IEntityModifier[lateRotCnt];
            lateRotInvers = new IEntityModifier[lateRotCnt];
        }
        if (extraRotCnt > 0) {
            extraRot = new IEntityModifier[extraRotCnt];
            extraRotInvers = new IEntityModifier[extraRotCnt];
        }
        int previousFrame = 0;
        boolean isLoopMotion = false;
        // previousFrame is the frame number of the last placed step, starting from 0.
        for (int i = 1; i < frameCount; ++i) {
            KeyFrameInfo kf = keyFrames.get(i);
            KeyFrameInfo preKf = keyFrames.get(i - 1);
            // frame number of this key frame, kept even when kf is replaced by the first key frame
            int index = kf.index;
            if (index == 0)
                continue;

            // The first frame at or past the loop point takes the first key frame's values, so its
            // move, rotation, scale and fade lead back to the starting pose. For team 2 the gap
            // frame, 24 + 36 + 1, equals the loop length 61. The counting pass treats frame 61 as
            // the gap, but this pass tests the loop first.
            if (!isLoopMotion
                    && index >= MotionLoader.loopLengths[team]) {
                kf = keyFrames.get(0);
            }


            // A zero scale is read as 1. This writes into the cached key frames, so later calls
            // for the same motion see 1.
            if (kf.pScaleX == 0) {
                kf.pScaleX = 1;
            }
            if (kf.pScaleY == 0) {
                kf.pScaleY = 1;
            }
            if (preKf.pScaleX == 0) {
                preKf.pScaleX = 1;
            }
            if (preKf.pScaleY == 0) {
                preKf.pScaleY = 1;
            }
            // speed scales duration, so a larger value plays slower. With speed 1, previousFrame 24
            // and index 30, the step lasts 6 / 24 = 0.25 s. The loop step lasts one frame, speed /
            // 24. Frames after the loop ignore speed.
            float duration = speed * ((index - previousFrame) / frameRate);
            if (!isLoopMotion && index >= MotionLoader.loopLengths[team]) {
                duration = speed * (1 / frameRate);
            } else if (index > MotionLoader.loopLengths[team]) {
                duration = (index - previousFrame) / frameRate;
            }
            IEntityModifier rotate = null;
            IEntityModifier move = null;
            IEntityModifier scale = null;
            IEntityModifier alpha = null;
            IEntityModifier rotateInver = null;
            IEntityModifier moveInver = null;
            IEntityModifier scaleInver = null;

            // Rotation is always built for slot 1. Otherwise it is built only when considerBB is
            // false, the frame rotation is not 360, and the target differs from the current
            // rotation by at least one degree. The target is the motion's base rotation plus the
            // frame's rotation, and the inverse negates both ends to mirror the turn.
            if (slotIndex == 1
                    || !considerBB
                    && (kf.rotation != 360 && Math.abs(motionInfo.pRotation
                    + kf.rotation - currentRotation) >= 1.0F)) {
                targetRotation = motionInfo.pRotation + kf.rotation;
                rotate = new RotationModifier(duration, currentRotation,
                        targetRotation);
                rotateInver = new RotationModifier(duration, -currentRotation,
                        -targetRotation);
                // The loop step does not advance currentRotation, so the first extra step starts
                // from the rotation reached before the loop.
                if (index < MotionLoader.loopLengths[team] || isLoopMotion) {
                    currentRotation = targetRotation;
                }
            }

            // Moves are relative to the previous key frame and are skipped when both axes change
            // by less than 0.1. The inverse negates only x, mirroring the motion horizontally
            // while keeping vertical moves.
            if (Math.abs(kf.pX - preKf.pX) >= 0.1F
                    || Math.abs(kf.pY - preKf.pY) >= 0.1F) {
                move = new MoveByModifier(duration, kf.pX - preKf.pX, kf.pY
                        - preKf.pY);
                moveInver = new MoveByModifier(duration, -(kf.pX - preKf.pX),
                        kf.pY - preKf.pY);
            }

            // Scale changes under 0.02 on both axes are skipped. The target is frame scale times
            // base scale: a frame scale of 1.2 with a base of 0.5 gives 0.6. Mirroring leaves
            // scale unchanged, so the inverse reuses the same modifier; fades and delays below do
            // the same.
            if (Math.abs(kf.pScaleX - preKf.pScaleX) >= 0.02F
                    || Math.abs(kf.pScaleY - preKf.pScaleY) >= 0.02F) {
                float newScaleX = kf.pScaleX * motionInfo.pScaleX;
                float newScaleY = kf.pScaleY * motionInfo.pScaleY;
                scale = new ScaleModifier(duration, currentScaleX, newScaleX,
                        currentScaleY, newScaleY);
                if (index < MotionLoader.loopLengths[team] || isLoopMotion) {
                    currentScaleX = newScaleX;
                    currentScaleY = newScaleY;
                }
                scaleInver = scale;
            }

            // A blank frame after a visible one fades out, and a visible frame after a blank one
            // fades in. Blank after blank leaves alpha null and falls through to the transforms. When
            // a fade exists, it replaces any move, rotate or scale for that step.
            if (kf.bBlank) {
                if (!preKf.bBlank) {
                    alpha = new FadeOutModifier(duration,
                            new EaseOutFunction());
                }
            } else if (!kf.bBlank && preKf.bBlank) {
                EaseInFunction easing = new EaseInFunction();
                alpha = new FadeInModifier(duration, easing);
            }

            // Whichever of rotate, move and scale exist are joined in one ParallelEntityModifier.
            // With none of them, a delay of the same length keeps the timing.
            IEntityModifier forward = null;
            IEntityModifier backward = null;
            if (alpha != null) {
                forward = alpha;
                backward = alpha;
            } else if (rotate != null && move != null && scale != null) {
                forward = new ParallelEntityModifier(rotate, move, scale);
                backward = new ParallelEntityModifier(rotateInver, moveInver,
                        scaleInver);
            } else if (rotate != null && move != null) {
                forward = new ParallelEntityModifier(move, rotate);
                backward = new ParallelEntityModifier(rotateInver, moveInver);
            } else if (rotate != null && scale != null) {
                forward = new ParallelEntityModifier(rotate, scale);
                backward = new ParallelEntityModifier(rotateInver, scaleInver);
            } else if (move != null && scale != null) {
                forward = new ParallelEntityModifier(move, scale);
                backward = new ParallelEntityModifier(moveInver, scaleInver);
            } else if (rotate != null) {
                forward = rotate;
                backward = rotateInver;
            } else if (move != null) {
                forward = move;
                backward = moveInver;
            } else if (scale != null) {
                forward = scale;
                backward = scaleInver;
            } else {
                forward = new DelayModifier(duration);
                backward = forward;
            }

            // Placement uses the same frame bounds as the counting pass, except that the loop test
            // comes before the gap test.
            if (index < MotionLoader.keyFrameBase) {
                earlyRot[i - earlyStartIndex] = forward;
                earlyRotInvers[i - earlyStartIndex] = backward;
            } else if (index == MotionLoader.keyFrameBase) {
                // Only one key step is kept; if several frames carry frame number 24, the last one
                // wins.
                keyRot = new IEntityModifier[]{
                        forward
                };
                keyRotInvers = new IEntityModifier[]{
                        backward
                };
            } else if (index <=
                    MotionLoader.keyFrameBase
                            + MotionLoader.phaseLengths[team]) {
                midRot[i - midStartIndex] = forward;
                midRotInvers[i - midStartIndex] = backward;
            } else if (!isLoopMotion
                    && index >= MotionLoader.loopLengths[team]) {
                // After this, isLoopMotion is true, so later frames past the loop point go to the
                // extra phase and use durations without speed.
                loopRot = new IEntityModifier[]{
                        forward
                };
                loopRotInvers = new IEntityModifier[]{
                        backward
                };
                isLoopMotion = true;
            } else if (index == MotionLoader.keyFrameBase
                    + MotionLoader.phaseLengths[team] + 1) {
                // the frame between the mid and late phases gets no step
            } else if (index < MotionLoader.loopLengths[team]) {
                // The gap frame's step was built but dropped, yet previousFrame still advanced to
                // it. So for team 0, a late frame 60 right after gap frame 54 lasts 6 frames.
                lateRot[i - lateStartIndex] = forward;
                lateRotInvers[i - lateStartIndex] = backward;
            } else if (index > MotionLoader.loopLengths[team] && index <= 200) {
                extraRot[i - extraStartIndex] = forward;
                extraRotInvers[i - extraStartIndex] = backward;
            } else {
                // frames past 200 are dropped, as the counting pass does; the previous frame
                // number is kept for the next duration
                continue;
            }
            // Each frame that reaches here, including the key and gap frames, advances
            // previousFrame.
            previousFrame = index;
        }

        // This order is the layout that buildModifiers relies on for groups 0 to 5.
        modifiers[0] = earlyRot;
        modifiers[1] = earlyRotInvers;
        modifiers[2] = midRot;
        modifiers[3] = midRotInvers;
        modifiers[4] = lateRot;
        modifiers[5] = lateRotInvers;
        modifiers[6] = extraRot;
        modifiers[7] = extraRotInvers;
        modifiers[8] = keyRot;
        modifiers[9] = keyRotInvers;
        modifiers[10] = loopRot;
        modifiers[11] = loopRotInvers;

        return modifiers;
    }

    /**
     * Returns false only for the combinations listed below. A unit's global id is its index plus
     * the team's entry in unitIdOffsets. For team 1, slots 24 and 25 belong only to id 12, and
     * slot 26 only to id 15.
     */
    public static boolean isValidMotion(int team, int heroClansIndex,
            int slotIndex) {
        if (team == 1 && slotIndex == 24) {
            if (GameConfig.unitIdOffsets[team] + heroClansIndex != 12) {
                return false;
            }
        }
        if (team == 1 && slotIndex == 25) {
            if (GameConfig.unitIdOffsets[team] + heroClansIndex != 12) {
                return false;
            }
        }
        if (team == 1 && slotIndex == 26) {
            if (GameConfig.unitIdOffsets[team] + heroClansIndex != 15) {
                return false;
            }
        }
        // binarySearch needs slot1ExcludedUnits sorted in ascending order; a hit means the unit
        // has no slot 1 motion.
        if (slotIndex == 1
                && Arrays.binarySearch(GameConfig.slot1ExcludedUnits,
                        GameConfig.unitIdOffsets[team] + heroClansIndex) >= 0) {
            return false;
        }
        // slot3Enabled is indexed by the unit's index within the team, not by its global id.
        if (team == 0 && slotIndex == 3
                && GameConfig.slot3Enabled[heroClansIndex] == 0) {
            return false;
        }
        if (team == 1 && slotIndex == 3) {
            if (GameConfig.unitIdOffsets[team] + heroClansIndex == 15)
                return false;
        }
        // Slot 22 of team 0 exists only for unit 3; this returns before the team 2 check is
        // reached.
        if (team == 0 && slotIndex == 22) {
            return heroClansIndex == 3;
        }

        if (team == 2 && slotIndex == 26) {
            return false;
        }
        return true;
    }

    /**
     * Finds a motion's cached info by file name, applying the same slot rules as preloadMotions.
     * It returns null for slot 14, for slot 15 outside team 2 and team 0 unit 3, and for slots 16
     * and 17 when the team is 2 or the motion is invalid. The class lock guards the shared
     * pathBuilder.
     */
    protected static FlashMotionCache.MotionInfo getMotionInfo(int team,
            int heroClansIndex, int slotIndex) {
        synchronized (MotionLoader.class) {
            String[] heroClasses = GameConfig.unitNames[team];
            String[] suffixes = GameConfig.motionNames[team];
            pathBuilder.setLength(0);
            pathBuilder.append(heroClasses[heroClansIndex]);
            pathBuilder.append("_");
            pathBuilder.append(suffixes[slotIndex]);
            pathBuilder.append(".xml");

            FlashMotionCache.MotionInfo motionInfo = null;
            if (slotIndex == 15) {
                if (team == 2) {
                    motionInfo = FlashMotionCache.INSTANCE
                            .getMotionInfos(pathBuilder.toString());
                } else if (team == 0 && heroClansIndex == 3) {
                    motionInfo = FlashMotionCache.INSTANCE
                            .getMotionInfos("Gorilla_attack_1.xml");
                }
            } else if (slotIndex == 14) {
                // slot 14 has no motion
            } else if (slotIndex == 16) {
                if (team != 2 && isValidMotion(team, heroClansIndex, slotIndex)) {
                    motionInfo = FlashMotionCache.INSTANCE
                            .getMotionInfos(pathBuilder.toString());
                }
            } else if (slotIndex == 17) {
                if (team != 2 && isValidMotion(team, heroClansIndex, slotIndex)) {
                    motionInfo = FlashMotionCache.INSTANCE
                            .getMotionInfos(pathBuilder.toString());
                }
            } else if (slotIndex == 18) {
                motionInfo = FlashMotionCache.INSTANCE.getMotionInfos("Blood.xml");
            } else if (slotIndex == 19) {
                motionInfo = FlashMotionCache.INSTANCE.getMotionInfos("ghost.xml");
            } else if (slotIndex == 20) {
                motionInfo = FlashMotionCache.INSTANCE
                        .getMotionInfos("die_effect.xml");
            } else if (slotIndex == 21) {
                motionInfo = FlashMotionCache.INSTANCE
                        .getMotionInfos("die_blood.xml");
            } else {
                motionInfo = FlashMotionCache.INSTANCE.getMotionInfos(pathBuilder.toString());
            }

            return motionInfo;
        }
    }
}
