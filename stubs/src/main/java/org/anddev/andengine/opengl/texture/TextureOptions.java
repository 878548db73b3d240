// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(false, true);

	private final boolean mBilinear;
	private final boolean mPreMultipyAlpha;

	private TextureOptions(final boolean pBilinear, final boolean pPreMultipyAlpha) {
		this.mBilinear = pBilinear;
		this.mPreMultipyAlpha = pPreMultipyAlpha;
	}
}
