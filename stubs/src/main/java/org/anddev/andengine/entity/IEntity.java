// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Declares only part of AndEngine's IEntity; the library's interface also has child lookup,
 * z-index, rotation and scale centers.
 */
public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	boolean isVisible();

	void setVisible(boolean pVisible);

	float getAlpha();

	void setColor(float pRed, float pGreen, float pBlue);

	void setAlpha(float pAlpha);

	float getScaleX();

	float getScaleY();

	void setScale(float pScaleX, float pScaleY);

	void setRotation(float pRotation);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	IEntity getParent();

	void setParent(IEntity pEntity);

	void onAttached();

	void onDetached();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void onUpdate(float pSecondsElapsed);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
