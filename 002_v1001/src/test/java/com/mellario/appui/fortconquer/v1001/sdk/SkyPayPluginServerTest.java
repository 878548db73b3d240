package com.mellario.appui.fortconquer.v1001.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellario.appui.fortconquer.R;
import com.mellario.game.fortconquer.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The plug-in's pay confirmation through startAppUI, shown in the host app. */
@RunWith(RobolectricTestRunner.class)
public class SkyPayPluginServerTest {

	private HostActivity host;
	private final List<String> pressed = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
		host.installPlugin();
	}

	private int show(Activity activity, String payPoint) {
		return host.server.startAppUI(activity, null, HostActivity.order(payPoint),
				v -> pressed.add("ok"), v -> pressed.add("close"));
	}

	@Test
	public void payPoint001ShowsItsPriceWithoutExtraAndItsButtonsWork() {
		assertEquals(0, show(host, "001"));
		assertEquals("2元（不含通信费）", ((TextView) host.findViewById(R.id.text_price)).getText().toString());
		assertNotNull(host.findViewById(R.id.item_type_coin).getBackground());
		assertNull(host.findViewById(R.id.extra).getBackground());
		host.findViewById(R.id.ok).performClick();
		host.findViewById(R.id.close).performClick();
		assertEquals(Arrays.asList("ok", "close"), pressed);
	}

	@Test
	public void payPoint1005ShowsItsPriceAndTheExtraArt() {
		assertEquals(0, show(host, "1005"));
		assertEquals("4元（不含通信费）", ((TextView) host.findViewById(R.id.text_price)).getText().toString());
		assertNotNull(host.findViewById(R.id.extra).getBackground());
		assertNotNull(host.findViewById(R.id.extra_type_crystal).getBackground());
		assertNull(host.findViewById(R.id.item_type_coin).getBackground());
	}

	@Test
	public void anotherAppGetsNoScreen() {
		Activity other = Robolectric.buildActivity(OtherApp.class).setup().get();
		assertEquals(-1, show(other, "001"));
		assertEquals(0, ((ViewGroup) other.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void backKeyIsKept() {
		assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(host.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	/** A host of another app. */
	public static class OtherApp extends Activity {
		@Override
		public String getPackageName() {
			return "com.mellario.game.other";
		}
	}
}
