// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.font;

// Fonts need no loading: nothing is drawn.
public class FontManager {
	public void loadFonts(final Font... pFonts) {
	}
}
