/*
 * Checks that a lane picks out its only unit as the highest-priority target. A lane is built on
 * the started game scene, one soldier is added at 80, past sixty, and the search must return that
 * same instance.
 */
package com.melverio.fortconquer.animation;

import static org.junit.Assert.assertSame;

import com.mellario.david.fortconquer.GameActivity;
import com.melverio.fortconquer.FreshSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaneManagerTest
{
    @Test
    public void theOnlyPlayerUnitPastSixtyIsTheHighestPriority() throws Exception
    {
        FreshSave.forget();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        LaneManager lane = new LaneManager(activity.mGameScene, 0);
        Soldier soldier = new Soldier(1, 1, 1, true);
        lane.addUnit(soldier, 80);
        // The unit at index 0 of the lane's list counts too.
        assertSame(soldier, lane.findHighestPriority());
    }
}
