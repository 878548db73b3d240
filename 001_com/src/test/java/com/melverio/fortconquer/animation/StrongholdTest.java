/*
 * Checks that damage reaching a player's stronghold through a lane lowers its health, its digit
 * displays and its health bar, and defeats the player at zero. The test builds a GameActivity
 * after clearing the save and takes the player's stronghold. It aims a new enemy Soldier at the
 * fort and damages it through the lane manager at index 2.
 */
package com.melverio.fortconquer.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellario.david.fortconquer.GameActivity;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.hud.HealthBar;
import com.melverio.fortconquer.util.NumberDisplay;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrongholdTest
{
    private GameActivity activity;

    @Before
    public void setUp() throws Exception
    {
        // Clearing runs before the activity is built, so the new activity cannot start from state
        // that an earlier test left behind.
        FreshSave.forget();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Joins the current tile index of each visible digit sprite, so the tile index is taken as the
     * digit shown. Hidden slots add nothing, which is why a display of zero reads "0".
     */
    private static String shown(NumberDisplay digits)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++)
        {
            TiledSprite digit = (TiledSprite) digits.getChild(i);
            if (digit.isVisible())
                text.append(digit.getCurrentTileIndex());
        }
        return text.toString();
    }

    private static float percent(Stronghold fort) throws Exception
    {
        // The health bar is read through its private field; renaming the field makes
        // getDeclaredField throw NoSuchFieldException and fails the test.
        Field bar = Stronghold.class.getDeclaredField("healthBar");
        bar.setAccessible(true);
        return ((HealthBar) bar.get(fort)).getPercent();
    }

    @Test
    public void enemyHitsLowerTheFortUntilItFalls() throws Exception
    {
        // A new game's fort is level 1: 3000 health.
        Stronghold fort = activity.mPlayer.getStronghold();
        // A delta of 0 demands exact equality.
        assertEquals(3000.0F, fort.getHealth(), 0.0F);
        Soldier enemy = new Soldier(0, 0, 0, false);
        enemy.init();
        enemy.setTarget(fort, 1);
        LaneManager lane = activity.mGameScene.lanes[2];

        // The fort drops from 3000 to 2000 health. The bar shows 2000 / 3000 * 100 = 66.67, which
        // is 200/3.
        lane.damageTargets(enemy, 1000.0F);
        assertEquals(2000.0F, fort.getHealth(), 0.0F);
        assertEquals("2000", shown(fort.healthDigits));
        assertEquals("3000", shown(fort.maxHealthDigits));
        assertEquals(200.0F / 3.0F, percent(fort), 0.01F);
        assertEquals(enemy, fort.opponent);
        assertFalse(activity.mPlayer.isDefeated());

        // 5000 is more than the 2000 left, but health stops at 0 rather than going to -3000.
        lane.damageTargets(enemy, 5000.0F);
        assertEquals(0.0F, fort.getHealth(), 0.0F);
        assertEquals(UnitState.UNIT_DEAD, fort.state);
        assertEquals("0", shown(fort.healthDigits));
        assertEquals(0.0F, percent(fort), 0.0F);
        assertTrue(activity.mPlayer.isDefeated());
    }
}
