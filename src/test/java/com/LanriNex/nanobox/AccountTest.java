/*
 * Robolectric tests of the account flow between the channel SDK and Unity: login, account switch,
 * logout, channel failure, a refused token, login before or after init, and login with no network.
 * Each test gets a fresh local verification server in setUp, which tearDown stops. QuickSDK
 * notifiers are fired directly to stand for channel events. TestGame.waitFor blocks until Unity
 * receives the named callback and returns its payload.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.me.tool.WZJHUnityContext;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import nanoserver.NaNoServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private NaNoServer server;

	@Before
	public void setUp() throws Exception {
		// A new server for each test keeps one test's tokens away from the next;
		// tokenTheServerRefusesGivesNoLogin replaces it with its own.
		server = TestGame.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginReachesUnityWithTheVerifiedUser() throws Exception {
		WZJHUnityContext game = TestGame.startGame();
		game.login();
		// The login payload is JSON, and its userId and username must equal the channel user's uid
		// and userName, so the verified user reaches Unity unchanged.
		JSONObject login = new JSONObject(TestGame.waitFor(NaNoUnityContext.CALLBACK_LOGIN));
		assertEquals(User.getInstance().uid, login.getString("userId"));
		assertEquals(User.getInstance().userName, login.getString("username"));
		assertFalse(login.getBoolean("isSwitchAccount"));
	}

	@Test
	public void switchAccountSendsOnSwitchLoginThenTheNewLogin() throws Exception {
		TestGame.startGame();
		// Fires the switch notifier with uid 30303, name second_player and token t-30303, as the
		// channel would after a new account is chosen.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("30303", "second_player", "t-30303"));
		JSONObject login = new JSONObject(TestGame.waitFor(NaNoUnityContext.CALLBACK_LOGIN));
		assertTrue(login.getBoolean("isSwitchAccount"));
		assertEquals("30303", login.getString("userId"));
		assertEquals("second_player", login.getString("username"));
		// indexOf compares positions in the list of received methods, so the switch-login callback
		// must come before the login callback.
		assertTrue(TestGame.methods().indexOf(NaNoUnityContext.CALLBACK_SWITCH_LOGIN) < TestGame.methods().indexOf(NaNoUnityContext.CALLBACK_LOGIN));
	}

	@Test
	public void logoutReachesUnity() {
		TestGame.startGame().logout();
		assertEquals("", TestGame.waitFor(NaNoUnityContext.CALLBACK_LOGOUT));
	}

	@Test
	public void channelLoginFailureShowsToastAndNoLogin() {
		TestGame.startGame();
		// A channel login failure ends in a toast and no login callback; idle runs queued
		// main-thread work so that the toast exists before it is read.
		QuickSDK.getInstance().getLoginNotifier().onFailed("user cancelled", "-1");
		TestGame.idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(TestGame.methods().contains(NaNoUnityContext.CALLBACK_LOGIN));
	}

	@Test
	public void tokenTheServerRefusesGivesNoLogin() throws Exception {
		// The replacement server is started with a different secret, so verification of the
		// channel token fails.
		server.stop();
		server = TestGame.startServer("another secret");
		TestGame.startGame().login();
		// Polls the NaNoSDK log tag for up to 5000 ms until the verify-failed line appears.
		assertTrue(TestGame.await(5000, AccountTest::verifyFailed));
		assertFalse(TestGame.methods().contains(NaNoUnityContext.CALLBACK_LOGIN));
	}

	private static boolean verifyFailed() {
		return ShadowLog.getLogsForTag("NaNoSDK").stream().anyMatch(log -> log.msg.endsWith("login verify failed."));
	}

	@Test
	public void loginBeforeInitFinishedLogsInOnceInitSucceeds() {
		// Only create() runs, so init has not finished when login is called: the channel login
		// count is 0 right after, and 1 once the login callback arrives.
		WZJHUnityContext game = Robolectric.buildActivity(WZJHUnityContext.class, TestGame.launch()).create().get();
		game.login();
		assertEquals(0, User.getInstance().loginCount);
		TestGame.waitFor(NaNoUnityContext.CALLBACK_LOGIN);
		assertEquals(1, User.getInstance().loginCount);
	}

	@Test
	public void loginAfterAFailedInitStartsTheChannelSdkAgain() {
		Context app = RuntimeEnvironment.getApplication();
		// An empty product code in the manifest metadata makes channel init fail, which shows the
		// init-failure toast.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("SanYouQuick_ProductCode", "");
		WZJHUnityContext game = Robolectric.buildActivity(WZJHUnityContext.class, TestGame.launch()).setup().get();
		TestGame.idle();
		assertEquals("SDK初始化失败", ShadowToast.getTextOfLatestToast());
		game.login();
		// init appears twice in the call list: once from setup and once more when login starts the
		// channel SDK again.
		assertEquals(2, Collections.frequency(Sdk.getInstance().calls, "init"));
	}

	@Test
	public void withoutNetworkNoLoginReachesQuickSdk() {
		WZJHUnityContext game = TestGame.startGame();
		// Clearing the active network leaves no network available, and the login never reaches the
		// channel, so loginCount stays 0.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		game.login();
		TestGame.idle();
		assertEquals(0, User.getInstance().loginCount);
	}
}
