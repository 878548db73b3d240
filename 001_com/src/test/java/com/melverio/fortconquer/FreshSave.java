package com.melverio.fortconquer;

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
}
