// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class MoveModifier extends DurationEntityModifier {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		pEntity.setPosition(this.mFromX, this.mFromY);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		pEntity.setPosition(this.getValue(this.mFromX, this.mToX, EaseLinear.getInstance()), this.getValue(this.mFromY, this.mToY, EaseLinear.getInstance()));
	}

	@Override
	public MoveModifier deepCopy() {
		return new MoveModifier(this.mDuration, this.mFromX, this.mToX, this.mFromY, this.mToY);
	}
}
