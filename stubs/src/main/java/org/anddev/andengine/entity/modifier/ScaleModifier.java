// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class ScaleModifier extends DurationEntityModifier {
	private final float mFromScaleX;
	private final float mToScaleX;
	private final float mFromScaleY;
	private final float mToScaleY;

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration);
		this.mFromScaleX = pFromScaleX;
		this.mToScaleX = pToScaleX;
		this.mFromScaleY = pFromScaleY;
		this.mToScaleY = pToScaleY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		pEntity.setScale(this.mFromScaleX, this.mFromScaleY);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		pEntity.setScale(this.getValue(this.mFromScaleX, this.mToScaleX, EaseLinear.getInstance()), this.getValue(this.mFromScaleY, this.mToScaleY, EaseLinear.getInstance()));
	}
}
