// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseDurationModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	public DurationEntityModifier(final float pDuration) {
		super(pDuration);
	}

	public DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
	}

	// The span's value now through the ease; exactly pTo once the duration is reached.
	protected float getValue(final float pFrom, final float pTo, final IEaseFunction pEaseFunction) {
		if (this.mSecondsElapsed >= this.mDuration) {
			return pTo;
		}
		return pFrom + (pTo - pFrom) * pEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
	}
}
