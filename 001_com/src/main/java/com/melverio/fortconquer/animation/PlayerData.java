/*
 * Keeps the player's progress and card collection. Static counters (coins, crystals, stamina,
 * experience, level, arena wins and losses, fort and mineral levels) are read from PreferenceStore
 * by loadStats and initPlayerData, and each mutator clamps its value and writes it back at once.
 * Coin and crystal changes also refresh ResourceCounterHud. An instance holds the battle side:
 * loadGame fills the owned cards, the chosen deck and the battle slots from storage, and
 * startBattle builds the stronghold and zeroes the per-battle counters. loadStats must run before
 * the constructor, which reads mineralLevel.
 */
package com.melverio.fortconquer.animation;

import android.os.Environment;
import android.util.Log;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.LevelTable;
import com.melverio.fortconquer.PackTable;
import com.melverio.fortconquer.PreferenceStore;
import com.melverio.fortconquer.scene.GameContext;
import com.melverio.fortconquer.hud.ResourceCounterHud;
import com.melverio.fortconquer.stage.StageInfo;
import com.melverio.fortconquer.stats.IntStat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.util.MathUtils;

public class PlayerData
{
   /**
    * Coins, crystals, energy and score are held in IntStat wrappers and read and written only
    * through get, set and add.
    */
   private static final IntStat coins = new IntStat();
   private static final IntStat crystals = new IntStat();
   private static final IntStat energy = new IntStat();
   private static final IntStat score = new IntStat();
   /**
    * Counts turns of the current battle; startBattle sets it back to 0.
    */
   private static int battleTurn;
   private static int playerLevel;
   public static final int STAMINA_BASE = 30;
   public static final int STAMINA_STEP = 10;
   private static final IntStat stamina = new IntStat();
   private static int playerExp;
   private static int arenaWon;
   private static int arenaLost;
   private static int lastReward;
   private static String playerName = "Player";
   public static final int COIN_REGEN_STEP = 10;
   public static final int MAX_PLAYER_LEVEL = 500;
   public static final int LEVEL_EXP_STEP = 100;
   public static final int MAX_ARENA_COST = 15;
   public static final int MIN_LEVEL = 1;
   public static final int CHOSEN_SLOTS = 5;
   public static final int BATTLE_SLOTS = 16;
   public static final int PACK_MIN = 3;
   public static final int MIN_PACK = 1;
   public static final int MAX_CARDS = 20;
   /**
    * Shared by every instance; it stays null until startBattle creates it, so isDefeated must not
    * be called before that.
    */
   protected static Stronghold stronghold;
   protected static int fortLevel;
   protected static int mineralLevel;
   protected static int mineralExpTotal;
   /**
    * Allocated by the constructor with 20 entries and filled by loadGame; a null entry is an empty
    * slot and is stored as a removed preference.
    */
   public static Card[] battleSlots = null;
   /**
    * Static, yet the constructor replaces it with a new list, so creating a PlayerData drops the
    * cards any earlier instance loaded.
    */
   protected static ArrayList<Card> ownedCards;
   protected static int cardCount;
   protected ArrayList<Card> reserveCards;
   /**
    * The chosen cards, at most six of them; they are saved and loaded under chosenPrefixKey with
    * indices 0 to 5.
    */
   protected ArrayList<Card> deck;
   /**
    * One counter per index 0 to 6, all zeroed by startBattle.
    */
   public static int[] usageCounts;
   protected static int[] tallies;
   protected int packNumber;

   protected float scale;
   protected StageInfo stageInfo;
   protected GameContext gameContext;

   public static int getCoins()
   {
      return coins.get();
   }

   public static int getCrystals()
   {
      return crystals.get();
   }

   public static int getEnergy()
   {
      return energy.get();
   }

   public static int getScore()
   {
      return score.get();
   }

   public static void incrementBattleTurn()
   {
      synchronized (PlayerData.class)
      {
         battleTurn += 1;
      }
   }

   public static int getBattleTurn()
   {
      return battleTurn;
   }

   public static int getPlayerLevel()
   {
      synchronized (PlayerData.class)
      {
         return playerLevel;
      }
   }

   /**
    * Grows by 2 per stage past the first and is capped at 1000. For example, stage 11 gives 30 + 2
    * * 10 = 50, and from stage 487 on the value is held at 1000.
    */
   public static int getMaxStamina()
   {
      synchronized (PlayerData.class)
      {
         int max = STAMINA_BASE + 2 * (FortConquerActivity.sCurrentStage - 1);
         if (max > 1000)
            max = 1000;

         return max;
      }
   }

   public static int getStamina()
   {
      synchronized (PlayerData.class)
      {
         return stamina.get();
      }
   }

   public static int getPlayerExp()
   {
      synchronized (PlayerData.class)
      {
         return playerExp;
      }
   }

   /**
    * Experience is a running total that is never reduced on level-up, so level L needs a total of
    * L * 100. Level 3 is left once the total reaches 300.
    */
   public static int getLevelExpRequirement()
   {
      synchronized (PlayerData.class)
      {
         return playerLevel * LEVEL_EXP_STEP;
      }
   }

   public static int getArenaCost()
   {
      synchronized (PlayerData.class)
      {
         // Level 1 costs 10 and level 50 costs 10 + 98 = 108. The cap of 200 is first reached at
         // level 96.
         int cost = 10 + 2 * (playerLevel - 1);
         if (cost > 200)
            cost = 200;

         return cost;
      }
   }

   public static String getPlayerName()
   {
      synchronized (PlayerData.class)
      {
         return playerName;
      }
   }

   public static int getArenaWon()
   {
      return arenaWon;
   }

   public static void addArenaWon()
   {
      synchronized (PlayerData.class)
      {
         arenaWon++;
         // Each change is saved at once, so the record survives even if the process is killed
         // right after a match.
         PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.arenaWonKey, arenaWon);
      }
   }

   public static int getArenaLost()
   {
      return arenaLost;
   }

   public static void addArenaLost()
   {
      synchronized (PlayerData.class)
      {
         arenaLost++;
         PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.arenaLostKey, arenaLost);
      }
   }

   /**
    * Returns how many crystals a refill costs, or 0 while stamina still covers one arena entry.
    * Each crystal buys STAMINA_STEP stamina, rounded up. For example, with a max of 50, stamina 8
    * and a cost of 10: ceil(42 / 10) = 5.
    */
   public static int calcStaminaDeficit()
   {
      synchronized (PlayerData.class)
      {
         if (PlayerData.getArenaCost() <= stamina.get())
         {
            return 0;
         }
         else
         {
            // The result is also stored in staminaDeficit so that applyStaminaRegen can use it
            // later.
            PlayerData.staminaDeficit = (int) Math.ceil(((float) (PlayerData.getMaxStamina() - stamina.get())) / STAMINA_STEP);
            return PlayerData.staminaDeficit;
         }
      }
   }

   /**
    * Uses the staminaDeficit stored by calcStaminaDeficit, so call that first. The negative
    * argument makes spendCrystals deduct crystals, and stamina is added only if the player could
    * pay. changeStamina then caps the result at the maximum.
    */
   public static void applyStaminaRegen()
   {
      synchronized (PlayerData.class)
      {
         if (PlayerData.spendCrystals(-PlayerData.staminaDeficit))
            PlayerData.changeStamina(PlayerData.staminaDeficit * STAMINA_STEP);
      }
   }

   public static int staminaDeficit;

   /**
    * Returns a new card of the given id with the given probability, and null otherwise. A chance
    * of 0.25 yields a card about one call in four.
    */
   private Card maybeCreateCard(float chance, int id)
   {
      return MathUtils.RANDOM.nextFloat() < chance ? Card.createById(id) : null;
   }

   public static void loadStats()
   {
      synchronized (PlayerData.class)
      {
         FortConquerActivity c = ActivityAccess.getActivity();
         coins.set(PreferenceStore.getCoinValue(c, PreferenceStore.totalCoinKey));
         crystals.set(PreferenceStore.getCoinValue(c, PreferenceStore.totalCrystalKey));
         fortLevel = PreferenceStore.getCoinValue(c, PreferenceStore.fortLevelKey);
         // Stored levels of 0 or below (for example a missing key) are raised to MIN_LEVEL and
         // saved back, so the other methods can assume a level of at least 1.
         if (fortLevel <= 0)
         {
            fortLevel = MIN_LEVEL;
            PreferenceStore.setVerifiedInt(c, PreferenceStore.fortLevelKey, MIN_LEVEL);
         }

         mineralLevel = PreferenceStore.getCoinValue(c, PreferenceStore.mineralLevelKey);
         if (mineralLevel <= 0)
         {
            mineralLevel = MIN_LEVEL;
            PreferenceStore.setVerifiedInt(c, PreferenceStore.mineralLevelKey, MIN_LEVEL);
         }

         // Runs after the currency and building values are loaded; it reads the profile values and
         // seeds defaults on the first run.
         PlayerData.initPlayerData();
      }
   }

   public static void setPlayerName(String name)
   {
      synchronized (PlayerData.class)
      {
         PreferenceStore.setStringPref(ActivityAccess.getActivity(), PreferenceStore.playerNameKey, name);
         playerName = name;
      }
   }

   /**
    * The sort key must be set before sorting because Collections.sort uses the cards' natural
    * order.
    */
   public static void sortCardsBy(List<Card> cards, int key)
   {
      Card.setSortKey(key);
      Collections.sort(cards);
   }

   public static void spendArenaStamina()
   {
      synchronized (PlayerData.class)
      {
         PlayerData.changeStamina(-PlayerData.getArenaCost());
      }
   }

   public static int getMaxChosenCards()
   {
      // Two cards, plus two more for every full ten levels. Level 25 gives 2 + 2 * 2 = 6, and the
      // cap of MAX_CARDS (20) is reached at level 90.
      int count = 2 + PlayerData.getPlayerLevel() / 10 * 2;
      return count <= MAX_CARDS ? count : MAX_CARDS;
   }

   public static int getLastReward()
   {
      return lastReward;
   }

   /**
    * Reads one stored string per slot index and rebuilds the card. A missing entry leaves the slot
    * null, which mirrors how saveSlots removes empty slots.
    */
   private void loadSavedSlots()
   {
      for (int i = 0; i < PlayerData.battleSlots.length; i++)
      {
         String s = PreferenceStore.getGood(gameContext.activity, i);
         if (s != null)
            PlayerData.battleSlots[i] = Card.fromString(s);
         else
            PlayerData.battleSlots[i] = null;
      }
   }

   private void onReset()
   {
   }

   public PlayerData(GameContext gameContext, StageInfo stageInfo)
   {
      this.stageInfo = stageInfo;
      this.gameContext = gameContext;
      ownedCards = new ArrayList<Card>();
      deck = new ArrayList<Card>();
      // Both the slot array and usageCounts are static, so every instance shares what is allocated
      // here.
      PlayerData.battleSlots = new Card[20];
      usageCounts = new int[7];
      // Integer division applies before the conversion to float: stage 100 gives 100 / 30 + 8 =
      // 11.
      setScale(this.stageInfo.stage / 30 + 8);
      // Adds the upgrade cost of each level below the current one to a base of 60. Since
      // getUpgradeCost returns 10, mineral level 4 gives 60 + 3 * 10 = 90.
      mineralExpTotal = 60;
      for (int k = 1; k < mineralLevel; k++)
         mineralExpTotal += getUpgradeCost(k);

   }

   private static void levelUpPlayer()
   {
      synchronized (PlayerData.class)
      {
         playerLevel++;
         // The level is clamped before it is saved, so it never goes above MAX_PLAYER_LEVEL.
         if (playerLevel > MAX_PLAYER_LEVEL)
            playerLevel = MAX_PLAYER_LEVEL;

         PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.playerLevelKey, playerLevel);
      }
   }

   protected static void initPlayerData()
   {
      synchronized (PlayerData.class)
      {
         FortConquerActivity c = ActivityAccess.getActivity();
         // Seeds the profile on the first run only, and the arena record flag makes sure this
         // happens once. Starting experience is 5 per stage already passed; stage 41 gives 200
         // experience and level 200 / 100 + 1 = 3. Stamina starts full.
         if (!PreferenceStore.isArenaRecord(c))
         {
            int initExp = (FortConquerActivity.sCurrentStage - 1) * 5;
            PreferenceStore.setVerifiedInt(c, PreferenceStore.playerExpKey, initExp);
            PreferenceStore.setVerifiedInt(c, PreferenceStore.playerLevelKey, initExp / 100 + 1);
            PreferenceStore.setVerifiedInt(c, PreferenceStore.playerStaminaKey, PlayerData.getMaxStamina());
            PreferenceStore.setArenaRecord(c, true);
            String[] names = new String[] { "Player", "Player", "\u73a9\u5bb6" };
            // The default name is picked from the array by the language index, which must be 0, 1
            // or 2.
            PreferenceStore.setStringPref(c, PreferenceStore.playerNameKey, names[ActivityAccess.getLanguageIndex()]);
            PreferenceStore.setVerifiedInt(c, PreferenceStore.arenaWonKey, 0);
            PreferenceStore.setVerifiedInt(c, PreferenceStore.arenaLostKey, 0);
            PreferenceStore.setLongPref(c, PreferenceStore.timeStampKey, System.currentTimeMillis());
         }

         // All in-memory profile values are reloaded from storage here, including the defaults
         // just written.
         playerLevel = PreferenceStore.getCoinValue(c, PreferenceStore.playerLevelKey);
         stamina.set(PreferenceStore.getCoinValue(c, PreferenceStore.playerStaminaKey));
         playerExp = PreferenceStore.getCoinValue(c, PreferenceStore.playerExpKey);
         playerName = PreferenceStore.getStringPref(c, PreferenceStore.playerNameKey);
         arenaWon = PreferenceStore.getCoinValue(c, PreferenceStore.arenaWonKey);
         arenaLost = PreferenceStore.getCoinValue(c, PreferenceStore.arenaLostKey);
         lastReward = 0;
      }
   }

   /**
    * The argument is a signed change: positive adds coins and negative spends them. The method
    * refuses, and changes nothing, when the balance would drop below zero. For example, a balance
    * of 50 with -80 returns false. The result is capped at 9999999 and saved.
    */
   public static boolean spendCoins(int total)
   {
      synchronized (PlayerData.class)
      {
         if (coins.get() + total < 0)
         {
            return false;
         }
         else
         {
            coins.add(total);
            if (coins.get() > 9999999)
               coins.set(9999999);

            PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.totalCoinKey, coins.get());

            ResourceCounterHud.syncTargets();
            return true;
         }
      }
   }

   /**
    * Works like spendCoins, with the cap at 99999, and it saves under totalCrystalKey.
    */
   public static boolean spendCrystals(int total)
   {
      synchronized (PlayerData.class)
      {
         if (crystals.get() + total < 0)
         {
            return false;
         }
         else
         {
            crystals.add(total);
            if (crystals.get() > 99999)
               crystals.set(99999);

            PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.totalCrystalKey, crystals.get());
            ResourceCounterHud.syncTargets();
            return true;
         }
      }
   }

   /**
    * Adds the signed amount and floors the result at 0. There is no upper cap, and the value is
    * not saved; startBattle resets it.
    */
   public static void reduceEnergy(int total)
   {
      synchronized (PlayerData.class)
      {
         energy.add(total);
         if (energy.get() < 0)
            energy.set(0);

      }
   }

   public static void setScore(int s)
   {
      synchronized (PlayerData.class)
      {
         score.set(s);
      }
   }

   /**
    * Adds the signed amount, clamps the result to the range from 0 to getMaxStamina(), and saves
    * it.
    */
   public static void changeStamina(int val)
   {
      synchronized (PlayerData.class)
      {
         stamina.add(val);
         if (stamina.get() < 0)
            stamina.set(0);
         else if (stamina.get() > PlayerData.getMaxStamina())
            stamina.set(PlayerData.getMaxStamina());

         PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.playerStaminaKey, stamina.get());
      }
   }

   public static void addExp(int val)
   {
      synchronized (PlayerData.class)
      {
         // The requirement is taken before the experience is added. The loop then recomputes it
         // after each level, so one large gain can raise several levels: at level 1, adding 250
         // reaches level 3 (thresholds 100 and 200) and stops at the 300 threshold.
         int levelUpExp = PlayerData.getLevelExpRequirement();
         playerExp += val;
         PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.playerExpKey, playerExp);
         while (playerExp >= levelUpExp && playerLevel < MAX_PLAYER_LEVEL)
         {
            PlayerData.levelUpPlayer();
            levelUpExp = PlayerData.getLevelExpRequirement();
         }

      }
   }

   public static void setLastReward(int val)
   {
      synchronized (PlayerData.class)
      {
         lastReward = val;
      }
   }

   public ArrayList<Card> getOwnedCards()
   {
      return ownedCards;
   }

   public Stronghold getStronghold()
   {
      return stronghold;
   }

   /**
    * A health of exactly zero counts as defeated.
    */
   public boolean isDefeated()
   {
      return stronghold.getHealth() <= 0.0F;
   }

   public void onPrepare()
   {
      onReset();
   }

   public void startBattle()
   {
      // The stronghold is rebuilt from the current fort level at each battle start.
      stronghold = new Stronghold(gameContext, fortLevel, true);
      cardCount = ownedCards.size();

      // Unlinks every owned card from any soldier left over from an earlier battle.
      for (int i = 0; i < cardCount; i++)
         ownedCards.get(i).setSoldier(null);
      // Same formula as the constructor, but capped at 24, which first applies from stage 480.
      scale = stageInfo.stage / 30 + 8;
      if (scale > 24.0F)
         scale = 24.0F;
      battleTurn = 0;
      energy.set(0);
      score.set(0);

      for (int i = 0; i < 7; i++)
         usageCounts[i] = 0;

      // Builds a fresh soldier for each deck card and gives it a motion if it has none yet.
      for (int i = 0, c= deck.size(); i < c; i++)
      {
         Soldier soldier = deck.get(i).createSoldier();
         soldier.resetState();
         if (soldier.motion == null)
            soldier.initMotion();
      }

   }

   public void onBattleEnd()
   {
   }

   public float getScale()
   {
      return scale;
   }

   /**
    * Returns the same cost for every level.
    */
   public int getUpgradeCost(int level)
   {
      return 10;
   }

   public void setScale(float value)
   {
      // Negative values become 0 and values above 99999 are cut down to 99999.
      float clamped = 0.0F;
      if (!(value < 0.0F))
         clamped = value;

      if (clamped > 99999.0F)
         clamped = 99999.0F;

      synchronized (this)
      {
         scale = clamped;
      }
   }

   /**
    * Removes the card at the given deck index and unlinks it from its soldier in both directions,
    * so the soldier no longer points back to it. An index outside the deck throws.
    */
   public Card removeChosenCard(int val)
   {
      Card target = deck.remove(val);
      if (target.getSoldier() != null)
         target.getSoldier().setCard(null);

      target.setSoldier(null);
      return target;
   }

   public void addScale(float a)
   {
      synchronized (this)
      {
         scale += a;
      }
   }

   public int getMineralLevel()
   {
      return mineralLevel;
   }

   public void upgradeMineral()
   {
      synchronized (this)
      {
         // The cost is read for the level before the increment. At the cap of 60 the level is
         // held, and neither storage nor mineralExpTotal changes.
         int k = getUpgradeCost(mineralLevel);
         mineralLevel++;
         if (mineralLevel > 60)
         {
            mineralLevel = 60;
         }
         else
         {
            PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.mineralLevelKey, mineralLevel);
            mineralExpTotal += k;
         }

      }
   }

   public int getMineralExp()
   {
      return mineralExpTotal;
   }

   public int getMineralCapacity()
   {
      return LevelTable.mineralCapacity(mineralLevel);
   }

   public int getFortLevel()
   {
      return fortLevel;
   }

   public int getFortUpgradeCost()
   {
      // Rises by 500 per level from a base of 3000: level 1 costs 3000 and level 5 costs 5000.
      return (getFortLevel() - 1) * 500 + 3000;
   }

   public int getFortCapacity()
   {
      return LevelTable.fortCapacity(fortLevel);
   }

   public void upgradeFort()
   {
      fortLevel++;
      // Capped at 999 and saved after each call, even when already at the cap.
      if (fortLevel > 999)
         fortLevel = 999;

      PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.fortLevelKey, fortLevel);
   }

   public int getPackPrice()
   {
      // Prices are indexed from PACK_MIN, so pack number 3 reads prices[0] and pack number 4 reads
      // prices[1].
      return PackTable.prices[getPackNumber() - PACK_MIN];
   }

   public int getPackNumber()
   {
      // Defaults to PACK_MIN when nothing is stored.
      return PreferenceStore.getVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.packNumberKey, PACK_MIN);
   }

   public void incrementPackNumber()
   {
      synchronized (this)
      {
         PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.packNumberKey, getPackNumber() + 1);
      }
   }

   public boolean loadGame()
   {
      // Owned cards must be loaded first, because loadChosenCards keeps only cards found in
      // ownedCards. With no record yet, the starting cards are created and saved.
      if (PreferenceStore.isRecord(gameContext.activity))
         loadOwnedCards();
      else
         initStartingCards();

      loadChosenCards();
      // goodRecordKey stays 0 until saveSlots has run once, so the first load builds the starting
      // slots and later loads read the saved ones.
      if (PreferenceStore.getVerifiedInt(gameContext.activity, PreferenceStore.goodRecordKey, 0) == 0)
         initStartingSlots();
      else
         loadSavedSlots();

      return PreferenceStore.isRecord(gameContext.activity);
   }

   /**
    * Parses the record file line by line as key=value pairs, clamps each value, and saves it at
    * once. A card line is matched only against indices below the cardCount in effect when that
    * line is reached, so card_num must come before the card lines. Returns false only when the
    * file could not be found.
    */
   public boolean restoreRecord()
   {
      String readStr = readRecordFile();

      if (readStr != null)
      {
         String[] arrStr = readStr.split("\n");

         for (String s : arrStr)
         {
            if (s.startsWith("card_num="))
            {
               cardCount = Math.max(0, parseValue(s, "card_num=", cardCount));
               PreferenceStore.setRecord(gameContext.activity, true);
               PreferenceStore.setCardNum(gameContext.activity, cardCount);
            }
            else if (s.startsWith("level_passed0="))
            {
               // The file stores the number of stages passed. The current stage is that number
               // plus 1, with a value of at least 0; for example, level_passed0=9 gives stage 10.
               FortConquerActivity.sCurrentStage = Math.max(0, parseValue(s, "level_passed0=", FortConquerActivity.sCurrentStage - 1)) + 1;
               gameContext.activity.mStageData.stage = FortConquerActivity.sCurrentStage;
               PreferenceStore.setLevelPassed(gameContext.activity, 0, FortConquerActivity.sCurrentStage - 1);
            }
            else if (s.startsWith("pack_number="))
            {
               // Any parsed value below PACK_MIN is raised to PACK_MIN, so getPackPrice never uses
               // a negative index.
               packNumber = Math.max(PACK_MIN, parseValue(s, "pack_number=", getPackNumber()));
               PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.packNumberKey, packNumber);
            }
            else if (s.startsWith("total_coin="))
            {
               coins.set(Math.min(9999999, Math.max(0, parseValue(s, "total_coin=", coins.get()))));
               PreferenceStore.setVerifiedInt(ActivityAccess.getActivity(), PreferenceStore.totalCoinKey, coins.get());
            }
            else if (s.startsWith("TOTAL_CRYSTAL="))
            {
               crystals.set(Math.min(99999, Math.max(0, parseValue(s, "TOTAL_CRYSTAL=", crystals.get()))));
               PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.totalCrystalKey, crystals.get());
            }
            else if (s.startsWith("Fort_LEVEL="))
            {
               fortLevel = Math.min(999, Math.max(MIN_LEVEL, parseValue(s, "Fort_LEVEL=", fortLevel)));
               PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.fortLevelKey, fortLevel);
            }
            else if (s.startsWith("MINERAL_LEVEL="))
            {
               mineralLevel = Math.min(60, Math.max(MIN_LEVEL, parseValue(s, "MINERAL_LEVEL=", mineralLevel)));
               PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.mineralLevelKey, mineralLevel);
            }
            else
            {
               for (int i = 0; i < cardCount; i++)
               {
                  if (s.startsWith("card" + i + "="))
                  {
                     // Each card is added to ownedCards and also saved under its index.
                     Card card = Card.fromString(s.substring(("card" + i + "=").length()).trim());
                     ownedCards.add(card);
                     PreferenceStore.setCard(gameContext.activity, i, card.toString());
                  }
               }
            }
         }

         Log.i("recoverRecord", "succ");
         return true;
      }

      return false;
   }

   /**
    * Falls back to the current value when the text after the key is not an integer, so a bad line
    * leaves that setting unchanged.
    */
   private static int parseValue(String line, String key, int current)
   {
      try
      {
         return Integer.parseInt(line.substring(key.length()).trim());
      }
      catch (NumberFormatException e)
      {
         return current;
      }
   }

   public String readRecordFile()
   {
      FileInputStream fIn = null;

      StringBuffer sb = new StringBuffer();
      String path = "";
      String fileName = "infinitewar.txt";
      // Returns null when external storage is not mounted or the path or file is missing.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
         path = "/mnt/sdcard/";
      }
      else
      {
         Log.d("TestFile", "SD card is not avaiable/writeable right now.");
         return null;
      }

      try
      {
         File fPath = new File(path);
         File file = new File(path + fileName);
         if (!fPath.exists())
         {
            Log.d("TestFile", "Path does not exist");
            return null;
         }

         if (!file.exists())
         {
            Log.d("TestFile", "Fire does not exist");
            return null;
         }

         fIn = new FileInputStream(file);
         // Reads one byte at a time and turns each byte into one char, so only single-byte text
         // comes back intact.
         while (true)
         {
            int readByte = fIn.read();
            if (readByte == -1)
               break;
            
            sb.append((char) readByte);
         }
         
         fIn.close();
      }
      catch (Exception e)
      {
         Log.e("TestFile", "Error on writeFilToSD.");
      }

      Log.i("readFileFromSD", sb.toString());
      return sb.toString();

   }

   public void loadOwnedCards()
   {
      // The card count in storage decides how many indexed card entries are read.
      cardCount = PreferenceStore.getCardNum(gameContext.activity);
      for (int i = 0; i < cardCount; i++)
      {
         String str = PreferenceStore.getCard(gameContext.activity, i);
         ownedCards.add(Card.fromString(str));
      }

   }
   
   public void initStartingSlots()
   {
      // Up to stage 10 the slots are fixed: slot 0 is a basic card, slots 1 to 3 are empty, slots
      // 4 to 6 hold kinds 1, 2 and 9, and the rest are random pool cards.
      if (FortConquerActivity.sCurrentStage <= 10)
      {
         PlayerData.battleSlots[0] = new BasicCard();
         PlayerData.battleSlots[1] = PlayerData.battleSlots[2] = PlayerData.battleSlots[3] = null;
         PlayerData.battleSlots[4] = Card.createByKind(1);
         PlayerData.battleSlots[5] = Card.createByKind(2);
         PlayerData.battleSlots[6] = Card.createByKind(9);

         for (int i = 7; i < PlayerData.battleSlots.length; i++)
            PlayerData.battleSlots[i] = Card.drawRandomFromPool();
      }
      else
      {
         int i;
         // Leaves i at 1, so the three slots after it are 1, 2 and 3, and random cards fill from
         // slot 4 on.
         for (i = 0; i < 1; i++)
            PlayerData.battleSlots[i] = new BasicCard();

         // Slot 1 has a 25% chance of card id 2 and slot 2 a 50% chance of card id 1; a miss
         // leaves the slot empty.
         PlayerData.battleSlots[i++] = this.maybeCreateCard(0.25F, 2);
         PlayerData.battleSlots[i++] = this.maybeCreateCard(0.5F, 1);
         PlayerData.battleSlots[i++] = Card.createById(0);

         for (int j = i; j < PlayerData.battleSlots.length; j++)
            PlayerData.battleSlots[j] = Card.drawRandomFromPool();
      }

      saveSlots();
   }

   /**
    * save the in memory battle slots to persistent storage.
    */
   public void saveSlots()
   {
      // Setting the flag makes loadGame read saved slots from now on instead of building new
      // starting ones.
      PreferenceStore.setVerifiedInt(gameContext.activity, PreferenceStore.goodRecordKey, 1);
      for (int i = 0; i < PlayerData.battleSlots.length; i++)
         if (PlayerData.battleSlots[i] == null)
            PreferenceStore.removePref(gameContext.activity, PreferenceStore.goodKeyPrefix + i);
         else
            PreferenceStore.setGoodRecord(gameContext.activity, i, PlayerData.battleSlots[i].toString());
   }

   /**
    * save the in memory deck to persistent storage.
    */
   public void saveChosenCards()
   {
      // All six keys are written every time, with null for unused positions, so cards from a
      // larger earlier deck do not linger.
      for (int i = 0; i < 6; i++)
         if (deck != null && i < deck.size() && deck.get(i) != null)
            PreferenceStore.setStringPref(gameContext.activity, PreferenceStore.chosenPrefixKey + i, deck.get(i).toString());
         else
            PreferenceStore.setStringPref(gameContext.activity, PreferenceStore.chosenPrefixKey + i, null);
   }

   public void loadChosenCards()
   {
      deck.clear();
      for (int i = 0; i < 6; i++)
      {
         String cardStr = PreferenceStore.getStringPref(gameContext.activity, PreferenceStore.chosenPrefixKey + i);
         if (cardStr != null)
         {
            Card card = Card.fromString(cardStr);
            // Stored deck entries whose card is not owned are dropped. A kept card takes its level
            // from the owned copy, so upgrades made after the deck was saved carry over.
            if (ownedCards.contains(card))
            {
               card.level = ownedCards.get(ownedCards.indexOf(card)).level;
               deck.add(card);
            }
         }
      }

   }

   public void saveOwnedCards()
   {
      synchronized (this)
      {
         // The record flag and the count are written together with every card, so loadOwnedCards
         // can later read exactly cardCount entries.
         cardCount = ownedCards.size();
         PreferenceStore.setRecord(gameContext.activity, true);
         PreferenceStore.setCardNum(gameContext.activity, cardCount);
         for (int i = 0; i < cardCount; i++)
            PreferenceStore.setCard(gameContext.activity, i, ownedCards.get(i).toString());

      }
   }

   public void initStartingCards()
   {
      // Four starting cards of kinds 0, 2, 9 and 10 are created and saved at once.
      ownedCards.add(Card.createByKind(0));
      ownedCards.add(Card.createByKind(2));
      ownedCards.add(Card.createByKind(9));
      ownedCards.add(Card.createByKind(10));
      cardCount = ownedCards.size();
      saveOwnedCards();
   }

   public Card drawNewCard()
   {
      // The new card is saved right away along with the whole collection.
      Card c = Card.randomCard();
      ownedCards.add(c);
      cardCount = ownedCards.size();
      saveOwnedCards();
      return c;
   }

   public void initCardPool()
   {
      for (int i = 0; i < 20; i++)
      {
         // Creates twenty soldiers with indices 0 to 19, boosts their health and attack by 20%,
         // and adds a card for each. Nothing is saved.
         Soldier s = new Soldier(i, i, i, true);
         s.setStats(s.baseHealth * 1.2F, s.baseAttack * 1.2F, s.baseDefense);
         ownedCards.add(new Card(s));
      }

      cardCount = ownedCards.size();
   }

   public ArrayList<Card> getChosenCards()
   {
      return deck;
   }
}
