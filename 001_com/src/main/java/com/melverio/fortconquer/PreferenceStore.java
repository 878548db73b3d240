/*
 * Persists game settings and progress in the app's default SharedPreferences, through static
 * synchronized getters and setters that commit at once. ensurePrefs fills the shared prefs field
 * from the first Context passed in. Card and good records are stored as JSON that is encrypted
 * with encryptionKey and then encoded as text by Codec; getCard and getGood reverse both steps.
 * Coin-style integers go through setVerifiedInt and getVerifiedInt, which store an MD5 hex of the
 * profile name plus the value under the key with "_md5" appended, and fall back to a default when
 * the two do not match.
 */
package com.melverio.fortconquer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.melverio.fortconquer.crypto.Codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class PreferenceStore {

	private static final String md5Suffix = "_md5";
	public static final String boughtCoinKey = "bought_coin";
	public static final String totalCoinKey = "total_coin";
	private static final String cardNumKey = "card_num";
	private static final String cardKeyPrefix = "card";
	private static final String soundEnabledKey = "sound_enabled";
	private static final String musicEnabledKey = "music_enabled";
	private static final String recordKey = "record";
	private static final String arenaRecordKey = "arena_record";
	private static final boolean disabledFlag = false;

	public static final String totalCrystalKey = "TOTAL_CRYSTAL";
	public static final String goodKeyPrefix = "good_";
	public static final String goodRecordKey = "good_recoed";
	public static final String chosenPrefixKey = "CHOSEN_PREFIX";
	public static final String packNumberKey = "pack_number";
	public static final String mineralLevelKey = "MINERAL_LEVEL";
	public static final String fortLevelKey = "Fort_LEVEL";
	public static final String catapultLevelKey = "CATAPULT_LEVEL";
	public static final String playerLevelKey = "player_level";
	public static final String playerExpKey = "player_exp";
	public static final String playerStaminaKey = "player_stamina";
	public static final String playerNameKey = "player_name";
	public static final String arenaWonKey = "arena_won";
	public static final String arenaLostKey = "arena_lost";
	public static final String timeStampKey = "time_stamp";

	private static final int defaultCardNum = 0;
	private static final int defaultLevelScore = 0;
	private static final int defaultLevelPassed = 0;
	private static final int defaultIntPref = 0;
	
	private static final String newCheckedKey = "NEW_CHECKED";
	private static final String achievementsPrefix = "achievements_";
	private static final String levelScorePrefix = "level_score_";
	private static final String levelPassedKey = "level_passed";
	
	/**
	 * Computed once at class load as the MD5 hex of the seed from ActivityAccess; every card and
	 * good record is encrypted and decrypted with this one value.
	 */
	public static final String encryptionKey = md5Hex(ActivityAccess.getKeySeed());
	
	/**
	 * Used only for totalCoinKey; every other coin key defaults to zero in getCoinValue.
	 */
	private static final int defaultTotalCoin = 1000;
	public static final int defaultZero = 0;
	
	/**
	 * Shared by every method after the first ensurePrefs call; all access to it goes through
	 * synchronized static methods, which share the class lock.
	 */
	private static SharedPreferences prefs;
	
	public static final String md5Hex(String str)
	{
		byte[] buffer;
		try {
			buffer = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			buffer = new byte[0];
		}
		char[] digits = new char[] { '0', '1', '2', '3',
				'4', '5', '6', '7',
				'8', '9', 'a', 'b',
				'c', 'd', 'e', 'f'};
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.update(buffer);
			byte[] md5bytes = digester.digest();
			char[] hex = new char[32];
			// Each of the 16 digest bytes yields two hex digits, high nibble first. Bytes are
			// signed, so 0xff arrives as k = -1; k >>> 4 fills the top bits with ones, but & 0xf
			// keeps only the low four bits, giving 15 and 'f', and k & 0xf also gives 'f'.
			for (int i = 0, j = 0; i < 16; i++) {
				int k = md5bytes[i];
				hex[j++] = digits[k >>> 4 & 0xf];
				hex[j++] = digits[k & 0xf];
			}
			return new String(hex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the digest step throws, so callers then get null.
		return null;
	}



	private static void ensurePrefs(Context context) {
		// Only the first Context is used; later calls keep the cached instance whatever Context
		// they pass.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
	
	public static synchronized void setCardNum(Context context, int cardNum){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putInt(cardNumKey, cardNum);
		editor.commit();
	}
	
	public static synchronized void setLevelScore(Context context, int level, int n){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putInt(levelScorePrefix + level, n);
		editor.commit();
	}
	
	public static synchronized void setCard(Context context, int id, String json){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		try {
			// The JSON is UTF-8 encoded, encrypted with encryptionKey, and then turned into a
			// string by Codec.encode so it fits a string preference. If UTF-8 is unsupported, the
			// put is skipped but the commit still runs.
			editor.putString(cardKeyPrefix + id, Codec.encode(Codec.encrypt(json.getBytes("UTF-8"), encryptionKey)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		editor.commit();
	}
	
	public static synchronized void setIntPref(Context context, String key, int value){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		 
		editor.commit();
	}
	
	/**
	 * Missing keys read as 0; getIntPrefDefault takes a different fallback.
	 */
	public static synchronized int getIntPref(Context context, String key){
		ensurePrefs(context);
		return prefs.getInt(key, defaultIntPref);
	}
	
	public static synchronized int getIntPrefDefault(Context context, String key, int defaultValue){
		ensurePrefs(context);
		return prefs.getInt(key, defaultValue);
	}
	
	public static synchronized void setLevelPassed(Context context, int level, int b){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		// One key per level, formed by appending the level number, so level 3 uses
		// "level_passed3". Level scores follow the same pattern with "level_score_".
		editor.putInt(levelPassedKey  + level, b);
		editor.commit();
	}
	
	public static synchronized void setLongPref(Context context, String key, long value){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static synchronized long getLongPref(Context context, String key, long defaultValue){
		ensurePrefs(context);
		return prefs.getLong(key, defaultValue);
	}
	
	public static synchronized void setGoodRecord(Context context, int id, String json){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		// Same encrypt-then-encode path as setCard, but the bytes come from the platform default
		// charset, and getGood decodes them the same way.
		editor.putString(goodKeyPrefix + id, Codec.encode(Codec.encrypt(json.getBytes(), encryptionKey)));
		editor.commit();
	}
	
	public static synchronized void setStringPref(Context context, String key, String value){
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static synchronized void setSoundEnabled(Context context, boolean enabled) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(soundEnabledKey, enabled);
		editor.commit();
	}
	
	public static synchronized boolean isSoundEnabled(Context context) {
		ensurePrefs(context);
		// Sound and music both read as enabled until they are set.
		return prefs.getBoolean(soundEnabledKey, true);
	}
	
	public static synchronized String getCard(Context context, int id) {
		ensurePrefs(context);
		String stored = prefs.getString(cardKeyPrefix + id, null);
		// A missing entry, or one for which Codec.decrypt returns null, yields null.
		if(stored != null){
			byte[] out = Codec.decrypt(Codec.decode(stored), encryptionKey);
			if(out != null){
				try {
					stored = new String(out, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				stored = null;
			}
		}
		return stored;
	}
	
	public static synchronized String getStringPref(Context context, String key) {
		ensurePrefs(context);
		return prefs.getString(key, null);
	}
	
	public static synchronized void setMusicEnabled(Context context, boolean enabled) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(musicEnabledKey, enabled);
		editor.commit();
	}
	
	public static synchronized boolean isMusicEnabled(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(musicEnabledKey, true);	
	}
	
	public static synchronized int getVerifiedInt(Context context, String key, int defaultValue) {
		ensurePrefs(context);
		String profile = getProfileName(context);
		int value = prefs.getInt(key, defaultValue);
		// The check rehashes the profile name followed by the value as decimal text, e.g.
		// "InfiniteWar1000" for 1000, and compares the result with the hex stored under key +
		// "_md5".
		String passcode = md5Hex(profile + value);
		if (passcode.equals(prefs.getString(key + md5Suffix, null))) {
			return value;
		}
		// Stored value failed verification: reset it to the default
		setVerifiedInt(context, key, defaultValue);
		return defaultValue;
	}
	
	public static synchronized String getGood(Context context, int id){
		ensurePrefs(context);
		String stored = prefs.getString(goodKeyPrefix + id, null);
		if(stored != null){
			byte[] out = Codec.decrypt(Codec.decode(stored), encryptionKey);
			if(out != null){
				stored = new String(out);
			}else{
				stored = null;
			}
		}
		return stored;
	}
	
	public static synchronized void removePref(Context context, String key) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		// Only this key is removed; a verified key keeps its "_md5" entry.
		editor.remove(key); 
		editor.commit();
	}
	
	public static synchronized void setNewChecked(Context context, boolean checked) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(newCheckedKey, checked);
		editor.commit();
	}
	
	public static synchronized boolean isRecord(Context context) {
		ensurePrefs(context);
		// disabledFlag is false, so the record, arena record and new-checked flags read as false
		// until they are set.
		return prefs.getBoolean(recordKey, disabledFlag);	
	}
	
	public static synchronized int getCoinValue(Context context, String key) {
		// totalCoinKey starts at 1000; any other key, including boughtCoinKey, starts at 0.
		if (key.equals(totalCoinKey)) {
			return getVerifiedInt(context, key, defaultTotalCoin);
		}
		return getVerifiedInt(context, key, defaultZero);
	}
	
	public static synchronized void setVerifiedInt(Context context, String key, int value) {
		String profile = getProfileName(context);	
		String passcode = md5Hex(profile + value);
		
		ensurePrefs(context);
		Editor editor = prefs.edit();	
		editor.putInt(key, value);		
		editor.commit();
		// The editor is reused after the first commit, so the second commit writes only the hash.
		// Both commits run under the class lock, so no other method here can read the value before
		// its new hash is stored.
		editor.putString(key + md5Suffix, passcode);
		editor.commit();
	}
	
	public static synchronized void setRecord(Context context, boolean record) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(recordKey, record);
		editor.commit();
	}
	
	public static synchronized boolean isNewChecked(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(newCheckedKey, disabledFlag);	
	}
	
	public static synchronized boolean isAchievementUnlocked(Context context, int id) {
		ensurePrefs(context);
		// Stored per id as "achievements_" plus the id; this class only ever sets them to true.
		return prefs.getBoolean(achievementsPrefix + id, false);
	}
	
	public static synchronized void setAchievementUnlocked(Context context, int id) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(achievementsPrefix + id, true);
		editor.commit();
	}
	
	public static synchronized void setArenaRecord(Context context, boolean record) {
		ensurePrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(arenaRecordKey, record);
		editor.commit();
	}
	
	public static synchronized boolean isArenaRecord(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(arenaRecordKey, disabledFlag);	
	}
	
	public static synchronized int getCardNum(Context context) {
		ensurePrefs(context);
		return prefs.getInt(cardNumKey, defaultCardNum);
	}
	
	public static synchronized int getLevelScore(Context context, int level) {
		ensurePrefs(context);
		return prefs.getInt(levelScorePrefix + level, defaultLevelScore);
	}
	
	public static synchronized int getLevelPassed(Context context, int level) {
		ensurePrefs(context);
		return prefs.getInt(levelPassedKey + level, defaultLevelPassed);
	}

	public static synchronized String getProfileName(Context context) {
		// Fixed name mixed into every verified-int hash; changing it makes every stored hash
		// mismatch, and each such value resets to its default on its next read.
		return "InfiniteWar";
	}


}
