/*
 * Shows the player's gold and crystal counts in a header bar and animates them toward the
 * PlayerData values, with a button layout picked by an integer type. The constructor creates and
 * attaches the children and registers their touch areas on the given scene. The target values are
 * static and shared by every instance, so one syncTargets call makes any attached counter count
 * toward the new values. refreshDisplayedValues, run on attach, jumps straight to the values
 * instead. onManagedUpdate then moves each shown value a frame step at a time until it equals its
 * target.
 */
package com.melverio.fortconquer.hud;

import com.melverio.andplugin.ActionButton;
import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.animation.PlayerData;
import com.melverio.fortconquer.entity.BaseEntity;
import com.melverio.fortconquer.scene.Assets;
import com.melverio.fortconquer.scene.BaseScene;
import com.melverio.fortconquer.scene.UnitSelectScene;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;

public class ResourceCounterHud extends BaseEntity {
	
	/**
	 * Units per second: a gap smaller than elapsed seconds times this is closed at once, otherwise
	 * this is also added to the gap when sizing the step.
	 */
	public static final int COUNT_SPEED = 400;
	public static final int CRYSTAL_COUNT_SPEED = 10;
	
	private final ActionButton mCollectButton;
	private final ChangeableText mGoldText;
	/**
	 * Static, so a single syncTargets call sets the goal for every instance, while the shown
	 * values stay per instance.
	 */
	private static int targetGold = 0;
	private int shownGold = 0;
	private final ChangeableText mCrystalText;
	private static int targetCrystal = 0;
	private int shownCrystal = 0;	
	private static final Runnable sEmptyAction = new EmptyAction();	
	private static final Runnable sCollectAction = new CollectAction();
	private Sprite mLeftSprite;	
	private ActionButton mSecondButton;
	private ActionButton mFirstButton;	
	private static final Runnable sUpgradeAction = new UpgradeAction();
	private static final Runnable sMaxAction = new MaxAction(); 	
	private ActionButton mLeftTabButton;
	private ActionButton mMiddleTabButton;
	private ActionButton mRightTabButton;	
	private Sprite mTabMarker;
	BaseScene mScene = null;
	
	public ResourceCounterHud(BaseScene scene, int type) {
		super();
		mScene = scene;
		mCollectButton = new ActionButton(394, 25, Assets.collectButtonPack.getTiledRegion(),
				sEmptyAction);
		mCollectButton.setActive(false);
		mGoldText = new ChangeableText(430, 32, Assets.counterFont, String
				.valueOf(PlayerData.getCoins()), 10);
		mCrystalText = new ChangeableText(574, mGoldText.getY(), Assets.counterFont,
				String.valueOf(PlayerData.getCrystals()), 10);
		
		// Types 2 and 5 get a header sprite and the first button (upgrade for 2, collect for 5);
		// every other type gets the second button, and all but type 4 also get a tab bar.
		if(type == 2 ||
			type == 5) {
			mLeftSprite = new Sprite(0, 0, Assets.headerRegion);
			
			Runnable action = sCollectAction;
			if (type == 2) {
				action = sUpgradeAction;
			}
			
			mFirstButton = new ActionButton(710, 16, Assets.firstButtonRegion,
				action);
			attachChild(mLeftSprite);
			attachChild(mFirstButton);
			
			mCollectButton.setCurrentTileIndex(0);
			
			scene.registerTouchArea(mFirstButton);
		} else {
			mSecondButton = new ActionButton(710, 16, Assets.secondButtonRegion, sMaxAction);
			attachChild(mSecondButton);
			
			if (type == 4) {
				// mCollectAction is an instance field initializer, which Java runs before this
				// constructor body, so it is already set here.
				mSecondButton.setAction(mCollectAction);
			}
			
			mCollectButton.setCurrentTileIndex(1);
			scene.registerTouchArea(mSecondButton);
			
			if (type != 4) {
				// Tabs are centred on y 46 using the scaled right-tab height; middle sits 87 right
				// of the left tab and right at 2 * middle - left, so with left at 20 they land at
				// 20, 107 and 194.
				mLeftSprite = new Sprite(0, 46 - Assets.tabBarRegion.getHeight() / 2, Assets.tabBarRegion);
				mLeftTabButton = new ActionButton(20, 46 - Assets.rightTabRegion.getHeight()
					* 0.77f / 2, Assets.leftTabRegion, UnitSelectScene.sLeftTabAction);
				mMiddleTabButton = new ActionButton(87
					+ mLeftTabButton.getX(), mLeftTabButton.getY(), Assets.middleTabRegion, UnitSelectScene.sMiddleTabAction);
				mRightTabButton = new ActionButton(2
					* mMiddleTabButton.getX() - mLeftTabButton.getX(), mLeftTabButton.getY(),
					Assets.rightTabRegion, UnitSelectScene.sRightTabAction);
				mRightTabButton.setScale(0.77f);
				mMiddleTabButton.setScale(0.77f);
				mLeftTabButton.setScale(0.77f);
				mRightTabButton.setScaleY(ActivityAccess.getVerticalScale() * 0.77f);
				mMiddleTabButton.setScaleY(ActivityAccess.getVerticalScale() * 0.77f);
				mLeftTabButton.setScaleY(ActivityAccess.getVerticalScale() * 0.77f);
				// Scaling about the top-left corner keeps each tab's corner at the position set
				// above.
				mRightTabButton.setScaleCenter(0, 0);
				mMiddleTabButton.setScaleCenter(0, 0);
				mLeftTabButton.setScaleCenter(0, 0);
				
				// Types other than 0, 1 and 3 leave the marker at x 0 with all three tabs
				// clickable.
				mTabMarker = new Sprite(0, mRightTabButton.getY() - 9, Assets.tabMarkerRegion);
				
				scene.registerTouchArea(mRightTabButton);
				scene.registerTouchArea(mMiddleTabButton);
				scene.registerTouchArea(mLeftTabButton);
				
				// The tab of the current type is marked and no longer clickable
				switch(type) {
					case 0: {
						mTabMarker.setPosition(mLeftTabButton.getX() - 9, mTabMarker.getY());
						scene.unregisterTouchArea(mLeftTabButton);
						break;
					}
					case 1: {
						mTabMarker.setPosition(mMiddleTabButton.getX() - 9, mTabMarker.getY());
						scene.unregisterTouchArea(mMiddleTabButton);
						break;
					}
					case 3: {
						mTabMarker.setPosition(mRightTabButton.getX() - 9, mTabMarker.getY());
						scene.unregisterTouchArea(mRightTabButton);
						break;
					}
				}
				
				attachChild(mLeftSprite);
				attachChild(mTabMarker);
				
				attachChild(mRightTabButton);
				attachChild(mMiddleTabButton);
				attachChild(mLeftTabButton);
			}
		}
		
		// Type 4 attaches neither the counters nor the collect button, though they were still
		// created above.
		if (type != 4) {
			attachChild(mCollectButton);
			attachChild(mGoldText);
			attachChild(mCrystalText);
			scene.registerTouchArea(mCollectButton);
		}
	}
	
	/**
	 * Only moves the goal; the texts change frame by frame in onManagedUpdate.
	 */
	public static void syncTargets() {
		targetGold = PlayerData.getCoins();
		targetCrystal = PlayerData.getCrystals();
	}
	
	/**
	 * Sets shown and target to the same PlayerData value, so no counting animation follows.
	 */
	public void refreshDisplayedValues() {
		shownGold = targetGold = PlayerData.getCoins();
		shownCrystal = targetCrystal = PlayerData.getCrystals();
		mGoldText.setText(String.valueOf(shownGold));
		mCrystalText.setText(String.valueOf(shownCrystal));
	}
	
	@Override
	public void onAttached() {
		refreshDisplayedValues();
	}
	
	@Override
	public void onDetached() {		
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Counts the shown values step by step towards the targets
		if (targetGold != shownGold) {
			int distance = Math.abs(targetGold - shownGold);
			// distance is nonzero inside this branch, so sign is exactly +1 or -1.
			int sign = (targetGold - shownGold) / distance;
			// Snaps when this frame's allowance covers the gap; otherwise steps by (distance +
			// COUNT_SPEED) * elapsed + 1, so large gaps move faster. Example at 0.016 s from 0
			// toward 1000: 1400 * 0.016 + 1 = 23.4, shown 23; next frame, 977 away, adds 23.03,
			// shown 46.
			if (distance < pSecondsElapsed * COUNT_SPEED) {
				shownGold = targetGold;
			} else {
				float from = shownGold;
				shownGold = (int) (((distance + COUNT_SPEED)
						* pSecondsElapsed + 1)
						* sign + from);
			}
			mGoldText.setText(String.valueOf(shownGold));
		}
		if (targetCrystal != shownCrystal) {
			int distance = Math.abs(targetCrystal - shownCrystal);
			int sign = (targetCrystal - shownCrystal) / distance;
			// With the lower speed the + 1 dominates: counting up from 0 toward 5 at 0.016 s gives
			// 15 * 0.016 + 1 = 1.24, truncated to shown 1.
			if (distance < pSecondsElapsed * CRYSTAL_COUNT_SPEED) {
				shownCrystal = targetCrystal;
			} else {
				float from = shownCrystal;
				shownCrystal = (int) (((distance + CRYSTAL_COUNT_SPEED)
						* pSecondsElapsed + 1)
						* sign + from);
			}
			mCrystalText.setText(String.valueOf(shownCrystal));
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	/**
	 * Bound to this instance, unlike the static actions above; type 4 uses it for the second
	 * button.
	 */
	private final Runnable mCollectAction = new BoundCollectAction(this);
	
}
