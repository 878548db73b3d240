package com.melverio.fortconquer.animation;

/**
 * A unit's state. The STAND states are between steps: LaneManager.updateAll starts the next step
 * (attack, walk or celebrate) only from them.
 */
public enum UnitState
{
    UNIT_STAND_WALKING,
    UNIT_STAND_ATTACKING,
    UNIT_WALKING,
    UNIT_ATTACKING,
    UNIT_CELEBRATING,
    UNIT_DEAD
}
