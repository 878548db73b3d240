package com.melverio.fortconquer.animation;

import java.util.Arrays;

import org.anddev.andengine.util.MathUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A unit card: the soldier's three part ids and the card's level. Cards are equal when their
 * parts are; they sort by the key set with setSortKey. Saved as JSON text.
 */
public class Card implements Comparable<Card>
{
    public static final int SORT_BY_UNIT = 0;
    public static final int SORT_BY_LEVEL = 1;
    public static final int SORT_BY_COST = 2;
    /** Unit ids of the cards that shop slots draw: teams 0 and 1. */
    public static final int POOL_SIZE = 16;
    public static final int UNIT_COUNT = 20;

    private static int sortKey = SORT_BY_UNIT;

    protected final int[] parts;
    public int level = 1;
    protected Soldier soldier;

    public Card(Soldier soldier)
    {
        this(soldier.parts[0], soldier.parts[1], soldier.parts[2]);
        setSoldier(soldier);
    }

    protected Card(int head, int body, int weapon)
    {
        parts = new int[] { head, body, weapon };
    }

    /** A level 1 card of one unit: all three parts are that unit id. */
    public static Card createById(int id)
    {
        return new Card(id, id, id);
    }

    public static Card createByKind(int kind)
    {
        return createById(kind);
    }

    public static Card randomCard()
    {
        return createById(MathUtils.random(0, UNIT_COUNT - 1));
    }

    public static Card drawRandomFromPool()
    {
        return createById(MathUtils.random(0, POOL_SIZE - 1));
    }

    public static void setSortKey(int key)
    {
        sortKey = key;
    }

    /**
     * A soldier of the card, linked back to the card: half again the parts' health and attack,
     * plus 10% per level above 1.
     */
    public Soldier createSoldier()
    {
        soldier = new Soldier(parts[0], parts[1], parts[2], true);
        float bonus = 1.5F + 0.1F * (level - 1);
        soldier.setStats(soldier.getHealth() * bonus, soldier.getAttack() * bonus, soldier.getDefense());
        soldier.setCard(this);
        return soldier;
    }

    public Soldier getSoldier()
    {
        return soldier;
    }

    public void setSoldier(Soldier soldier)
    {
        this.soldier = soldier;
    }

    /** By unit id (the body's), level (highest first) or energy cost (lowest first). */
    public int compareTo(Card other)
    {
        if (sortKey == SORT_BY_LEVEL && level != other.level)
        {
            return other.level - level;
        }
        if (sortKey == SORT_BY_COST)
        {
            return UnitConstants.stats[parts[1]][UnitConstants.COST] - UnitConstants.stats[other.parts[1]][UnitConstants.COST];
        }
        return parts[1] - other.parts[1];
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Card && Arrays.equals(parts, ((Card) other).parts);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(parts);
    }

    @Override
    public String toString()
    {
        try
        {
            return new JSONObject().put("parts", new JSONArray(parts)).put("level", level).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text is not a card.
     */
    public static Card fromString(String text)
    {
        try
        {
            JSONObject json = new JSONObject(text);
            JSONArray parts = json.getJSONArray("parts");
            Card card = new Card(parts.getInt(0), parts.getInt(1), parts.getInt(2));
            card.level = json.getInt("level");
            return card;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
