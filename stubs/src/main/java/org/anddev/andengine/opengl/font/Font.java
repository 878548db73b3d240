// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.ITexture;

import android.graphics.Typeface;

public class Font {
	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final boolean mAntiAlias;
	private final int mColor;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = pColor;
	}

	public float getSize() {
		return this.mSize;
	}

	public int getLineHeight() {
		return (int) Math.ceil(this.mSize);
	}
}
