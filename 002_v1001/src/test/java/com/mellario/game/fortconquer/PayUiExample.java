package com.mellario.game.fortconquer;

import android.view.View;
import android.widget.TextView;

import com.mellario.appui.fortconquer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Example (not a test): the host shows the plug-in's pay confirmation for the pay point given as
 * -DpayPoint (default 001), prints what the screen shows (texts, art views that got a background),
 * presses OK and close, and prints the plug-in's own log (its lifecycle calls).
 */
@RunWith(RobolectricTestRunner.class)
public class PayUiExample {

	@Test
	public void run() throws Exception {
		String payPoint = System.getProperty("payPoint", "001");
		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity host = controller.get();
		host.installPlugin();
		String order = HostActivity.order(payPoint);
		System.out.println("order: " + order);
		int result = host.server.startAppUI(host, null, order,
				v -> System.out.println("OK pressed: the host would now send the order"),
				v -> System.out.println("close pressed: the host would now cancel"));
		System.out.println("startAppUI(" + payPoint + ") = " + result);
		if (result != 0) {
			return;
		}
		for (Field id : R.id.class.getFields()) {
			View view = host.findViewById(id.getInt(null));
			if (view instanceof TextView) {
				System.out.println(id.getName() + ": " + ((TextView) view).getText());
			} else if (view.getTag() != null && view.getBackground() != null) {
				System.out.println(id.getName() + " shows " + view.getTag());
			}
		}
		System.out.println("press OK");
		host.findViewById(R.id.ok).performClick();
		System.out.println("press close");
		host.findViewById(R.id.close).performClick();
		controller.pause().stop().destroy();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("skymobipay")) {
			if (item.msg.contains("[SkyPayPluginServer]")) {
				System.out.println("log: " + item.msg);
			}
		}
	}
}
