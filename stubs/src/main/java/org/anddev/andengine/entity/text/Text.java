// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

// Width = 0.6 x font size x text length; height = font size.
public class Text extends RectangularShape {
	protected final Font mFont;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0.6f * pFont.getSize() * pText.length(), pFont.getSize());
		this.mFont = pFont;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}
}
