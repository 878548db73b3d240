// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class RotationModifier extends DurationEntityModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration);
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		pEntity.setRotation(this.mFromRotation);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		pEntity.setRotation(this.getValue(this.mFromRotation, this.mToRotation, EaseLinear.getInstance()));
	}
}
