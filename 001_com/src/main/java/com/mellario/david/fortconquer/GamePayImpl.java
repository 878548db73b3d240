/*
 * Collects order settings through setters and turns them into a signed pay request. charge checks
 * the required fields, re-initialises the pay server with the internal PayHandler, signs the
 * key/value pairs with the merchant password, builds an ampersand-separated order string and
 * launches the pay activity. The pay server later posts a message with what 1000, whose text
 * PayHandler parses into a map. PayHandler then sends what 1 (success) or 0 (failure) to the
 * Handler given at construction, except for charge status 201, which sends nothing. The setters
 * must run before charge, because charge reads the fields as they stand at that moment.
 */
package com.mellario.david.fortconquer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mellario.pay.sdk.SkyPayServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GamePayImpl {

	private static final boolean LOG_ENABLED = true;
	private static final String TAG = "GamePayImpl";

	public static final String ORDER_INFO = "orderInfo";
	public static final String ORDER_INFO_APP_ID = "appId";
	public static final String ORDER_INFO_APP_NAME = "appName";
	public static final String ORDER_INFO_APP_VER = "appVersion";
	public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";
	public static final String ORDER_INFO_CHANNEL_ID = "channelId";
	public static final String ORDER_INFO_MERCHANT_ID = "merchantId";
	public static final String ORDER_INFO_MERCHANT_SIGN = "merchantSign";
	public static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	public static final String ORDER_INFO_ORDER_ID = "orderId";
	public static final String ORDER_INFO_PAY_METHOD = "payMethod";
	public static final String ORDER_INFO_PAY_POINT = "payPointNum";
	public static final String ORDER_INFO_PAY_TYPE = "payType";
	public static final String ORDER_INFO_PORTAL_ID = "portalId";
	public static final String ORDER_INFO_PRICE = "price";
	public static final String ORDER_INFO_PRODUCT_NAME = "productName";
	public static final String ORDER_INFO_RESERVED1 = "reserved1";
	public static final String ORDER_INFO_RESERVED2 = "reserved2";
	public static final String ORDER_INFO_RESERVED3 = "reserved3";
	public static final String ORDER_INFO_SKY_ID = "skyId";
	public static final String ORDER_INFO_SYSTEM_ID = "systemId";
	public static final String ORDER_INFO_TEST_ENV = "testEnvironment";
	public static final String ORDER_INFO_TOKEN = "token";
	public static final String ORDER_INFO_USE_APPUI = "useAppUI";

	/**
	 * Keys that PayHandler reads from the parsed result string.
	 */
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_ERROR_CODE = "error_code";
	public static final String STRING_MSG_CODE = "msg_code";
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_PAY_STATUS = "pay_status";

	private String mAppId;
	private String mAppName;
	private int mAppVersion;
	private String mChannelId;
	private String mMerchantId;
	private String mMerchantPasswd;
	private String mOrderId;
	private String mOrderInfo;
	private String mPayPoint;
	private int mPrice;
	/**
	 * The pay method sent when setPaymethod is not called.
	 */
	private String mPaymethod = "sms";

	private boolean useAppUI = false;

	private String mSystemId = "300024";
	private final String mNotifyAddress = null;

	/**
	 * Must be an Activity, because charge casts it to launch the pay screen.
	 */
	private final Context mContext;
	private final PayHandler mPayHandler;

	/**
	 * Receives the final outcome as a message with what 1 for success and 0 for failure.
	 */
	private final Handler mResultHandler;

	private final SkyPayServer mSkyPayServer;

	public GamePayImpl(Context context, Handler handler) {

		this.mContext = context;
		this.mPayHandler = new PayHandler();
		this.mResultHandler = handler;
		this.mSkyPayServer = SkyPayServer.getInstance();
		// The server is also re-initialised with the same handler on every charge.
		this.mSkyPayServer.init(mPayHandler);
	}

	private boolean checkParams() {

		// A price of zero fails the check. The app name, pay point and channel id are not checked.
		return mMerchantId != null && mMerchantPasswd != null && mPrice != 0 && mOrderId != null && mAppId != null;
	}

	public boolean charge() {

		boolean ret = true;
		if (!checkParams()) {
			ret = false;
		} else if (mSkyPayServer.init(mPayHandler) != 0) {
			ret = false;
		} else {
			String price = Integer.toString(mPrice);
			String notifyAddress = null;
			if (mNotifyAddress != null) {
				try {

					notifyAddress = URLEncoder.encode(mNotifyAddress, "utf-8");

				} catch (UnsupportedEncodingException ex) {
				}
			}

			// The pay type "0" and the reserved values "1", "2" and "3" are signed here as
			// literals and repeated as literals in the order string, so the signed values and the
			// sent values match only while both places agree.
			String signature = mSkyPayServer.getSignature(mMerchantPasswd, ORDER_INFO_MERCHANT_ID,
					mMerchantId, ORDER_INFO_APP_ID, mAppId, ORDER_INFO_NOTIFY_ADDRESS, notifyAddress,
					ORDER_INFO_APP_NAME, mAppName, ORDER_INFO_APP_VER, mAppVersion, ORDER_INFO_PAY_TYPE,
					"0", ORDER_INFO_PRICE, price, ORDER_INFO_ORDER_ID, mOrderId, ORDER_INFO_RESERVED1,
					"1", ORDER_INFO_RESERVED2, "2", ORDER_INFO_RESERVED3, "3");
			// Values are concatenated without URL encoding. A price of 200 adds "&price=200", and
			// a pay point of "1004" adds "&payPointNum=1004".
			String orderInfo = "appId=" + mAppId + "&appName=" + mAppName + "&appVersion=" + mAppVersion
					+ "&merchantId=" + mMerchantId + "&merchantSign=" + signature + "&payType=" + "0"
					+ "&orderId=" + mOrderId + "&orderDesc=" + mOrderInfo + "&payMethod=" + mPaymethod
					+ "&price=" + price + "&reserved1=1&reserved2=2&reserved3=3" + "&systemId="
					+ mSystemId + "&payPointNum=" + mPayPoint + "&useAppUI=" + String.valueOf(useAppUI);
			if (notifyAddress != null) {
				orderInfo += "&notifyAddress=" + notifyAddress;
			}

			if (mChannelId != null) {
				orderInfo += "&channelId=" + mChannelId;
			}

			// Returns true only when the pay activity call returns 0. That value tells
			// GameActivity to record the item being bought.
			ret = (mSkyPayServer.startActivityAndPay((Activity) mContext, orderInfo) == 0);
		}

		return ret;
	}

	public String getPayPoint() {

		return mPayPoint;
	}

	public boolean isUseAppUI() {

		return useAppUI;
	}

	public void setAppId(String appId) {

		this.mAppId = appId;
	}

	public void setAppName(String appName) {

		this.mAppName = appName;
	}

	public void setAppVersion(int appVersion) {

		this.mAppVersion = appVersion;
	}

	public void setChannelId(String channelId) {

		this.mChannelId = channelId;
	}

	public void setMerchantId(String merchantId) {

		this.mMerchantId = merchantId;
	}

	public void setMerchantPasswd(String merchantPasswd) {

		this.mMerchantPasswd = merchantPasswd;
	}

	public void setOrderId(String orderId) {

		this.mOrderId = orderId;
	}

	public void setOrderInfo(String orderInfo) {

		this.mOrderInfo = orderInfo;
	}

	public void setPayPoint(String payPoint) {

		this.mPayPoint = payPoint;
	}

	public void setPaymethod(String paymethod) {

		this.mPaymethod = paymethod;
	}

	public void setPrice(int price) {

		this.mPrice = price;
	}

	public void setSystemId(String systemId) {

		this.mSystemId = systemId;
	}

	public void setUseAppUI(boolean useAppUI) {

		this.useAppUI = useAppUI;
	}

	private class PayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Any path that does not set this to true reports failure.
			boolean ret = false;

			// 1000: order result returned by the pay server
			if (msg.what == 1000) {

				int msgCode = 0;
				int statusCode = 0;
				int payPrice = 0;
				String paramsString = (String) msg.obj;

				Map<String, String> params = new HashMap<String, String>();
				// Splitting on either separator gives alternating keys and values. For example
				// "msg_code=100&pay_status=102&pay_price=200" becomes msg_code, 100, pay_status,
				// 102, pay_price, 200. Values must therefore contain neither '&' nor '='.
				String[] items = paramsString.split("&|=");
				for (int i = 0; i < items.length; i += 2) {
					String key = items[i];
					String value = items[i + 1];
					params.put(key, value);
				}

				// Integer.parseInt throws NumberFormatException if msg_code is absent. Any code
				// other than 100 falls through as a failure.
				msgCode = Integer.parseInt(params.get(STRING_MSG_CODE));
				if (msgCode == 100) {
					if (params.get(STRING_PAY_STATUS) != null) {
						statusCode = Integer.parseInt(params.get(STRING_PAY_STATUS));
						payPrice = Integer.parseInt(params.get(STRING_PAY_PRICE));

						if (LOG_ENABLED) {
							Log.i(TAG, "sms payStatus = " + statusCode + ", payPrice = " + payPrice);
						}

						// Success needs both conditions. For example, status 102 with price 200
						// succeeds, and status 102 with price 0 fails.
						if (statusCode == 102 && payPrice > 0) {
							ret = true;
						}
					} else if (params.get(STRING_CHARGE_STATUS) != null) {
						statusCode = Integer.parseInt(params.get(STRING_CHARGE_STATUS));
						if (LOG_ENABLED) {
							Log.i(TAG, "3rd payStatus = " + statusCode);
						}

						if (statusCode == 201) {
							// Status 201 ends handling without sending anything, so the result
							// handler keeps its stored item until the next message.
							return;
						}
						if (statusCode == 203) {
							ret = true;
						}
					}

				}

				// Exactly one outcome message is sent for every what=1000 message, except in the
				// 201 case.
				Message message = Message.obtain();
				message.what = ret ? 1 : 0;
				mResultHandler.sendMessage(message);
			}
		}
	}
}
