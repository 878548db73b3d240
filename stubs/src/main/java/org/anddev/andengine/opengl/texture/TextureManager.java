// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;
import java.util.Set;

// Records which textures are loaded.
public class TextureManager {
	private final Set<ITexture> mTexturesLoaded = new LinkedHashSet<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public boolean unloadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public void unloadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			this.unloadTexture(texture);
		}
	}

	public boolean isTextureLoaded(final ITexture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
