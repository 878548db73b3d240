// Stands in for AndEngine GLES1 (org.anddev.andengine), written from the project's callers; nothing is drawn.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends DurationEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;
	protected final IEaseFunction mEaseFunction;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, EaseLinear.getInstance());
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEaseFunction pEaseFunction) {
		super(pDuration);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		pEntity.setAlpha(this.mFromAlpha);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		pEntity.setAlpha(this.getValue(this.mFromAlpha, this.mToAlpha, this.mEaseFunction));
	}
}
