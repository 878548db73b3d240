// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

// Relative: moves by exactly (dX, dY) over the duration, on top of other moves.
public class MoveByModifier extends DurationEntityModifier {
	private final float mX;
	private final float mY;
	private float mStartX;
	private float mStartY;
	private float mLastX;
	private float mLastY;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration);
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.mStartX = this.mLastX = pEntity.getX();
		this.mStartY = this.mLastY = pEntity.getY();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		// While nothing else moved the entity, place it at start + share done (exact at the end).
		if (pEntity.getX() != this.mLastX) {
			this.mStartX += pEntity.getX() - this.mLastX;
		}
		if (pEntity.getY() != this.mLastY) {
			this.mStartY += pEntity.getY() - this.mLastY;
		}
		this.mLastX = this.mStartX + this.getValue(0, this.mX, EaseLinear.getInstance());
		this.mLastY = this.mStartY + this.getValue(0, this.mY, EaseLinear.getInstance());
		pEntity.setPosition(this.mLastX, this.mLastY);
	}
}
