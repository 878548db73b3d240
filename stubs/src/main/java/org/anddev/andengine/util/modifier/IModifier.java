// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	void reset();

	boolean isFinished();

	boolean isRemoveWhenFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	float getDuration();

	// Returns the seconds used of pSecondsElapsed.
	float onUpdate(float pSecondsElapsed, T pItem);

	public static interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
