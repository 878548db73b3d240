/*
 * Rebuilds the player's status on every show: a name box that opens a text dialog, the level and
 * experience, a button to the unit select scene for the current stage and an arena button. The
 * arena button spends stamina, marks the battle scene as arena, starts the battle and shows it.
 * Stamina and arena results are shown at the bottom.
 */
package com.melverio.fortconquer.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melverio.andplugin.ActionButton;
import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.hud.TutorialGuide;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The player's name, level and stamina, with the way to the stages (local) and to the arena,
 * which costs stamina.
 */
public class StatusScene extends BaseScene {

	/**
	 * Created when the scene is constructed, so Textures.load must have run before.
	 */
	public final TextureRegion energyIconRegion = Textures.region("energy_icon.png");

	public StatusScene() {
		// HUD type 2 shows that type's counters above the status.
		super(2);
	}

	@Override
	public void onShow() {
		clearContent();
		final FortConquerActivity activity = ActivityAccess.getActivity();
		// The dialog is an Android view, so it is built on the UI thread rather than the engine's
		// thread that runs the button action.
		ActionButton nameBox = addButton(54, 80, "name_box.png", PlayerData.getPlayerName(), new Runnable() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						askName(activity);
					}
				});
			}
		});
		// Attached to the name box, so its position is relative to the box and it is removed with
		// the box.
		addText(nameBox, 6, 40, "Lv " + PlayerData.getPlayerLevel() + "  Exp " + PlayerData.getPlayerExp());
		addButton(60, 160, "local_button.png", "STAGE " + FortConquerActivity.sCurrentStage, new Runnable() {
			public void run() {
				activity.showScene(activity.mUnitSelectScene);
			}
		});
		// With too little stamina the action does nothing.
		addButton(418, 162, "arena_button.png", "ARENA -" + PlayerData.getArenaCost(), new Runnable() {
			public void run() {
				if (PlayerData.getStamina() >= PlayerData.getArenaCost()) {
					PlayerData.spendArenaStamina();
					// Set before startBattle, which reads the flag for the "Arena" title.
					FortConquerActivity.mGameScene.arena = true;
					FortConquerActivity.mGameScene.startBattle();
					activity.showScene(FortConquerActivity.mGameScene);
				}
			}
		});
		mContent.attachChild(new Sprite(418, 440, energyIconRegion));
		addText(mContent, 450, 442, PlayerData.getStamina() + "/" + PlayerData.getMaxStamina()
				+ "  won " + PlayerData.getArenaWon() + " lost " + PlayerData.getArenaLost());
		super.onShow();
	}

	/** A new player enters a name before the tutorial goes on. */
	@Override
	protected void showGuide() {
		// Until the name input step is done, an unfinished tutorial shows step -100 instead of the
		// usual next step.
		if (!TutorialGuide.isFinished() && !TutorialGuide.isInputGuideDone()) {
			TutorialGuide.showStep(-100);
		} else {
			super.showGuide();
		}
	}

	/**
	 * The dialog starts with the current name; OK saves the text as the new name.
	 */
	private void askName(final FortConquerActivity activity) {
		final EditText input = new EditText(activity);
		input.setText(PlayerData.getPlayerName());
		new AlertDialog.Builder(activity).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PlayerData.setPlayerName(input.getText().toString());
						// Rebuilds the scene so the name box shows the new name.
						onShow();
					}
				}).show();
	}
}
