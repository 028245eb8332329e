/*
 * Robolectric tests of the device helpers the game calls from Unity: battery and signal levels,
 * wifi level, OAID, a web page dialog, avatar picking, notch layout, telephony data, store and app
 * launching, and one-off Unity callbacks. Results sent to Unity are checked through
 * UnityPlayer.messages, a list of {game object, method, payload} triples. lastMessage joins the
 * newest triple with spaces.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.me.tool.DeviceUtil;
import com.android.me.tool.PhoneState;
import com.android.me.tool.WZJHUnityContext;
import com.lanrinex.nanobox.extra.M37ShouYouUtil;
import com.lanrinex.nanobox.sanyouqk.SplashActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// PhoneState keeps its listener and levels in statics, as one process would
		ReflectionHelpers.setStaticField(PhoneState.class, "initPhoneStateListen", false);
		// Clearing the flag, the wifi info and the level gives each test the starting state of a
		// fresh process.
		ReflectionHelpers.setStaticField(PhoneState.class, "mWifiInfo", null);
		ReflectionHelpers.setStaticField(PhoneState.class, "netWorklevel", 0);
		// Messages left by earlier tests would otherwise leak into the lastMessage and isEmpty
		// checks.
		UnityPlayer.messages.clear();
	}

	private String lastMessage() {
		// Expects at least one message; on an empty list the index -1 throws.
		String[] message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		return message[0] + " " + message[1] + " " + message[2];
	}

	@Test
	public void phoneStateListenerFollowsBatteryAndSignal() {
		DeviceUtil.InitPhoneStateListener(app);
		// Battery percent is level over scale times 100: 90 of 200 gives 45.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 200));
		TestGame.idle();
		assertEquals(45, DeviceUtil.GetCurBatteryVal());

		// Before any signal strength arrives, the level reads 0.
		assertEquals(0, DeviceUtil.GetMobilePhoneNetWorkLevel());
		// 4G: the level follows the LTE rsrp
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		// Each pair is an LTE rsrp in dBm and the level it should give: -80 gives 3, -100 gives 2,
		// -110 gives 1.
		int[][] levels = { { -80, 3 }, { -100, 2 }, { -110, 1 } };
		for (int[] level : levels) {
			CellSignalStrength lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(level[0]).build();
			shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.asList(lte)).build());
			// Signal changes are delivered through the main looper, so idle runs them before the
			// level is read.
			TestGame.idle();
			assertEquals(level[1], DeviceUtil.GetMobilePhoneNetWorkLevel());
		}
	}

	@Test
	public void wifiLevelFollowsSignalStrength() {
		DeviceUtil.InitPhoneStateListener(app);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// With a BSSID set, the level follows the rssi: -40 gives 3, -75 gives 2 and -90 gives 1.
		// Clearing the BSSID gives 0 even though the rssi stays at -90.
		shadowOf(wifi).setBSSID("02:00:00:00:00:01");
		int[][] levels = { { -40, 3 }, { -75, 2 }, { -90, 1 } };
		for (int[] level : levels) {
			shadowOf(wifi).setRssi(level[0]);
			// No idle is needed between changes, because the level follows the rssi set just
			// before the call.
			assertEquals(level[1], DeviceUtil.GetWifiLevel());
		}
		shadowOf(wifi).setBSSID(null);
		assertEquals(0, DeviceUtil.GetWifiLevel());
	}

	@Test
	public void oaidReachesUnity() {
		// The test sets an ANDROID_ID, then checks only that the resulting id is non-empty and is
		// sent to Unity unchanged as the OnGetOaidSuc payload.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c01d3e5b7a8");
		DeviceUtil.InitOAID(app);
		assertFalse(DeviceUtil.GetOAID().isEmpty());
		assertEquals("(from_android_callback) OnGetOaidSuc " + DeviceUtil.GetOAID(), lastMessage());
	}

	@Test
	public void urlWindowShowsThePageAndItsCloseReachesUnity() {
		Activity activity = TestGame.startGame();
		// Messages from startGame are cleared, so the isEmpty check proves that opening the window
		// sends nothing.
		UnityPlayer.messages.clear();
		// The width and height fractions 0.8 and 0.9 and the second scheme string pass through,
		// but only the loaded URL is checked.
		DeviceUtil.OpenUrlWindw(activity, 0.8f, 0.9f, "https://game.example/notice.html", "weixin://");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("https://game.example/notice.html", shadowOf(TestGame.views(dialog.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
		assertTrue(UnityPlayer.messages.isEmpty());
		// Dismissing the dialog and then running the main looper sends OpenUrlWindwCallBack with
		// the payload test.
		dialog.dismiss();
		TestGame.idle();
		assertEquals("(AndroidExtraUtil) OpenUrlWindwCallBack test", lastMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarIsCutToACircleOfThePixelSizeAndSaved() throws Exception {
		WZJHUnityContext game = TestGame.startGame();
		File picture = new File(app.getCacheDir(), "picked.png");
		// A 200 by 120 all-red picture, saved as PNG, is the file the pick result will point to.
		Bitmap photo = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// Asks for a 64 pixel avatar; the game starts an ACTION_PICK activity for a result, which
		// the test answers with the file's URI.
		game.getAvatar(64);
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The OnGetAvatarSuc payload is the path of the saved image.
		String path = TestGame.waitFor("OnGetAvatarSuc");
		Bitmap avatar = BitmapFactory.decodeStream(new FileInputStream(path));
		assertEquals(64, avatar.getWidth());
		assertEquals(64, avatar.getHeight());
		// Pixel (1,1) lies outside the circle inscribed in 64 by 64, so it is transparent, while
		// the centre (32,32) keeps the red.
		assertEquals(0, Color.alpha(avatar.getPixel(1, 1)));
		assertEquals(Color.RED, avatar.getPixel(32, 32));
	}

	@Test
	public void notchScreenLetsTheWindowIntoTheCutout() {
		WZJHUnityContext game = TestGame.startGame();
		// idle lets any posted window change run before the attributes are read.
		game.setNotchScreen();
		TestGame.idle();
		WindowManager.LayoutParams lp = game.getWindow().getAttributes();
		// SHORT_EDGES lets the window draw into the cutout on the short edges of the screen.
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
	}

	@Test
	public void deviceInfoComesFromTheTelephonyService() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("864000000000001");
		// The +86 prefix is stripped: +8613800000000 gives 13800000000.
		shadowOf(telephony).setLine1Number("+8613800000000");
		assertEquals("864000000000001", DeviceUtil.getImei(app));
		assertEquals("13800000000", DeviceUtil.getPhoneNumber(app));
		// Each pair is a subscriber id and the carrier code it should give: the first five digits
		// for the four 460 prefixes listed, and an empty string for the 310 id.
		String[][] carriers = { { "460001234567890", "46000" }, { "460021234567890", "46002" }, { "460011234567890", "46001" },
				{ "460031234567890", "46003" }, { "310260000000000", "" } };
		for (String[] carrier : carriers) {
			shadowOf(telephony).setSubscriberId(carrier[0]);
			assertEquals(carrier[1], DeviceUtil.getProvidersName(app));
		}
		// The country comes from the resource locale.
		assertEquals(app.getResources().getConfiguration().locale.getCountry(), DeviceUtil.getCountryCode(app));
		// The expected type mirrors isEmulator, so the assertion holds on any host.
		assertEquals(DeviceUtil.isEmulator() ? "Emulator" : "RealMachine", DeviceUtil.getDeviceType());
	}

	@Test
	public void appDetailOpensTheMarketPage() {
		// An empty package name starts nothing.
		DeviceUtil.LaunchAppDetail(app, "", "com.tencent.android.qqdownloader");
		assertNull(shadowOf(app).getNextStartedActivity());
		DeviceUtil.LaunchAppDetail(app, "com.LanriNex.nbyqk2020", "com.tencent.android.qqdownloader");
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// A market details URI for the package is opened, with the intent restricted to the given
		// store package.
		assertEquals("market://details?id=com.LanriNex.nbyqk2020", market.getDataString());
		assertEquals("com.tencent.android.qqdownloader", market.getPackage());
	}

	@Test
	public void openPackageStartsAnInstalledAppAndNothingForAMissingOne() {
		// A package that is not installed starts nothing, while the game's own package launches
		// its SplashActivity.
		DeviceUtil.OpenPackage(app, "com.example.not.installed");
		assertNull(shadowOf(app).getNextStartedActivity());
		DeviceUtil.OpenPackage(app, app.getPackageName());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unityCallbacksReachTheirGameObjects() {
		// Each call sends one message, and booleans arrive as 1 or 0.
		DeviceUtil.needScreenshot();
		assertEquals("(from_android_callback) NotifyScreenshot ", lastMessage());
		DeviceUtil.miniGamePass(true);
		assertEquals("(AndroidExtraUtil) OnopenMiniGameCallBack 1", lastMessage());
		DeviceUtil.realNameSuccess(false);
		assertEquals("(AndroidExtraUtil) OnrealNameCallBack 0", lastMessage());
		DeviceUtil.sdkCallOpenMiniGame();
		assertEquals("(from_android_callback) OnsdkCallOpenMiniGameCallBack 1", lastMessage());
		M37ShouYouUtil.exitToSelectServer();
		assertEquals("(from_android_callback) exitToSelectServer ", lastMessage());
		M37ShouYouUtil.showAgeAppRopriateIcon("https://game.example/age12.png");
		assertEquals("https://game.example/age12.png", DeviceUtil.GetAgeIconUrl());
		assertEquals("(from_android_callback) sAgeIconUrl https://game.example/age12.png", lastMessage());
		// 37手游的用户插件不在此渠道包中：反射在自己的 catch 中结束
		assertEquals("", DeviceUtil.GetGID());
		// The second-newest message names M37ShouYouUtil.getGameId in its method slot; it was sent
		// while the GID was looked up.
		assertTrue(UnityPlayer.messages.get(UnityPlayer.messages.size() - 2)[1].equals("M37ShouYouUtil.getGameId"));
	}
}
