package com.melverio.fortconquer;

import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

/**
 * The steps collected in a modifier scope, run one after another.
 */
public class SequenceModifier extends SequenceEntityModifier {

	public SequenceModifier(List<IEntityModifier> steps) {
		super(steps.toArray(new IEntityModifier[steps.size()]));
	}
}
