/*
 * Stand-in for the pay SDK's com.mellario.pay.sdk.SkyPayServer, written from its caller
 * GamePayImpl (getInstance, init, getSignature, startActivityAndPay). It charges nothing:
 * every order is answered unpaid. Only a test's own call to setAnswerPaid(true) makes it
 * answer paid.
 */
package com.mellario.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SkyPayServer {

	private static final String[] NEEDED_FIELDS = { "appId", "orderId", "price", "payPointNum", "merchantSign" };

	private static SkyPayServer sInstance;

	private Handler mHandler;
	private boolean mAnswerPaid = false;

	public static SkyPayServer getInstance() {

		if (sInstance == null) {
			sInstance = new SkyPayServer();
		}
		return sInstance;
	}

	public int init(Handler handler) {

		mHandler = handler;
		return 0;
	}

	/** Hex MD5 of "key=value&...&" followed by the password. */
	public String getSignature(String password, Object... keyValuePairs) {

		StringBuilder text = new StringBuilder();
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
			text.append(keyValuePairs[i]).append('=').append(keyValuePairs[i + 1]).append('&');
		}
		text.append(password);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {

		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		for (String name : NEEDED_FIELDS) {
			String value = fields.get(name);
			if (value == null || value.isEmpty()) {
				return -1;
			}
		}
		String result = mAnswerPaid
				? "msg_code=100&pay_status=102&pay_price=" + fields.get("price")
				: "msg_code=100&pay_status=101&pay_price=0";
		mHandler.obtainMessage(1000, result).sendToTarget();
		return 0;
	}

	/** For tests only: makes the following orders answer paid (true) or unpaid (false). */
	public void setAnswerPaid(boolean answerPaid) {

		mAnswerPaid = answerPaid;
	}
}
