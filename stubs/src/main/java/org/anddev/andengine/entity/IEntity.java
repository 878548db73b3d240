// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	boolean isVisible();

	void setVisible(boolean pVisible);

	float getRed();

	float getGreen();

	float getBlue();

	float getAlpha();

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void setAlpha(float pAlpha);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setScaleX(float pScaleX);

	void setScaleY(float pScaleY);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	float getScaleCenterX();

	float getScaleCenterY();

	float getRotation();

	void setRotation(float pRotation);

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void detachChildren();

	int getChildCount();

	IEntity getChild(int pIndex);

	IEntity getParent();

	void setParent(IEntity pEntity);

	boolean hasParent();

	void onAttached();

	void onDetached();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void onUpdate(float pSecondsElapsed);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
