// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

// Records which fonts are loaded.
public class FontManager {
	private final List<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		this.mFontsManaged.add(pFont);
	}

	public void loadFonts(final Font... pFonts) {
		for (final Font font : pFonts) {
			this.loadFont(font);
		}
	}
}
