/*
 * Connects the game's shop to a payment helper. onCreate configures the GamePayImpl with app,
 * channel and merchant settings and builds six shop items. onBuyClicked adds the per-order price,
 * order id and pay point, then starts a charge. The inner handler later receives a result message
 * with what 1 or 0 and either credits the stored item or shows a failure toast. Weekends count as
 * discount time, which sets the discount rate of 20, decides whether the discount post is shown,
 * and triggers a one-time load of the post image from assets.
 */
package com.mellario.david.fortconquer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.droid.snail.api.SnailAD;
import com.melverio.fortconquer.FortConquerActivity;
import com.melverio.fortconquer.ShopItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class GameActivity extends FortConquerActivity
{
	public static final String SHOW_DISCOUNT_PIC_TIME = "discount.showTime";
	static {
		
		// Assigns the inherited static field when the class is loaded, so it is already set before
		// any activity instance runs.
		PACKAGE_NAME = "com.mellario.david.fortconquer";
	}

	private PayResultHandler mPayResultHandler;
	private GamePayImpl mGamePay;

	private ShopItem[] mItems;

	@Override
	public ShopItem[] getShopItems() {
		return mItems;
	}

	private String getChannelId(Context context) {
		
		// Returned when the asset is missing, unreadable or empty.
		String channelId = "10_sampletest_";
		
		try {
			InputStream is = context.getAssets().open("mellario_a");
			// available() is taken as the whole asset size, and a zero length falls through to the
			// default channel id.
			int length = is.available();
			
			if (length != 0) {
				
				byte[] buffer = new byte[length];
				is.read(buffer);
				return new String(buffer);
			}
			
		} catch (IOException ignored) {}
		return channelId;
	}
	private String getOrderId(Context context) {

		// Makes the id unique per millisecond by appending the current epoch milliseconds to the
		// fixed prefix.
		return "qqconquer_" + System.currentTimeMillis();
	}
	
	private String getOrderInfo(Context context) {

		return "需要支付N.NN元。";
	}

	private int getVersion(Context context) {
		// Stays -1 if the package manager cannot find this app's own package.
		int version = -1;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Guards readPost so the asset is loaded only once; it is reset to false when loading fails,
	 * so a later call retries.
	 */
	private boolean bPostRead = false;
	/**
	 * Set once the post has been shown, after which shouldShowDiscountPost returns false for the
	 * rest of this activity's life.
	 */
	private boolean bPostShowed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPayResultHandler = new PayResultHandler();
		mGamePay = new GamePayImpl(this, mPayResultHandler);
		mGamePay.setAppId("YOUR_APP_ID");
		mGamePay.setAppName("无尽之战");
		mGamePay.setAppVersion(getVersion(this));
		mGamePay.setChannelId(getChannelId(this));
		mGamePay.setMerchantId("YOUR_MERCHANT_ID");
		mGamePay.setMerchantPasswd("YOUR_MERCHANT_PASSWORD");

		mItems = new ShopItem[SHOP_ITEM_NUMBER];
		mItems[0] = new ShopItem(1000, "¥ 2.00", false, "001");
		mItems[1] = new ShopItem(2500, "¥ 4.00", false, "002");
		mItems[2] = new ShopItem(8000, "¥ 6.00", false, "003");
		mItems[3] = new ShopItem(50, "¥ 2.00", true, "004");
		mItems[4] = new ShopItem(125, "¥ 4.00", true, "005");
		mItems[5] = new ShopItem(300, "¥ 6.00", true, "006");

		SnailAD.init(this);

	}

	@Override
	public void onBuyClicked(ShopItem item) {

		// The cast binds before the multiplication, so only the whole part of the label is scaled.
		// For example "¥ 2.00" becomes "2.00", then 2.0f, then 2, then 200.
		int price = (int) Float.parseFloat(item.getPriceLabel().substring(2)) * 100;
		mGamePay.setPrice(price);
		mGamePay.setOrderId(getOrderId(this));
		mGamePay.setOrderInfo(getOrderInfo(this));

		// Discounted items get a "1" prefix on their pay point, so id "004" is sent as pay point
		// "1004".
		if (item.getDiscountRate() > 0) {
			mGamePay.setPayPoint("1" + item.getId());
		} else {
			mGamePay.setPayPoint(item.getId());
		}

		mGamePay.setUseAppUI(true);

		// The item is recorded only when the charge was accepted; the outcome arrives later as a
		// message on the handler.
		if (mGamePay.charge()) {
			mPayResultHandler.mShopItem = item;
			mPayResultHandler.type = 0;
		}
	}

	@Override
	public void checkPurchaseSupported() {

	}

	@Override
	public void notifyDiscountPostShow() {

		readPost();
		bPostShowed = true;
	}

	@Override
	protected void initPurchase() {

		if (isInDiscountTime()) {
			readPost();
		}
	}

	@Override
	public void openRateScreen() {

		super.openRateScreen();
	}

	@Override
	public void openMoreGameScreen() {

		super.openMoreGameScreen();
	}

	@Override
	public void openMoreGameInterval() {

		super.openMoreGameInterval();
	}

	@Override
	public boolean shouldShowDiscountPost() {

		// True only on a weekend before the post has been shown.
		return isInDiscountTime() && !bPostShowed;
	}

	@Override
	public boolean isInDiscountTime() {
		
		// Uses the device's default time zone and locale.
		int date = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return date == Calendar.SATURDAY || date == Calendar.SUNDAY;
	}

	@Override
	public int getDiscountRate() {
		// 20 on Saturday and Sunday, 0 on the other days.
		return isInDiscountTime() ? 20 : 0;
	}
	
	/**
	 * Receives the 1/0 outcome that GamePayImpl forwards and applies it to the item recorded by
	 * onBuyClicked.
	 */
	private class PayResultHandler extends Handler {

		private int type;
		private ShopItem mShopItem = null;

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {

				// type 0 is the only value onBuyClicked sets, so any accepted charge that succeeds
				// credits the item.
				if (type == 0) {
					storeBuyCoin(mShopItem);
					Toast.makeText(GameActivity.this, "支付成功！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(GameActivity.this, "支付失败！", Toast.LENGTH_LONG).show();
			}
			// Cleared after every result so a later message cannot credit the same item again.
			mShopItem = null;
		}
	}
	
	public void readPost() {

		if (!bPostRead) {
			try (InputStream is = getResources().getAssets().open("gfx/post.png")) {
				byte[] b = new byte[is.available()];
				is.read(b);
				// Marked as read before handing the bytes over; if setPostData throws, the catch
				// resets the flag.
				bPostRead = true;
				setPostData(b);
			} catch (Exception ex) {
				bPostRead = false;
				ex.printStackTrace();
			}
		}
	}
}
