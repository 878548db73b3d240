package com.melverio.fortconquer.hud;

/**
 * The tutorial's lower mask, used with the upper one when a step shows two holes.
 */
public class BottomGuideMask extends GuideMask {

	public BottomGuideMask(TutorialGuide guide, int x, int y, int width, int height, int holeWidth,
			int holeHeight, int frameWidth, int seeThroughPercent) {
		super(guide, x, y, width, height, holeWidth, holeHeight, frameWidth, seeThroughPercent);
	}
}
