// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
