/*
 * Checks PlayerData's saving and loading of cards, currencies, stamina, experience, upgrades and a
 * record restored from a text file. Each test starts from forgotten preferences and a fresh
 * activity; restart tests start further activities and compare lists of cards by their text. The
 * currency methods add a signed amount, refuse results below zero and cap the totals. The record
 * file is deleted after each test, with its folder only when the test made it.
 */
package com.melverio.fortconquer.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mellario.david.fortconquer.GameActivity;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.FreshSave;
import com.melverio.fortconquer.PreferenceStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest
{
    /**
     * Fixed path the restore reads; tearDown removes it after each test.
     */
    private static final File RECORD = new File("/mnt/sdcard/infinitewar.txt");

    private GameActivity activity;
    /**
     * True only when this test created the folder, so tearDown never deletes a folder that was
     * there before.
     */
    private boolean madeSdCard;

    /**
     * Cards are compared by their text, so lists from different loads can be checked for equal
     * contents.
     */
    private static List<String> texts(Object[] cards)
    {
        List<String> out = new ArrayList<String>();
        for (Object card : cards)
            out.add(String.valueOf(card));
        return out;
    }

    @Before
    public void setUp() throws Exception
    {
        FreshSave.forget();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        RECORD.delete();
        if (madeSdCard)
            RECORD.getParentFile().delete();
    }

    @Test
    public void newGameSavesStartingCardsAndSlotsAndRestartLoadsThem() throws Exception
    {
        PlayerData player = activity.mPlayer;
        // A new game owns the cards of kinds 0, 2, 9 and 10, saved as a count of 4.
        List<String> owned = texts(new Card[] { Card.createByKind(0), Card.createByKind(2), Card.createByKind(9), Card.createByKind(10) });
        assertEquals(owned, texts(player.getOwnedCards().toArray()));
        assertEquals(4, PreferenceStore.getCardNum(activity));
        assertEquals(new BasicCard(), PlayerData.battleSlots[0]);
        assertEquals(Card.createByKind(9), PlayerData.battleSlots[6]);
        List<String> slots = texts(PlayerData.battleSlots);
        List<String> deck = texts(player.getChosenCards().toArray());

        // A second start must load the same owned cards, deck and battle slots from the save.
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(owned, texts(again.mPlayer.getOwnedCards().toArray()));
        assertEquals(deck, texts(again.mPlayer.getChosenCards().toArray()));
        assertEquals(slots, texts(PlayerData.battleSlots));
    }

    @Test
    public void aHighLevelPlayersStartingDeckIsSavedWhole()
    {
        PlayerData player = activity.mPlayer;
        // Cards 3 to 6 are added and saved while the saved deck is emptied, and the level is set
        // to 30.
        for (int id = 3; id < 7; id++)
            player.getOwnedCards().add(Card.createById(id));
        player.saveOwnedCards();
        player.getChosenCards().clear();
        player.saveChosenCards();
        PreferenceStore.setVerifiedInt(activity, "player_level", 30);

        // The next start builds a deck of 6 and saves it whole: a third start reads back the same
        // deck.
        List<String> deck = texts(Robolectric.buildActivity(GameActivity.class).setup().get().mPlayer.getChosenCards().toArray());
        assertEquals(6, deck.size());
        assertEquals(deck, texts(Robolectric.buildActivity(GameActivity.class).setup().get().mPlayer.getChosenCards().toArray()));
    }

    @Test
    public void coinsAndCrystalsRefuseOverspendingAndAreCapped()
    {
        int coins = PlayerData.getCoins();
        // The amount is added: coins + (-coins - 1) = -1 is below zero, so it is refused and
        // nothing changes.
        assertFalse(PlayerData.spendCoins(-coins - 1));
        assertEquals(coins, PlayerData.getCoins());
        // Adding 20,000,000 succeeds but the total is capped at 9,999,999, also in the saved
        // value.
        assertTrue(PlayerData.spendCoins(20000000));
        assertEquals(9999999, PlayerData.getCoins());
        assertEquals(9999999, PreferenceStore.getCoinValue(activity, "total_coin"));
        // Refused like the coin case; a large gain is capped at 99,999.
        assertFalse(PlayerData.spendCrystals(-1));
        assertTrue(PlayerData.spendCrystals(200000));
        assertEquals(99999, PreferenceStore.getCoinValue(activity, "TOTAL_CRYSTAL"));
    }

    @Test
    public void staminaExpAndUpgrades()
    {
        PlayerData player = activity.mPlayer;
        int level = PlayerData.getPlayerLevel();
        // The arena cost is 10 plus 2 per level above 1: 10 at level 1, 14 at level 3.
        assertEquals(10 + 2 * (level - 1), PlayerData.getArenaCost());
        PlayerData.changeStamina(-PlayerData.getMaxStamina());
        assertEquals(0, PlayerData.getStamina());
        int deficit = PlayerData.calcStaminaDeficit();
        // The deficit is max stamina divided by 10, rounded up: 55 stamina missing gives 6
        // crystals.
        assertEquals((PlayerData.getMaxStamina() + 9) / 10, deficit);
        // Without crystals to pay, regeneration leaves stamina empty.
        PlayerData.applyStaminaRegen();
        assertEquals(0, PlayerData.getStamina());
        // Spending the deficit as a positive amount gives exactly the crystals needed; the regen
        // then uses them all and fills stamina.
        PlayerData.spendCrystals(deficit);
        PlayerData.applyStaminaRegen();
        assertEquals(0, PlayerData.getCrystals());
        assertEquals(PlayerData.getMaxStamina(), PlayerData.getStamina());
        PlayerData.spendArenaStamina();
        assertEquals(PlayerData.getMaxStamina() - PlayerData.getArenaCost(), PlayerData.getStamina());

        // Exactly the requirement raises the level by one, saved under "player_level".
        PlayerData.addExp(PlayerData.getLevelExpRequirement());
        assertEquals(level + 1, PlayerData.getPlayerLevel());
        assertEquals(level + 1, PreferenceStore.getCoinValue(activity, "player_level"));

        player.upgradeFort();
        assertEquals(2, PreferenceStore.getCoinValue(activity, "Fort_LEVEL"));
        int exp = player.getMineralExp();
        player.upgradeMineral();
        // Upgrading the mineral adds the level 1 upgrade cost to its experience.
        assertEquals(exp + player.getUpgradeCost(1), player.getMineralExp());
    }

    @Test
    public void restoreRecordReadsTheSdCardFile() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdirs returns true only when it made the folder.
        madeSdCard = RECORD.getParentFile().mkdirs();
        Card card = Card.createById(12);
        card.level = 4;
        int coins = PlayerData.getCoins();
        // "total_coin=12x" is not a number and MINERAL_LEVEL=99 is out of range; the checks below
        // show how each is handled.
        Files.write(RECORD.toPath(), ("card_num=1\ncard0=" + card + "\nlevel_passed0=12\npack_number=5\n"
                + "total_coin=12x\nTOTAL_CRYSTAL=500\nFort_LEVEL=7\nMINERAL_LEVEL=99\n").getBytes("UTF-8"));

        assertTrue(activity.mPlayer.restoreRecord());
        // A passed level of 12 in slot 0 makes stage 13 current.
        assertEquals(13, FortConquerActivity.sCurrentStage);
        assertEquals(13, activity.mStageData.stage);
        assertEquals(12, PreferenceStore.getLevelPassed(activity, 0));
        assertEquals(card.toString(), PreferenceStore.getCard(activity, 0));
        assertTrue(activity.mPlayer.getOwnedCards().contains(card));
        // The unreadable coin value leaves coins as they were.
        assertEquals(coins, PlayerData.getCoins());
        assertEquals(500, PlayerData.getCrystals());
        assertEquals(5, activity.mPlayer.getPackNumber());
        assertEquals(7, activity.mPlayer.getFortLevel());
        // The mineral level 99 is limited to 60.
        assertEquals(60, activity.mPlayer.getMineralLevel());
    }
}
