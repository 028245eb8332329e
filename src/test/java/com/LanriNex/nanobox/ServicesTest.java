/*
 * Robolectric tests of the services around the game: the privacy dialog, QuickSDK's apk downloader
 * against a local HTTP server, analytics reports to NewGGManager, runtime permissions, manifest
 * settings, and activity lifecycle calls passed on to QuickSDK. Each test sets up its own state,
 * and those that need the game start it through TestGame. Results are read from the lists these
 * classes expose (calls, reports, calledFunctions) and from dialogs and Unity messages.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;

import com.android.me.tool.ManifestUtil;
import com.android.me.tool.WZJHUnityContext;
import com.lanrinex.nanobox.view.PrivacyDialog;
import com.other.utils.OtherSpecialUtil;
import com.quicksdk.Extend;
import com.quicksdk.Sdk;
import com.quicksdk.c.ApkDownloader;
import com.sun.net.httpserver.HttpServer;
import com.vxy.newgg.NewGGManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Finds a dialog button by its exact text, and fails the test when no button matches.
	 */
	private static Button button(Dialog dialog, String text) {
		for (Button button : TestGame.views(dialog.getWindow().getDecorView(), Button.class)) {
			if (text.contentEquals(button.getText())) return button;
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void privacyDialogAgreeCallsTheListenerAndRefuseClosesTheActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] agreed = new boolean[1];
		// A null URL makes the dialog load the bundled privacy asset.
		PrivacyDialog.show(activity, null, new PrivacyDialog.OnAgreeListener() {
			@Override
			public void onAgree() {
				agreed[0] = true;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("file:///android_asset/nano_privacy_policy.html",
				shadowOf(TestGame.views(dialog.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
		button(dialog, "同意").performClick();
		assertTrue(agreed[0]);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Refusing needs no listener: it closes the dialog and finishes the activity.
		PrivacyDialog.show(activity, "https://game.example/privacy.html", null);
		dialog = ShadowDialog.getLatestDialog();
		button(dialog, "拒绝").performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	/** Serves a 3 MB apk; the second half waits for the latch. */
	private static HttpServer apkServer(final byte[] apk, final CountDownLatch secondHalf) throws Exception {
		// Port 0 picks a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			// The full length is announced up front, so the client gets a partial body while the
			// second half waits.
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream out = exchange.getResponseBody();
			out.write(apk, 0, apk.length / 2);
			out.flush();
			try {
				// Blocks until the test counts the latch down.
				secondHalf.await();
				out.write(apk, apk.length / 2, apk.length - apk.length / 2);
			} catch (Exception e) {
				// the client went away
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void waitForMessage(List<Integer> messages, int what) {
		assertTrue("messages " + messages, TestGame.await(10000, () -> messages.contains(what)));
	}

	@Test
	public void apkDownloadIsSavedWholeAndErrorsAndCancelLeaveNoFile() throws Exception {
		WZJHUnityContext game = TestGame.startGame();
		final List<Integer> messages = new ArrayList<Integer>();
		// Collects message codes on the main looper. The assertions below expect 2 first, 3 while
		// data arrives, then 5 on success, 4 on an error or 6 on cancel.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		byte[] apk = new byte[3 * 1024 * 1024];
		// A fixed seed keeps the 3 MB content the same on every run, and the byte comparison
		// proves the saved file is whole.
		new java.util.Random(7).nextBytes(apk);
		CountDownLatch secondHalf = new CountDownLatch(1);
		HttpServer server = apkServer(apk, secondHalf);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
		try {
			ApkDownloader downloader = new ApkDownloader(game, handler);
			File directory = new File(downloader.getSaveDirectory());
			assertTrue(directory.getPath().endsWith("/gameApk/" + com.quicksdk.utility.AppConfig.getInstance().getProductCode()));
			// The latch is released before the start, so the first download runs straight through.
			secondHalf.countDown();
			downloader.startDownload(url, "nbyqk2020.apk");
			waitForMessage(messages, 5);
			assertEquals(Integer.valueOf(2), messages.get(0));
			assertTrue(messages.contains(3));
			assertArrayEquals(apk, Files.readAllBytes(new File(directory, "nbyqk2020.apk").toPath()));

			messages.clear();
			// An unknown path fails, and the directory still holds only the first file, so the
			// failed download left nothing behind.
			new ApkDownloader(game, handler).startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk", "bad.apk");
			waitForMessage(messages, 4);
			assertEquals(Arrays.asList("nbyqk2020.apk"), Arrays.asList(directory.list()));

			messages.clear();
			CountDownLatch never = new CountDownLatch(1);
			server.stop(0);
			// This server holds back the second half until after the cancel, so the download stays
			// stuck after the first 1.5 MB.
			server = apkServer(apk, never);
			ApkDownloader cancelled = new ApkDownloader(game, handler);
			cancelled.startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk", "cancelled.apk");
			// Waiting for progress makes the cancel hit a running download; releasing the latch
			// afterwards lets the server end its side.
			waitForMessage(messages, 3);
			cancelled.cancel();
			never.countDown();
			waitForMessage(messages, 6);
			assertEquals(Arrays.asList("nbyqk2020.apk"), Arrays.asList(directory.list()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void analyticsReportsReachNewGGWithTheirValues() {
		Application app = RuntimeEnvironment.getApplication();
		OtherSpecialUtil util = OtherSpecialUtil.getInstance();
		NewGGManager.getInstance().reports.clear();
		// Each upload becomes one report string, the name followed by its arguments in order, so
		// the list checks both the values and the call order.
		util.init(app, "ngg-1020", true);
		util.uploadCharge(app, "pay-1", "NO1001", "6.5", 1, 2);
		util.uploadLogin(app, "qk_player", "7", 12);
		util.uploadRegister(app, "qk_player", 0);
		util.uploadRoleUpgrade(app, "qk_player", "7", "r9", "13", 5200);
		util.uploadRoleCreate(app, "qk_player", "7", "r9", "赵云", 1);
		util.uploadEvent(app, "join_guild", 3);
		assertEquals(Arrays.asList("init:ngg-1020,true", "charge:pay-1,NO1001,6.5,1,2", "login:qk_player,7,12", "register:qk_player,0",
				"roleUpgrade:qk_player,7,r9,13,5200", "roleCreate:qk_player,7,r9,赵云,1", "event:join_guild,3"),
				NewGGManager.getInstance().reports);
	}

	@Test
	public void permissionGrantedReachesUnityDeniedDoesNot() {
		WZJHUnityContext game = TestGame.startGame();
		// A permission already granted sends the callback at once, with the request code 7 as its
		// payload.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		game.requestPermission(7, Manifest.permission.CAMERA);
		assertEquals("7", TestGame.waitFor(NaNoUnityContext.CALLBACK_REQUEST_PERMISSION));

		// Clearing the messages means the later check sees only what the denied request sends.
		com.unity3d.player.UnityPlayer.messages.clear();
		game.requestPermission(8, Manifest.permission.RECORD_AUDIO);
		// A missing permission is requested with the same code, and a denied result sends no
		// callback.
		assertEquals(8, shadowOf(game).getLastRequestedPermission().requestCode);
		game.onRequestPermissionsResult(8, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(TestGame.methods().contains(NaNoUnityContext.CALLBACK_REQUEST_PERMISSION));
	}

	@Test
	public void settingsComeFromTheManifest() {
		WZJHUnityContext game = TestGame.startGame();
		assertEquals("sanyouqk", game.getSpId());
		assertEquals("nbyqk2020", game.getGameCustomParam("NaNo_PkgMark"));
		// An unknown key gives an empty string, while ManifestUtil.getObj gives null once metaData
		// is gone.
		assertEquals("", game.getGameCustomParam("no_such_setting"));
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
		assertNull(ManifestUtil.getObj(game, "NaNo_PkgMark"));
	}

	@Test
	public void lifecycleReachesQuickSdkAndTheToolbarFollowsResumeAndPause() {
		ActivityController<WZJHUnityContext> controller = Robolectric.buildActivity(WZJHUnityContext.class, TestGame.launch()).setup();
		// Waiting for the init callback makes sure init is in the call list before the list is
		// compared.
		TestGame.waitFor(NaNoUnityContext.CALLBACK_INIT);
		assertEquals(Arrays.asList("init", "onCreate", "onStart", "onResume"), Sdk.getInstance().calls);
		assertEquals(Arrays.asList(103), Extend.getInstance().calledFunctions);
		// Each pause, stop, restart, resume, activity result and new intent is passed on in order;
		// onStart appears again after onRestart.
		controller.pause().stop().restart().resume();
		controller.get().onActivityResult(9, Activity.RESULT_OK, null);
		controller.newIntent(new Intent()).pause().stop().destroy();
		assertEquals(Arrays.asList("init", "onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
				"onActivityResult 9", "onNewIntent", "onPause", "onStop", "onDestroy"), Sdk.getInstance().calls);
		// 103 follows each resume and 104 each pause: setup gives one 103, and the two pauses and
		// one resume after it add 104, 103, 104.
		assertEquals(Arrays.asList(103, 104, 103, 104), Extend.getInstance().calledFunctions);
	}
}
