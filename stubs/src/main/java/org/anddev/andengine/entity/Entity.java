// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

// Position is relative to the parent; scene coordinates add up the parents' positions.
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected boolean mVisible = true;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	protected float mRotation;
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	@Override
	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		// Red is dropped in this stub, which keeps only green and blue, unlike AndEngine's Entity,
		// which stores red as well, so a red value set here or by a ColorModifier has no effect.
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	/**
	 * The rotation centre is ignored in this stub, unlike AndEngine's Entity, which stores it and
	 * rotates around it.
	 */
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void detachChildren() {
		final List<IEntity> children = new ArrayList<IEntity>(this.mChildren);
		this.mChildren.clear();
		for (final IEntity child : children) {
			child.setParent(null);
			child.onDetached();
		}
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	// Update handlers, then modifiers (dropping finished ones that ask for it), then children.
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			if (this.mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/**
	 * Only the positions of this entity and its parents are summed here, unlike AndEngine's
	 * Entity, which also applies each entity's scale and rotation when converting, so scaled or
	 * rotated entities map to other points there.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = pX;
		float y = pY;
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			x += entity.getX();
			y += entity.getY();
		}
		return new float[] {x, y};
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] origin = this.convertLocalToSceneCoordinates(0, 0);
		return new float[] {pX - origin[0], pY - origin[1]};
	}
}
