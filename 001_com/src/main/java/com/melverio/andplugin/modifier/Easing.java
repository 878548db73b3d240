package com.melverio.andplugin.modifier;

/**
 * The easing an animation step of the scripts names (EntityModifiers.animateEntity). The step
 * changes no property of the entity, so nothing evaluates it.
 */
public interface Easing {
}
