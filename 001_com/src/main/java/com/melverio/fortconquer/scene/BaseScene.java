package com.melverio.fortconquer.scene;

import com.melverio.andplugin.ActionButton;
import com.melverio.fortconquer.hud.ResourceCounterHud;
import com.melverio.fortconquer.hud.TutorialGuide;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;

/**
 * A screen of the game. A scene with a HUD type shows a ResourceCounterHud of that type on top.
 */
public class BaseScene extends Scene {

	protected ResourceCounterHud mHud;
	/** What the scene builds each time it is shown; clearContent() removes it. */
	protected final Layer mContent = new Layer();
	private final ArrayList<ActionButton> mButtons = new ArrayList<ActionButton>();

	public BaseScene() {
		super();
	}

	public BaseScene(int hudType) {
		super();
		attachChild(mContent);
		mHud = new ResourceCounterHud(this, hudType);
	}

	protected void clearContent() {
		for (ActionButton button : mButtons) {
			unregisterTouchArea(button);
		}
		mButtons.clear();
		mContent.detachChildren();
	}

	/** A button of the image's two tiles (normal, pressed) with an optional label. */
	protected ActionButton addButton(float x, float y, String image, String label, Runnable action) {
		ActionButton button = new ActionButton(x, y, Textures.tiled(image, 2, 1), action);
		if (label != null) {
			button.attachChild(new Text(6, 6, Assets.counterFont, label));
		}
		mContent.attachChild(button);
		// Under the counters' buttons and the tutorial's masks, even when built after them.
		getTouchAreas().add(0, button);
		mButtons.add(button);
		return button;
	}

	protected void addText(IEntity parent, float x, float y, String text) {
		parent.attachChild(new Text(x, y, Assets.counterFont, text));
	}

	/** Called by the activity when this scene becomes current. */
	public void onShow() {
		if (mHud != null) {
			// Attached last so the counters lie above what the scene built.
			mHud.detachSelf();
			attachChild(mHud);
		}
		showGuide();
	}

	/** Shows the tutorial's next step when it belongs to this scene. */
	protected void showGuide() {
		if (TutorialGuide.isStepAvailableHere()) {
			TutorialGuide.showStep(TutorialGuide.getStep() + 1);
		}
	}
}
