// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.opengl.texture;

public abstract class Texture implements ITexture {
}
