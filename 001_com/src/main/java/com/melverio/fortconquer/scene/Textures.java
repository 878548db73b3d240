/*
 * Loads each image under gfx/ on first request into its own atlas, sized up to powers of two, and
 * caches the region by file name so later requests reuse it. load must run first: it stores the
 * context that every lookup reads, clears the cache and loads the shared regions and the other
 * texture holders. getRegion turns a kind and index from the battle code into one of these file
 * names.
 */
package com.melverio.fortconquer.scene;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.melverio.andplugin.TiledRegion;
import com.melverio.fortconquer.ActivityAccess;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The battle's images. Every image under gfx/ gets its own atlas, sized to the next powers of two.
 */
public class Textures {

	public static TextureRegion healthDividerRegion;
	/** NumberDisplay makes its digit strip here from health_number.png. */
	public static BitmapTextureAtlas numberTexture;

	private static Context sContext;
	/** The size of the image atlasFor read last. */
	private static int sWidth, sHeight;
	/**
	 * Keyed by file name, so each image loads once per load call.
	 */
	private static final HashMap<String, BaseTextureRegion> sRegions = new HashMap<String, BaseTextureRegion>();

	public static void load(Context context) {
		sContext = context;
		// A second load drops the old regions, and new atlases are made on request.
		sRegions.clear();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		numberTexture = new BitmapTextureAtlas(256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ActivityAccess.loadTextures(new Texture[] { numberTexture });
		// Runs after sContext is set, since region needs it.
		healthDividerRegion = region("health_divider.png");
		HudTextures.load();
		Assets.load();
	}

	/**
	 * Kind 0: 40 and 41 the lane's sweep sprites (4 tiles), 43 the lane slot. Kind 1: a unit's part,
	 * index unitId * 3 + part (0 head, 1 body, 2 weapon). Kind 100: the stronghold health bar.
	 */
	public static BaseTextureRegion getRegion(int kind, int index, boolean playerSide) {
		String side = playerSide ? "p" : "e";
		if (kind == 1) {
			int id = index / 3;
			// Example: index 28 gives id 9, team 1 and part 1, so "unit_1_1_p.png" on the player's
			// side.
			int team = id < 8 ? 0 : id < 16 ? 1 : 2;
			return region("unit_" + team + "_" + index % 3 + "_" + side + ".png");
		} else if (kind == 100) {
			return region("health_bar_" + side + ".png");
		} else if (index == 40) {
			return tiled("slot_front.png", 4, 1);
		} else if (index == 41) {
			return tiled("slot_back.png", 4, 1);
		}
		return region("lane_slot.png");
	}

	static TextureRegion region(String file) {
		TextureRegion region = (TextureRegion) sRegions.get(file);
		if (region == null) {
			// The region covers the image at the atlas's corner, at the image's own size.
			region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlasFor(file), sContext, file, 0, 0);
			sRegions.put(file, region);
		}
		return region;
	}

	static TiledRegion tiled(String file, int columns, int rows) {
		TiledRegion region = (TiledRegion) sRegions.get(file);
		if (region == null) {
			BitmapTextureAtlas atlas = atlasFor(file);
			// Tiles split the image's real size, not the larger atlas; a 200x50 image with 4
			// columns gives 50x50 tiles.
			region = new TiledRegion(atlas, 0, 0, sWidth, sHeight, columns, rows);
			sRegions.put(file, region);
		}
		return region;
	}

	private static BitmapTextureAtlas atlasFor(String file) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Only the size is read; no pixels are decoded.
		size.inJustDecodeBounds = true;
		try {
			InputStream in = sContext.getAssets().open("gfx/" + file);
			BitmapFactory.decodeStream(in, null, size);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file fails with the asset path in the message.
			throw new IllegalArgumentException("gfx/" + file, e);
		}
		sWidth = size.outWidth;
		sHeight = size.outHeight;
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(powerOfTwo(size.outWidth), powerOfTwo(size.outHeight),
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ActivityAccess.loadTextures(new Texture[] { atlas });
		return atlas;
	}

	private static int powerOfTwo(int n) {
		// Smallest power of two not below n: 100 gives highestOneBit(99) = 64, doubled to 128; 128
		// stays 128; 0 and 1 give 1.
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}
}
