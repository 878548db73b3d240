package com.melverio.fortconquer.animation;

/**
 * Unit tables. Unit ids 0-7 are team 0, 8-15 team 1 and 16-19 team 2.
 */
public class UnitConstants
{
    /** First unit id of each team; the same table as GameConfig.unitIdOffsets. */
    static final int[] typeOffsets = GameConfig.unitIdOffsets;

    public static final int HEALTH = 0, ATTACK = 1, DEFENSE = 2, RANGE = 3, SPEED = 4, COST = 5;

    /**
     * Per unit id: health, attack, defense, range (lane positions), speed (pixels per second) and
     * energy cost.
     */
    public static final int[][] stats = {
            { 300, 30, 5, 3, 40, 10 }, { 380, 36, 8, 3, 40, 15 }, { 260, 48, 4, 12, 36, 20 },
            { 900, 70, 15, 3, 30, 45 }, { 450, 45, 10, 3, 44, 25 }, { 340, 60, 6, 14, 36, 30 },
            { 600, 55, 14, 4, 38, 35 }, { 520, 80, 10, 16, 34, 45 },
            { 320, 34, 6, 3, 42, 12 }, { 400, 40, 9, 3, 42, 18 }, { 280, 52, 5, 13, 36, 22 },
            { 480, 50, 12, 4, 40, 28 }, { 360, 66, 7, 15, 34, 32 }, { 650, 60, 16, 4, 36, 38 },
            { 560, 85, 11, 17, 32, 45 }, { 800, 95, 18, 5, 30, 55 },
            { 1200, 90, 20, 5, 26, 60 }, { 1500, 100, 24, 5, 24, 70 }, { 1100, 120, 18, 18, 24, 75 },
            { 1800, 130, 28, 6, 22, 90 } };

    /** Elite soldiers' head, body and weapon part ids, by tier. */
    static final int[][] eliteCombos = {
            { 0, 8, 4 }, { 1, 9, 5 }, { 8, 2, 10 }, { 4, 12, 6 },
            { 9, 5, 13 }, { 6, 14, 7 }, { 12, 3, 15 }, { 13, 7, 11 } };
}
