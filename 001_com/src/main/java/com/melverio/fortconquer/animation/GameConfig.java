package com.melverio.fortconquer.animation;

/**
 * Heroes and their motion slots per team. A motion file is gfx/xml/Hero/Hero_motion.xml.
 */
public class GameConfig
{
    public static final String[][] unitNames = {
            { "Footman", "Spearman", "Archer", "Gorilla", "Knight", "Crossbowman", "Guard", "Mage" },
            { "Raider", "Brute", "Slinger", "Wolf", "Hunter", "Ogre", "Shaman", "Warlord" },
            { "Golem", "Giant", "Dragon", "Titan" } };

    /**
     * Slot names per team: 23, 27 and 32 slots. Slots 18 to 21 name the shared effect files
     * that MotionLoader loads for them.
     */
    public static final String[][] motionNames = {
            { "walk", "aim", "attack_1", "attack_2", "hurt", "die", "win", "stand", "run", "jump",
                    "block", "charge", "cast", "fall", "idle", "special", "dash", "rise", "blood",
                    "ghost", "die_effect", "die_blood", "roar" },
            { "walk", "aim", "attack_1", "attack_2", "hurt", "die", "win", "stand", "run", "jump",
                    "block", "charge", "cast", "fall", "idle", "special", "dash", "rise", "blood",
                    "ghost", "die_effect", "die_blood", "taunt", "guard", "throw", "catch",
                    "summon" },
            { "walk", "aim", "attack_1", "attack_2", "hurt", "die", "win", "stand", "run", "jump",
                    "block", "charge", "cast", "fall", "idle", "special", "dash", "rise", "blood",
                    "ghost", "die_effect", "die_blood", "taunt", "guard", "stomp", "breath",
                    "summon", "fly", "land", "sweep", "grab", "rage" } };

    /** First unit id of each team: ids 0-7 are team 0, 8-15 team 1 and 16-19 team 2. */
    public static final int[] unitIdOffsets = { 0, 8, 16 };

    /** Unit ids without an aim motion (slot 1), sorted for binary search. */
    public static final int[] slot1ExcludedUnits = { 0, 1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 17, 19 };

    /** Per team 0 hero, 1 if it has a second attack (slot 3). */
    public static final int[] slot3Enabled = { 0, 1, 0, 1, 1, 0, 1, 0 };
}
