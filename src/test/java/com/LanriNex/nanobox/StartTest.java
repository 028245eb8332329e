/*
 * Tests the launch path from the splash screen to the game activity. On a fresh process the splash
 * shows the channel's privacy dialog and starts nothing. Agreeing stores "isFist" as "false",
 * finishes the splash and starts the game activity, whose SDK init sends CALLBACK_INIT to Unity
 * with empty text. A second splash in the same test finds the stored flag and starts the game with
 * no dialog. Without a product code in the meta-data, init fails with a toast and Unity gets no
 * CALLBACK_INIT.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.me.tool.WZJHUnityContext;
import com.lanrinex.nanobox.sanyouqk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunAsksPrivacyAndOpensTheGameSecondRunOpensItAtOnce() {
		// Clears the channel singletons and Unity's message log, so this run asks the privacy
		// question as a first start would.
		TestGame.freshProcess();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(privacy.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the click posted to the main looper before the flag and the started
		// activity are checked.
		TestGame.idle();
		assertEquals("false", SharedPreferencesUtils.getData(splash, "isFist"));
		assertTrue(splash.isFinishing());
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(WZJHUnityContext.class.getName(), game.getComponent().getClassName());
		Robolectric.buildActivity(WZJHUnityContext.class, game).setup();
		assertEquals("", TestGame.waitFor(NaNoUnityContext.CALLBACK_INIT));

		// Forgets the first dialog, so a null result below means the second splash showed none.
		ShadowAlertDialog.reset();
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(WZJHUnityContext.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutProductCodeInitFailsWithToast() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.remove("SanYouQuick_ProductCode");
		Robolectric.buildActivity(WZJHUnityContext.class, TestGame.launch()).setup();
		// The stubbed Sdk.init answers through a posted Runnable, so the failure only arrives once
		// the looper idles.
		TestGame.idle();
		assertEquals("SDK初始化失败", ShadowToast.getTextOfLatestToast());
		assertFalse(TestGame.methods().contains(NaNoUnityContext.CALLBACK_INIT));
	}
}
