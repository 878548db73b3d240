/*
 * Builds the battle field once in the constructor (lane strips, forts and flags, each lane's slot
 * sprites and draw layers) and the HUD (bottom bar, counters, selection frame, lane alerts, sweep
 * button, overlay), then resets and refills it for every battle in startBattle. Each frame tick
 * runs the waves, the dispatch of queued enemies, the energy refill and the lanes, ends the battle
 * when the spawner's stronghold is destroyed or the player is defeated, and after END_SECONDS
 * shows the unit select scene. A touch either scrolls the camera or, while a card is selected,
 * deploys into the lane under the finger. The static state and overlayLayer are reset by
 * startBattle and the constructor.
 */
package com.melverio.fortconquer.scene;

import com.melverio.andplugin.ActionButton;
import com.melverio.andplugin.AnimatedTileSprite;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.PreferenceStore;
import com.melverio.fortconquer.animation.Card;
import com.melverio.fortconquer.animation.LaneManager;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.animation.Soldier;
import com.melverio.fortconquer.animation.UnitSpawner;
import com.melverio.fortconquer.hud.TutorialGuide;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.MathUtils;

/**
 * The battle: five lanes between the player's fort (left) and the enemy's (right), enemy waves,
 * the player's cards at the bottom and the energy that pays for them. A touch on a card selects
 * it, a touch on a lane sends a copy of its soldier there; a drag scrolls the field.
 */
public class GameContext extends BaseScene implements Scene.IOnSceneTouchListener {

	/**
	 * Bounds the camera scroll in onSceneTouchEvent: the center stays between half the camera
	 * width and FIELD_WIDTH minus that half.
	 */
	public static final int FIELD_WIDTH = 1200;
	/**
	 * startBattle sets mWaveTime to WAVE_SECONDS - 1, so the first wave comes one second after the
	 * start and the next ones every WAVE_SECONDS.
	 */
	public static final float WAVE_SECONDS = 5;
	/**
	 * Interval at which the spawner's queued enemies are moved into their lanes.
	 */
	public static final float DISPATCH_SECONDS = 0.5f;
	/** Seconds the result stays on screen before the unit select scene. */
	public static final float END_SECONDS = 3;
	/** Seconds before the lanes' slot sweep can run again. */
	public static final float SWEEP_SECONDS = 2;
	/** Seconds to fill the energy from empty. */
	public static final float ENERGY_FILL_SECONDS = 20;
	/**
	 * Lane i covers y from LANE_TOP + i * LANE_HEIGHT; touches above LANE_TOP never deploy.
	 */
	private static final int LANE_TOP = 100;

	/** The HUD's layer that reward popups fly on, in screen coordinates. */
	public static Layer overlayLayer;
	/**
	 * Static, so startBattle must set it back to running for every new battle.
	 */
	public static GameState state = GameState.GAME_RUNNING;

	public final FortConquerActivity activity;
	public final HUD hud = new HUD();
	/**
	 * Attached after every lane layer, so effects draw above all units.
	 */
	public Layer effectLayer = new Layer();
	public UnitSpawner spawner;
	/**
	 * Shares the array with PlayerData.usageCounts; index i counts deployments of chosen card i
	 * and feeds the "x" text under it.
	 */
	public int[] unitCounts;
	/** 0 and 2 the flags, 1 the player's fort, 3 the enemy's. */
	public AnimatedTileSprite[] fortSprites = new AnimatedTileSprite[4];
	public LaneManager[] lanes = new LaneManager[LaneManager.LANE_COUNT];
	/** An arena battle counts won or lost instead of the stage. */
	public boolean arena;

	private final Layer mStrongholdLayer = new Layer();
	private final Layer mCardLayer = new Layer();
	private final ArrayList<ActionButton> mCardButtons = new ArrayList<ActionButton>();
	private final ArrayList<ChangeableText> mCountTexts = new ArrayList<ChangeableText>();
	private final Rectangle mSelectFrame = new Rectangle(0, 0, 60, 68);
	private final Rectangle[] mAlerts = new Rectangle[LaneManager.LANE_COUNT];
	private final ChangeableText mStageText;
	private final ChangeableText mEnergyText;
	private final ChangeableText mCoinText;
	/**
	 * -1 means no card is selected; deploy is only reached with an index of 0 or more.
	 */
	private int mSelected = -1;
	/**
	 * mEnergyPart carries the fraction of energy earned between frames; mSweepTime counts down and
	 * sweep runs only at zero or below.
	 */
	private float mWaveTime, mDispatchTime, mEndTime, mSweepTime, mEnergyPart;
	/**
	 * The finger's screen x and the camera center at touch down, used to compute the drag.
	 */
	private float mDownX, mDownCenter;
	private boolean mDragged;

	public GameContext(FortConquerActivity activity) {
		super();
		this.activity = activity;
		for (int i = 0; i < LaneManager.LANE_COUNT; i++) {
			// One strip per lane from x 100 to 1100, attached first so everything else draws over
			// it.
			Rectangle strip = new Rectangle(100, LANE_TOP + i * LaneManager.LANE_HEIGHT, 1000, 54);
			strip.setColor(0.55f, 0.45f, 0.3f);
			attachChild(strip);
		}
		fortSprites[0] = new AnimatedTileSprite(30, 90, Textures.tiled("flag_p.png", 2, 1));
		fortSprites[1] = new AnimatedTileSprite(5, 180, Textures.tiled("fort_p.png", 1, 1));
		fortSprites[2] = new AnimatedTileSprite(1130, 90, Textures.tiled("flag_e.png", 2, 1));
		fortSprites[3] = new AnimatedTileSprite(1105, 180, Textures.tiled("fort_e.png", 1, 1));
		for (AnimatedTileSprite sprite : fortSprites) {
			attachChild(sprite);
		}
		fortSprites[0].animate(400, true);
		fortSprites[2].animate(400, true);
		for (int i = 0; i < LaneManager.LANE_COUNT; i++) {
			lanes[i] = new LaneManager(this, i);
			for (Sprite slot : lanes[i].laneSprites) {
				attachChild(slot);
			}
			// Slots stay hidden until a card is selected.
			lanes[i].setSlotsVisible(false);
		}
		// For each lane the order is back, bottom, top, front; later lanes' layers draw above
		// earlier lanes' layers.
		for (LaneManager lane : lanes) {
			attachChild(lane.backLayer);
			attachChild(lane.bottomLayer);
			attachChild(lane.topLayer);
			attachChild(lane.frontLayer);
		}
		attachChild(effectLayer);

		// HUD children use screen coordinates, so the bar and cards do not move when the field
		// scrolls.
		Rectangle bar = new Rectangle(0, 400, 800, 80);
		bar.setColor(0.15f, 0.15f, 0.2f);
		hud.attachChild(bar);
		hud.attachChild(mStrongholdLayer);
		mStageText = new ChangeableText(350, 45, Assets.counterFont, "", 20);
		mEnergyText = new ChangeableText(10, 440, Assets.counterFont, "", 20);
		mCoinText = new ChangeableText(170, 372, Assets.counterFont, "", 10);
		hud.attachChild(mStageText);
		hud.attachChild(mEnergyText);
		hud.attachChild(new Sprite(130, 368, HudTextures.rewardRegion));
		hud.attachChild(mCoinText);
		mSelectFrame.setColor(1, 0.9f, 0.2f);
		mSelectFrame.setVisible(false);
		hud.attachChild(mSelectFrame);
		hud.attachChild(mCardLayer);
		for (int i = 0; i < LaneManager.LANE_COUNT; i++) {
			// One alert per lane at the HUD's right edge, invisible (alpha 0) until
			// onUnitDispatched fades it.
			mAlerts[i] = new Rectangle(785, LANE_TOP + i * LaneManager.LANE_HEIGHT, 15, 54);
			mAlerts[i].setColor(1, 0.1f, 0.1f);
			mAlerts[i].setAlpha(0);
			hud.attachChild(mAlerts[i]);
		}
		// The sweep button is on the HUD and is registered once here, not rebuilt with the cards.
		ActionButton sweep = new ActionButton(490, 315, Textures.tiled("sweep_button.png", 2, 1), new Runnable() {
			public void run() {
				sweep();
			}
		});
		hud.attachChild(sweep);
		hud.registerTouchArea(sweep);
		// The static overlay is replaced each time a GameContext is built.
		overlayLayer = new Layer();
		hud.attachChild(overlayLayer);

		registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float pSecondsElapsed) {
				tick(pSecondsElapsed);
			}
		});
		setOnSceneTouchListener(this);
	}

	/** Starts the battle of the activity's stage data. */
	public void startBattle() {
		// Each battle resets the timers and lanes; the energy fraction starts at zero.
		state = GameState.GAME_RUNNING;
		mWaveTime = WAVE_SECONDS - 1;
		mDispatchTime = mEndTime = mSweepTime = mEnergyPart = 0;
		for (LaneManager lane : lanes) {
			lane.reset();
		}
		overlayLayer.detachChildren();
		// A new spawner per battle reads the activity's current stage data.
		spawner = new UnitSpawner(this, activity.mStageData);
		activity.mPlayer.startBattle();
		unitCounts = PlayerData.usageCounts;
		// Both strongholds' displays are replaced so the previous battle's are removed.
		mStrongholdLayer.detachChildren();
		spawner.getStronghold().attachTo(mStrongholdLayer);
		activity.mPlayer.getStronghold().attachTo(mStrongholdLayer);
		mStageText.setText((arena ? "Arena " : "Stage ") + FortConquerActivity.sCurrentStage);

		// Old card buttons are unregistered before the list is cleared; otherwise their touch
		// areas would stay on the HUD.
		for (ActionButton button : mCardButtons) {
			hud.unregisterTouchArea(button);
		}
		mCardButtons.clear();
		mCountTexts.clear();
		mCardLayer.detachChildren();
		ArrayList<Card> cards = activity.mPlayer.getChosenCards();
		for (int i = 0; i < cards.size(); i++) {
			final int index = i;
			// Cards sit 64 px apart from x 240; card i's count text is placed 4 px right and 46 px
			// below its button's corner.
			ActionButton button = new ActionButton(240 + i * 64, 406, Textures.tiled("card.png", 2, 1), new Runnable() {
				public void run() {
					select(index);
				}
			});
			Text cost = new Text(4, 4, Assets.counterFont, String.valueOf(cards.get(i).getSoldier().getCost()));
			// Capacity of 4 characters: "x" and up to three digits.
			ChangeableText count = new ChangeableText(244 + i * 64, 452, Assets.counterFont, "x0", 4);
			button.attachChild(cost);
			mCardLayer.attachChild(button);
			mCardLayer.attachChild(count);
			// Under the tutorial's masks, which may lie on the HUD already.
			hud.getTouchAreas().add(0, button);
			mCardButtons.add(button);
			mCountTexts.add(count);
		}
		// Starts with no card selected and the slots hidden.
		select(-1);
		// Puts the camera at the leftmost scroll position, where the player's fort is.
		activity.getCamera().setCenter(FortConquerActivity.CAMERA_WIDTH / 2, FortConquerActivity.CAMERA_HEIGHT / 2);
	}

	/**
	 * -1 clears the selection; otherwise the 60x68 frame is placed 2 px above and left of the
	 * card, framing it.
	 */
	private void select(int index) {
		mSelected = index;
		mSelectFrame.setVisible(index >= 0);
		if (index >= 0) {
			mSelectFrame.setPosition(mCardButtons.get(index).getX() - 2, mCardButtons.get(index).getY() - 2);
		}
		for (LaneManager lane : lanes) {
			lane.setSlotsVisible(index >= 0);
		}
	}

	/** Sends a copy of the selected card's soldier to the start of the lane if the energy pays it. */
	private void deploy(int lane) {
		// mSelected must be a valid index into the chosen cards here.
		Soldier template = activity.mPlayer.getChosenCards().get(mSelected).getSoldier();
		if (state != GameState.GAME_RUNNING || PlayerData.getEnergy() < template.getCost()) {
			return;
		}
		// Spends by passing the cost negated; refillEnergy passes a positive gain to the same
		// call.
		PlayerData.reduceEnergy(-template.getCost());
		// Each deployment gets its own soldier from the card's template.
		Soldier unit = template.copy();
		unit.spawn(0, lane, lanes[lane]);
		lanes[lane].addUnit(unit, 0);
		// Units whose type id is 7 or less go on the lane's top layer, the others on its bottom
		// layer.
		unit.attachTo(unit.info.typeId <= 7 ? lanes[lane].topLayer : lanes[lane].bottomLayer);
		unit.show();
		unit.startMoving();
		unitCounts[mSelected]++;
		updateUnitCounts();
	}

	/** Runs the lanes' slot sweep; once it ends it can run again. */
	private void sweep() {
		// Ignored after the battle ends or while the previous sweep's SWEEP_SECONDS have not run
		// out.
		if (state == GameState.GAME_RUNNING && mSweepTime <= 0) {
			mSweepTime = SWEEP_SECONDS;
			for (LaneManager lane : lanes) {
				lane.resetIndex();
			}
		}
	}

	public void updateUnitCounts() {
		for (int i = 0; i < mCountTexts.size(); i++) {
			mCountTexts.get(i).setText("x" + unitCounts[i]);
		}
	}

	/** Another lane than the last one, at random. */
	public int pickLane(int lastLane) {
		// Draws from 0 to LANE_COUNT - 2 and shifts values at or above lastLane up by one, so
		// lastLane is skipped and the others are equally likely; with five lanes and lastLane 2,
		// draws 0, 1, 2, 3 give lanes 0, 1, 3, 4.
		int lane = MathUtils.random(0, LaneManager.LANE_COUNT - 2);
		return lane >= lastLane ? lane + 1 : lane;
	}

	/** Flashes the lane's mark at the right edge: an enemy entered it. */
	public void onUnitDispatched(int lane) {
		// Clearing first makes a second dispatch restart the fade instead of running two fades at
		// once.
		mAlerts[lane].clearEntityModifiers();
		// Fades from full to invisible over one second.
		mAlerts[lane].registerEntityModifier(new AlphaModifier(1, 1, 0));
	}

	/** A wave every few seconds, the queued enemies into their lanes, the lanes, energy, pass or fail. */
	private void tick(float pSecondsElapsed) {
		if (state == GameState.GAME_RUNNING) {
			mWaveTime += pSecondsElapsed;
			if (mWaveTime >= WAVE_SECONDS) {
				// Reset to 0 rather than reduced by WAVE_SECONDS, so the overshoot of the frame is
				// dropped.
				mWaveTime = 0;
				spawner.update();
			}
			mDispatchTime += pSecondsElapsed;
			if (mDispatchTime >= DISPATCH_SECONDS) {
				mDispatchTime = 0;
				spawner.dispatchToLanes();
			}
			refillEnergy(pSecondsElapsed);
		}
		// Counts down even after the battle ends; a negative value just means a sweep may run.
		mSweepTime -= pSecondsElapsed;
		// Lanes keep updating after the battle ends, so units finish moving while the result
		// shows.
		for (LaneManager lane : lanes) {
			lane.updateAll();
			lane.removeFinishedUnits();
		}
		if (state == GameState.GAME_RUNNING) {
			// Pass is checked first, so if both happen in the same frame the battle counts as
			// passed.
			if (spawner.isStrongholdDestroyed()) {
				endBattle(GameState.GAME_PASS);
			} else if (activity.mPlayer.isDefeated()) {
				endBattle(GameState.GAME_FAIL);
			}
		} else if (mEndTime < END_SECONDS && (mEndTime += pSecondsElapsed) >= END_SECONDS
				&& FortConquerActivity.sCurrentScene == this) {
			activity.showScene(activity.mUnitSelectScene);
		}
		mEnergyText.setText("Energy " + PlayerData.getEnergy() + "/" + activity.mPlayer.getMineralCapacity());
		mCoinText.setText(String.valueOf(PlayerData.getCoins()));
	}

	private void refillEnergy(float seconds) {
		// Capacity 100 fills at 5 per second; at 0.05 s per frame mEnergyPart grows 0.25 each
		// frame, and every fourth frame one whole unit is added.
		int capacity = activity.mPlayer.getMineralCapacity();
		mEnergyPart += capacity * seconds / ENERGY_FILL_SECONDS;
		// The gain is capped at the room left; when energy already exceeds capacity the gain is
		// negative and skipped.
		int gain = Math.min((int) mEnergyPart, capacity - PlayerData.getEnergy());
		// The whole part is dropped even when the cap took less, so no energy is banked while
		// full.
		mEnergyPart -= (int) mEnergyPart;
		if (gain > 0) {
			PlayerData.reduceEnergy(gain);
		}
	}

	/** A passed stage is saved and the next one becomes current. */
	private void endBattle(GameState result) {
		state = result;
		// Hides the frame and slots, and mSelected at -1 stops further deploys.
		select(-1);
		activity.mPlayer.onBattleEnd();
		// Arena battles only count wins and losses; the stage does not change.
		if (arena) {
			if (result == GameState.GAME_PASS) {
				PlayerData.addArenaWon();
			} else {
				PlayerData.addArenaLost();
			}
		} else if (result == GameState.GAME_PASS) {
			PreferenceStore.setLevelPassed(activity, 0, FortConquerActivity.sCurrentStage);
			FortConquerActivity.sCurrentStage++;
			// Stage and level both follow the new stage, so the next startBattle's spawner uses
			// it.
			activity.mStageData.stage = activity.mStageData.level = FortConquerActivity.sCurrentStage;
		}
	}

	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		Camera camera = activity.getCamera();
		// Relative to the camera's left edge, so the drag math does not depend on the current
		// scroll.
		float screenX = event.getX() - camera.getMinX();
		if (event.isActionDown()) {
			mDownX = screenX;
			mDownCenter = camera.getCenterX();
			mDragged = false;
		} else if (event.isActionMove() && (mDragged || Math.abs(screenX - mDownX) > 10)) {
			mDragged = true;
			float half = FortConquerActivity.CAMERA_WIDTH / 2;
			// New center is the center at down minus the finger's movement: down at 300 with
			// center 400, finger at 200 gives 500, then clamped to the field.
			camera.setCenter(Math.max(half, Math.min(FIELD_WIDTH - half, mDownCenter - screenX + mDownX)), camera.getCenterY());
		} else if (event.isActionUp() && (TutorialGuide.getStep() == 3 || TutorialGuide.getStep() == 4)
				&& !TutorialGuide.isHidden()) {
			// The tutorial's HUD notes (steps 3 and 4) go on with a tap.
			TutorialGuide.showStep(TutorialGuide.getStep() + 1);
		} else if (event.isActionUp() && !mDragged && mSelected >= 0 && event.getY() >= LANE_TOP) {
			// A touch at LANE_TOP + 2.5 * LANE_HEIGHT gives lane 2; touches below the last lane
			// give an index of LANE_COUNT or more and are ignored.
			int lane = (int) ((event.getY() - LANE_TOP) / LaneManager.LANE_HEIGHT);
			if (lane < LaneManager.LANE_COUNT) {
				deploy(lane);
			}
		}
		// Every touch is consumed by this scene.
		return true;
	}
}
