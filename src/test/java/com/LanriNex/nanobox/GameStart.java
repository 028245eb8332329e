/*
 * Runs a whole Unity-side session once against a local verification server and prints what reached
 * QuickSDK and Unity. It asserts nothing beyond its waits. Each step waits for its callback or
 * idles the main looper before the next one starts, so later steps see the state that earlier ones
 * left.
 */
package com.lanrinex.nanobox;

import com.android.me.tool.WZJHUnityContext;
import com.quicksdk.Payment;
import com.unity3d.player.UnityPlayer;

import nanoserver.NaNoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example (README): launches the game as a device would, agrees to the privacy question, then plays
 * Unity's part: login, role data, pay and logout, and prints every message Unity received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		NaNoServer server = TestGame.startServer();
		try {
			WZJHUnityContext game = TestGame.startGame();
			game.login();
			// Waiting for the login callback makes sure verification has finished before role data
			// is sent.
			TestGame.waitFor(NaNoUnityContext.CALLBACK_LOGIN);
			// dataType 3 with a quoted roleLevel is the same role-enter shape that PayRoleExitTest
			// checks.
			game.submitExtraData("{\"dataType\":3,\"roleId\":\"r1\",\"roleName\":\"赵云\",\"roleLevel\":\"12\",\"serverId\":7,"
					+ "\"serverName\":\"七区\",\"coinNum\":300,\"roleCreateTime\":\"1700000000\",\"roleLevelUpTime\":\"1700000500\",\"vip\":2}");
			// price 600 is in hundredths; the pay flow divides by 100, as PayRoleExitTest shows
			// for 650 giving 6.5.
			game.pay("{\"buyNum\":1,\"coinNum\":300,\"extData\":\"\",\"price\":600,\"productId\":\"gold60\",\"productName\":\"60元宝\","
					+ "\"productDesc\":\"60元宝\",\"roleId\":\"r1\",\"roleName\":\"赵云\",\"roleLevel\":12,\"serverId\":\"7\",\"serverName\":\"七区\","
					+ "\"vip\":2,\"orderNo\":\"NO20261210001\",\"orderName\":\"60元宝\",\"notifyUrl\":\"\"}");
			TestGame.idle();
			System.out.println("QuickSDK Payment got order " + Payment.getInstance().order + " role " + Payment.getInstance().roleInfo);
			System.out.println("pay toast: " + ShadowToast.getTextOfLatestToast());
			game.logout();
			TestGame.waitFor(NaNoUnityContext.CALLBACK_LOGOUT);
		} finally {
			server.stop();
		}
		// Every message Unity received is printed, both during and after the session.
		for (String[] message : UnityPlayer.messages) {
			System.out.println("Unity <- " + message[0] + " " + message[1] + " " + message[2]);
		}
	}
}
