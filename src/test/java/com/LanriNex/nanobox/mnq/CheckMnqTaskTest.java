package com.lanrinex.nanobox.mnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.TestGame;
import com.lanrinex.nanobox.verify.NaNoProxy;

import nanoserver.NaNoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CheckMnqTaskTest {
	/**
	 * Empty unless a test fills it, so getprop answers null for every property not put here.
	 */
	private final Map<String, String> properties = new HashMap<String, String>();
	private Activity activity;
	private NaNoServer server;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the device's shell: getprop answers from the map, eight user apps installed
		ReflectionHelpers.setStaticField(CommandUtil.class, "singleInstance", new CommandUtil() {
			@Override
			public String getProperty(String property) {
				return properties.get(property);
			}

			@Override
			public String exec(String command) {
				// The eight package lines give user_app_num "8" in the request. Any other command
				// gets the fixed line.
				return command.startsWith("pm list package") ? "package:a\npackage:b\npackage:c\npackage:d\npackage:e\npackage:f\npackage:g\npackage:h"
						: "0::/user.slice";
			}
		});
		// Listens on the port of the app's NaNo_VerifyUrl and signs with the app's own client
		// secret.
		server = TestGame.startServer();
	}

	@After
	public void tearDown() {
		// Stops whichever server the field holds last, including one a test started in place of
		// the first.
		server.stop();
	}

	/**
	 * Gives the device a handset's properties plus a camera, a flash, Bluetooth and a light
	 * sensor, which leaves too few suspect signs for the server to be asked.
	 */
	private void phone() {
		properties.put("ro.hardware", "qcom");
		properties.put("ro.build.flavor", "umi-user");
		properties.put("ro.product.model", "Mi 10");
		properties.put("ro.product.manufacturer", "Xiaomi");
		properties.put("ro.product.board", "kona");
		properties.put("ro.board.platform", "kona");
		properties.put("gsm.version.baseband", "4.3.c2-00033");
		PackageManager pm = activity.getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
		shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
	}

	private CheckResult check() throws Exception {
		// A one-element array lets the anonymous listener store its result for this method to
		// read.
		final CheckResult[] finished = new CheckResult[1];
		CheckMnqTask task = new CheckMnqTask(activity, new DCheckListener() {
			@Override
			public void onCheckFinish(CheckResult result) {
				finished[0] = result;
			}
		});
		task.execute();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Waits up to 10 s for the background work. Idling afterwards runs the main-thread steps
		// that close the dialog and call the listener.
		task.get(10, TimeUnit.SECONDS);
		TestGame.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(finished[0]);
		return finished[0];
	}

	@Test
	public void emulatorJudgedByTheServerIsReported() throws Exception {
		properties.put("ro.hardware", "vbox86");
		CheckResult result = check();
		assertTrue(result.isMnq());
		assertEquals(1, result.getRuleCode());
		assertTrue(result.getDid() > 0);
		assertFalse(result.getTips().isEmpty());
		// Holds the parameters of the last check request. Recomputing the sign over them with the
		// client secret must give the sent sign.
		Map<String, String> sent = server.lastCheck;
		assertEquals("vbox86", sent.get("hardware"));
		assertEquals("8", sent.get("user_app_num"));
		assertEquals(NaNoSDK.getInstance().getAppId(), sent.get("app_id"));
		assertEquals(NaNoProxy.signParams(sent, NaNoSDK.getInstance().getAppClientSecret()), sent.get("sign"));
	}

	@Test
	public void serverThatNeedsNoVerifyPassesTheDevice() throws Exception {
		properties.put("ro.hardware", "vbox86");
		server.needVerify = false;
		assertFalse(check().isMnq());
	}

	@Test
	public void serverUnreachableOrRefusingPassesTheDevice() throws Exception {
		properties.put("ro.hardware", "vbox86");
		// A stopped server is unreachable. The server that replaces it signs with another secret,
		// yet it still records the request, as lastCheck shows.
		server.stop();
		assertFalse(check().isMnq());
		server = TestGame.startServer("another secret");
		assertFalse(check().isMnq());
		assertNotNull(server.lastCheck);
	}

	@Test
	public void phoneWithFewSuspectSignsIsPassedWithoutAskingTheServer() throws Exception {
		phone();
		assertFalse(check().isMnq());
		assertNull(server.lastCheck);
	}

	@Test
	public void apiThresholdAboveTheDeviceSendsEveryDeviceToTheServer() throws Exception {
		// Raises the meta-data threshold to 99, above the device's API level, so even the phone is
		// checked with the server, which passes it.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putInt("nano_mnq_api_level", 99);
		phone();
		assertFalse(check().isMnq());
		assertNotNull(server.lastCheck);
	}
}
