// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class ColorModifier extends DurationEntityModifier {
	private final float mFromRed;
	private final float mToRed;
	private final float mFromGreen;
	private final float mToGreen;
	private final float mFromBlue;
	private final float mToBlue;

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration);
		this.mFromRed = pFromRed;
		this.mToRed = pToRed;
		this.mFromGreen = pFromGreen;
		this.mToGreen = pToGreen;
		this.mFromBlue = pFromBlue;
		this.mToBlue = pToBlue;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		pEntity.setColor(this.mFromRed, this.mFromGreen, this.mFromBlue);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		pEntity.setColor(this.getValue(this.mFromRed, this.mToRed, EaseLinear.getInstance()), this.getValue(this.mFromGreen, this.mToGreen, EaseLinear.getInstance()), this.getValue(this.mFromBlue, this.mToBlue, EaseLinear.getInstance()));
	}
}
