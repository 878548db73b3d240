/*
 * Builds a resizable box from one asset image. The constructor loads the image into the given
 * atlas and cuts it into a 3x3 grid of texture regions, mCorner in from each edge. resize lays the
 * nine sprites out on the same kind of grid at the new size, and the constructor first sizes the
 * box to the image itself.
 */
package com.melverio.fortconquer.hud;

import com.melverio.fortconquer.ActivityAccess;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A box behind the tutorial text, cut from one image into nine pieces: the corners keep their
 * size, the edges and the middle stretch with resize. The image goes to the atlas's bottom-right
 * 64x64 corner.
 */
public class TextBackground extends Entity {

	private final Sprite[] mPieces = new Sprite[9];
	private final int mCorner;
	private int mWidth;
	private int mHeight;

	public TextBackground(BitmapTextureAtlas atlas, String image, int corner) {
		mCorner = corner;
		TextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				ActivityAccess.getActivity(), image, atlas.getWidth() - 64, atlas.getHeight() - 64);
		int[] xs = cuts(region.getWidth());
		int[] ys = cuts(region.getHeight());
		for (int i = 0; i < 9; i++) {
			int column = i % 3;
			int row = i / 3;
			mPieces[i] = new Sprite(0, 0, new TextureRegion(atlas, region.getTexturePositionX()
					+ xs[column], region.getTexturePositionY() + ys[row], xs[column + 1] - xs[column],
					ys[row + 1] - ys[row]));
			attachChild(mPieces[i]);
		}
		resize(region.getWidth(), region.getHeight());
	}

	/**
	 * These are the grid lines along one side: with corner 8 and size 100 they are {0, 8, 92,
	 * 100}, so the three bands are 8, 84 and 8 wide.
	 */
	private int[] cuts(int size) {
		return new int[] { 0, mCorner, size - mCorner, size };
	}

	public void resize(int width, int height) {
		mWidth = width;
		mHeight = height;
		int[] xs = cuts(width);
		int[] ys = cuts(height);
		// Piece i sits in column i % 3 and row i / 3, so piece 4 is the middle, the only one
		// stretched both ways; corners keep corner-by-corner size.
		for (int i = 0; i < 9; i++) {
			int column = i % 3;
			int row = i / 3;
			mPieces[i].setPosition(xs[column], ys[row]);
			mPieces[i].setSize(xs[column + 1] - xs[column], ys[row + 1] - ys[row]);
		}
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
