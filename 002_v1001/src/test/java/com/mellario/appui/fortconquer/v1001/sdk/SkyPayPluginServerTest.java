/*
 * Tests the plug-in's pay confirmation screen as shown by startAppUI inside HostActivity. Before
 * each test, setUp builds the host, copies the plug-in APK into the app's files and clears
 * PluginResourceLoader's static instance, so the loader is made again. Each show call builds an
 * order for a pay point with HostActivity.order and passes two listeners that record "ok" and
 * "close" in the list pressed. The tests check the price text and which art views got a
 * background. They check that a plug-in placed in shared storage is used only when its signature
 * matches the host's. They also check that an activity of another package gets -1 and no views,
 * and that the back key is consumed.
 */
package com.mellario.appui.fortconquer.v1001.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The plug-in's pay confirmation through startAppUI, shown in the host app. */
@RunWith(RobolectricTestRunner.class)
public class SkyPayPluginServerTest {

	private HostActivity host;
	/**
	 * Records listener calls in the order they happen, so a test can check both which buttons
	 * fired and their order.
	 */
	private final List<String> pressed = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// setup() takes the host through create, start and resume, so HostActivity passes those
		// lifecycle calls on to the server.
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// Needs the plugin.apk system property; without it Paths.get is handed null.
		host.installPlugin();
		forgetLoader();
	}

	/** The loader is made once per app run: each test, as a new run, makes a new one. */
	private static void forgetLoader() throws ReflectiveOperationException {
		Field instance = PluginResourceLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so both the target and the new value are null.
		instance.set(null, null);
	}

	private int show(Activity activity, String payPoint) {
		// Returns startAppUI's result, which the tests expect to be 0 when the screen is shown and
		// -1 for another app.
		return host.server.startAppUI(activity, null, HostActivity.order(payPoint),
				v -> pressed.add("ok"), v -> pressed.add("close"));
	}

	@Test
	public void payPoint001ShowsItsPriceWithoutExtraAndItsButtonsWork() {
		// Pay point "001" ends in '1': ('1' - '1') % 3 + 1 = 1, so the price is 1 * 200 = 200,
		// shown as "2元".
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
		// "1005" ends in '5': ('5' - '1') % 3 + 1 = 2, so the price is 400, shown as "4元".
		assertEquals(0, show(host, "1005"));
		assertEquals("4元（不含通信费）", ((TextView) host.findViewById(R.id.text_price)).getText().toString());
		assertNotNull(host.findViewById(R.id.extra).getBackground());
		assertNotNull(host.findViewById(R.id.extra_type_crystal).getBackground());
		assertNull(host.findViewById(R.id.item_type_coin).getBackground());
	}

	@Test
	public void aPluginInSharedStorageIsUsedOnlyWhenSignedLikeTheHost() throws Exception {
		// Shared storage has to be reported mounted before the loader will look at it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the path as the loader spells it (the pay app's plug-in folder, with a double slash)
		String shared = Environment.getExternalStorageDirectory() + "//Android/data/com.mellario.pay.app/plugins/com.mellario.appui.fortconquer.v1001.apk";
		new File(shared).getParentFile().mkdirs();
		// An unsigned, non-APK file sits at the shared path. The screen still appears with the
		// right price, so the loader passes over that file and uses the copy in the app's files.
		Files.write(Paths.get(shared), "not signed".getBytes("UTF-8"));
		assertEquals(0, show(host, "001"));
		assertEquals("2元（不含通信费）", ((TextView) host.findViewById(R.id.text_price)).getText().toString());

		// signed like the host: used even with no plug-in in the app's files
		Signature key = new Signature("0123abcd");
		ShadowPackageManager packages = shadowOf(host.getPackageManager());
		// The host package and the archive at the shared path now report the same signature.
		packages.getInternalMutablePackageInfo(host.getPackageName()).signatures = new Signature[] { key };
		PackageInfo signed = new PackageInfo();
		signed.signatures = new Signature[] { key };
		packages.setPackageArchiveInfo(shared, signed);
		// The junk file is replaced by the real plug-in, so the shared copy is a loadable APK.
		Files.copy(Paths.get(System.getProperty("plugin.apk")), Paths.get(shared), StandardCopyOption.REPLACE_EXISTING);
		// With the app-files copy deleted, a shown screen can only come from the shared path.
		new File(host.getFilesDir(), "com.mellario.appui.fortconquer.v1001.apk").delete();
		// The show call earlier in this test already made a loader, so it is cleared again.
		forgetLoader();
		assertEquals(0, show(host, "1005"));
		assertEquals("4元（不含通信费）", ((TextView) host.findViewById(R.id.text_price)).getText().toString());
	}

	@Test
	public void anotherAppGetsNoScreen() {
		Activity other = Robolectric.buildActivity(OtherApp.class).setup().get();
		// The other package gets -1, and its content view is left empty.
		assertEquals(-1, show(other, "001"));
		assertEquals(0, ((ViewGroup) other.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void backKeyIsKept() {
		// Back is consumed (true), while the menu key is passed on (false).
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
