package com.melverio.andplugin;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A texture region cut into columns x rows tiles of equal size.
 */
public class TiledRegion extends TiledTextureRegion {

	public TiledRegion(ITexture texture, int x, int y, int width, int height, int columns, int rows) {
		super(texture, x, y, width, height, columns, rows);
	}
}
