package com.melverio.fortconquer.hud;

/**
 * The tutorial's upper mask; most steps size it to the whole screen.
 */
public class TopGuideMask extends GuideMask {

	public TopGuideMask(TutorialGuide guide, int x, int y, int width, int height, int holeWidth,
			int holeHeight, int frameWidth, int seeThroughPercent) {
		super(guide, x, y, width, height, holeWidth, holeHeight, frameWidth, seeThroughPercent);
	}
}
