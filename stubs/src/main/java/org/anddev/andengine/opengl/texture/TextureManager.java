// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.texture;

// Textures need no loading: nothing is drawn.
public class TextureManager {
	public void loadTexture(final ITexture pTexture) {
	}

	public void loadTextures(final ITexture... pTextures) {
	}

	public void unloadTextures(final ITexture... pTextures) {
	}
}
