package com.melverio.andplugin.modifier;

/**
 * A step of an animation script that spans its time and then runs its callback. It changes no
 * property of the entity, so its easing shapes nothing visible.
 */
public class AnimationModifier extends DelayModifier {

	public AnimationModifier(float seconds, Easing easing, Runnable callback) {
		super(seconds, callback);
	}
}
