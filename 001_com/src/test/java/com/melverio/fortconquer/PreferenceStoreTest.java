/*
 * Checks PreferenceStore's guarded storage against the raw default shared preferences. Verified
 * ints are read back only while their stored hash matches, falling back to the default and
 * rewriting it otherwise. Cards and goods are stored encrypted and come back null when the stored
 * text is altered or not Base64. The saved preferences are forgotten and a fresh activity is
 * started before each test.
 */
package com.melverio.fortconquer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mellario.david.fortconquer.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

	private static final String CARD = "{\"parts\":[3,3,3],\"level\":2}";

	private GameActivity activity;
	private SharedPreferences raw;

	@Before
	public void setUp() throws Exception {
		FreshSave.forget();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The raw preferences let the tests change stored values behind PreferenceStore's back.
		raw = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Test
	public void verifiedIntReadsBackAndTamperingGivesTheDefault() {
		PreferenceStore.setVerifiedInt(activity, "pack_number", 9);
		assertEquals(9, PreferenceStore.getVerifiedInt(activity, "pack_number", 3));

		// Writing 15 directly leaves the old hash, so the read falls back to the default 3.
		raw.edit().putInt("pack_number", 15).commit();
		assertEquals(3, PreferenceStore.getVerifiedInt(activity, "pack_number", 3));
		// The default is written back with its own hash.
		assertEquals(3, PreferenceStore.getVerifiedInt(activity, "pack_number", 4));
	}

	@Test
	public void cardsAndGoodsAreStoredEncrypted() {
		PreferenceStore.setCard(activity, 5, CARD);
		PreferenceStore.setGoodRecord(activity, 2, CARD);
		assertNotEquals(CARD, raw.getString("card5", null));
		assertEquals(CARD, PreferenceStore.getCard(activity, 5));
		assertEquals(CARD, PreferenceStore.getGood(activity, 2));
		// An unsaved card slot reads as null.
		assertNull(PreferenceStore.getCard(activity, 6));
	}

	@Test
	public void damagedCardTextComesBackNull() {
		PreferenceStore.setCard(activity, 5, CARD);
		char[] text = raw.getString("card5", null).toCharArray();
		// Flipping one character between A and B spoils the encrypted text, whatever that
		// character was.
		text[20] = text[20] == 'A' ? 'B' : 'A';
		raw.edit().putString("card5", new String(text)).commit();
		assertNull(PreferenceStore.getCard(activity, 5));

		// Text that is not Base64 cannot be decrypted and reads as null as well.
		raw.edit().putString("good_2", "not base64 at all!").commit();
		assertNull(PreferenceStore.getGood(activity, 2));
	}
}
