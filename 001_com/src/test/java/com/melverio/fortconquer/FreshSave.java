package com.melverio.fortconquer;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * PreferenceStore keeps the first preferences it saw, and Robolectric keeps statics between
 * tests: a test that starts from a fresh save forgets them first.
 */
public class FreshSave {

	public static void forget() throws ReflectiveOperationException {
		Field prefs = PreferenceStore.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	/** A returning player: the name given and the tutorial saved at its last step. */
	public static void tutorialDone(Context context) {
		PreferenceStore.setIntPref(context, "guide_input", 1);
		PreferenceStore.setIntPref(context, "guide_step", 15);
	}
}
