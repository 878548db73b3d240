package com.melverio.fortconquer.scene;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Images shown over the battle.
 */
public class HudTextures {

	/** The reward popup that flies to the coin counter. */
	public static TextureRegion rewardRegion;

	static void load() {
		rewardRegion = Textures.region("reward.png");
	}
}
