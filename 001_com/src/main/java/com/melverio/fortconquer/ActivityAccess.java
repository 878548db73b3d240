package com.melverio.fortconquer;

import android.graphics.Typeface;

import java.util.Locale;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * Static access to the running activity, bound when the engine loads.
 */
public class ActivityAccess {

	/** Mixed into the key that encrypts saved cards and goods; it must never change. */
	private static final String KEY_SEED = "fortconquer.infinitewar";

	private static FortConquerActivity sActivity;

	public static void bind(FortConquerActivity activity) {
		sActivity = activity;
	}

	public static FortConquerActivity getInstance() {
		return sActivity;
	}

	public static FortConquerActivity getActivity() {
		return sActivity;
	}

	public static String getKeySeed() {
		return KEY_SEED;
	}

	/** 0 English, 1 any other language, 2 Chinese. */
	public static int getLanguage() {
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			return 2;
		}
		return language.equals("en") ? 0 : 1;
	}

	public static int getLanguageIndex() {
		return getLanguage();
	}

	/** The ratio resolution policy keeps the 800x480 aspect, so the vertical scale is the horizontal one. */
	public static float getVerticalScale() {
		return 1.0f;
	}

	public static String getString(String name) {
		return sActivity.getString(sActivity.getResources().getIdentifier(name, "string", sActivity.getPackageName()));
	}

	public static void loadTextures(Texture[] textures) {
		sActivity.getEngine().getTextureManager().loadTextures(textures);
	}

	public static void unloadTextures(Texture[] textures) {
		sActivity.getEngine().getTextureManager().unloadTextures(textures);
	}

	public static void loadFonts(Font[] fonts) {
		sActivity.getEngine().getFontManager().loadFonts(fonts);
	}

	public static Typeface getTypeface(int style, boolean bold) {
		return Typeface.create(Typeface.DEFAULT, bold ? style | Typeface.BOLD : style);
	}
}
