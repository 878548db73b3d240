/*
 * Holds the static images and the counter font that the HUD and the tutorial share. load() fills
 * them, so every field is null until it runs. Most images come from Textures.region or
 * Textures.tiled, while the font and the text atlas each get their own 256x256 atlas.
 * getTextureAtlas gives TextBackground the atlas it cuts its box from.
 */
package com.melverio.fortconquer.scene;

import android.graphics.Color;

import com.melverio.andplugin.TiledRegion;
import com.melverio.fortconquer.ActivityAccess;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Images and the font of the counters, the tabs and the tutorial.
 */
public class Assets {

	/** A button's images, normal and pressed side by side. */
	public static class ButtonPack {

		private final TiledRegion mRegion;

		ButtonPack(String file) {
			// The image is split into two columns in one row, one frame for each button state.
			mRegion = Textures.tiled(file, 2, 1);
		}

		public TiledRegion getTiledRegion() {
			return mRegion;
		}
	}

	public static ButtonPack collectButtonPack;
	public static Font counterFont;
	public static TextureRegion headerRegion;
	public static TiledRegion firstButtonRegion;
	public static TiledRegion secondButtonRegion;
	public static TextureRegion tabBarRegion;
	public static TiledRegion leftTabRegion;
	public static TiledRegion middleTabRegion;
	public static TiledRegion rightTabRegion;
	public static TextureRegion tabMarkerRegion;
	public static TextureRegion fingerRegion;
	public static TextureRegion arrowRegion;
	public static TextureRegion highlightRegion;
	public static TextureRegion leftIconRegion;
	public static TextureRegion rightIconRegion;
	public static TextureRegion bottomIconRegion;

	private static BitmapTextureAtlas sTextAtlas;

	static void load() {
		collectButtonPack = new ButtonPack("collect_button.png");
		BitmapTextureAtlas fontAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		sTextAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Both atlases are handed to the engine before the font is built on fontAtlas. sTextAtlas
		// goes in empty, and TextBackground later loads its image into the atlas's bottom-right
		// corner.
		ActivityAccess.loadTextures(new Texture[] { fontAtlas, sTextAtlas });
		// The font is size 20, antialiased and white, and is passed to loadFonts once it has been
		// built.
		counterFont = new Font(fontAtlas, ActivityAccess.getTypeface(0, true), 20, true, Color.WHITE);
		ActivityAccess.loadFonts(new Font[] { counterFont });
		headerRegion = Textures.region("header.png");
		// Like ButtonPack, these tiled regions hold two frames side by side.
		firstButtonRegion = Textures.tiled("first_button.png", 2, 1);
		secondButtonRegion = Textures.tiled("max_button.png", 2, 1);
		tabBarRegion = Textures.region("tab_bar.png");
		leftTabRegion = Textures.tiled("tab_units.png", 2, 1);
		middleTabRegion = Textures.tiled("tab_shop.png", 2, 1);
		rightTabRegion = Textures.tiled("tab_evolve.png", 2, 1);
		tabMarkerRegion = Textures.region("tab_marker.png");
		fingerRegion = Textures.region("finger.png");
		arrowRegion = Textures.region("arrow.png");
		highlightRegion = Textures.region("highlight.png");
		leftIconRegion = Textures.region("guide_left.png");
		rightIconRegion = Textures.region("guide_right.png");
		bottomIconRegion = Textures.region("guide_bottom.png");
	}

	/** The atlas TextBackground cuts its box from. */
	public static BitmapTextureAtlas getTextureAtlas() {
		// Returns null until load() has run.
		return sTextAtlas;
	}
}
