package com.mellario.game.fortconquer;

import android.app.Activity;
import android.view.KeyEvent;

import com.mellario.appui.fortconquer.v1001.sdk.SkyPayPluginServer;
import com.mellario.pay.sdk.SkyPayServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The pay SDK's host part, for the plug-in's example and test: an activity of the app the
 * plug-in serves, handing its key and lifecycle calls to the plug-in.
 */
public class HostActivity extends Activity {

	public final SkyPayPluginServer server = new SkyPayPluginServer();

	/** Puts the plug-in APK (system property plugin.apk) in this app's files dir, where PluginResourceLoader looks. */
	public void installPlugin() throws IOException {
		File apk = new File(getFilesDir(), "com.mellario.appui.fortconquer.v1001.apk");
		Files.copy(Paths.get(System.getProperty("plugin.apk")), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The order GamePayImpl.charge builds for a pay point of GameActivity's shop (001-006, discounted 1001-1006). */
	public static String order(String payPoint) {
		String price = Integer.toString(((payPoint.charAt(payPoint.length() - 1) - '1') % 3 + 1) * 200);
		String orderId = "qqconquer_" + System.currentTimeMillis();
		String sign = SkyPayServer.getInstance().getSignature("YOUR_MERCHANT_PASSWORD", "merchantId", "YOUR_MERCHANT_ID",
				"appId", "YOUR_APP_ID", "notifyAddress", null, "appName", "无尽之战", "appVersion", 3, "payType", "0",
				"price", price, "orderId", orderId, "reserved1", "1", "reserved2", "2", "reserved3", "3");
		return "appId=YOUR_APP_ID&appName=无尽之战&appVersion=3&merchantId=YOUR_MERCHANT_ID&merchantSign=" + sign
				+ "&payType=0&orderId=" + orderId + "&orderDesc=需要支付N.NN元。&payMethod=sms&price=" + price
				+ "&reserved1=1&reserved2=2&reserved3=3&systemId=300024&payPointNum=" + payPoint
				+ "&useAppUI=true&channelId=10_sampletest_";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return server.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		server.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		server.onResume();
	}

	@Override
	protected void onPause() {
		server.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		server.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		server.onDestroy();
		super.onDestroy();
	}
}
