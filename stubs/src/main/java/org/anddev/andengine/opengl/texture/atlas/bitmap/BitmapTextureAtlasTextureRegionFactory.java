// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import android.content.Context;
import android.graphics.BitmapFactory;

// Regions take the size of the asset image (read from its bounds); nothing is drawn into the atlas.
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
		// The region is not checked against the atlas bounds here, whereas AndEngine throws
		// IllegalArgumentException for a region that would lie outside the atlas.
		return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
		return new TiledTextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
	}

	private static BitmapFactory.Options readBounds(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Asset not found: " + sAssetBasePath + pAssetPath, e);
		}
		return options;
	}
}
