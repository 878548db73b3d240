package com.melverio.andplugin;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

/**
 * A sprite the size of one tile of its region. It shows the current tile; animate(frameMillis,
 * loop) steps through all tiles, once or looping.
 */
public class AnimatedTileSprite extends AnimatedSprite {

	public AnimatedTileSprite(float x, float y, TiledRegion region) {
		super(x, y, region);
	}
}
