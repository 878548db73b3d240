package com.melverio.fortconquer.scene;

import org.anddev.andengine.entity.Entity;

/**
 * A plain entity that groups others for draw order.
 */
public class Layer extends Entity {

	public Layer() {
		super();
	}

	public Layer(float x, float y) {
		super(x, y);
	}
}
