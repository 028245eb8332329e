/*
 * Robolectric tests of payment, role data and exit. The JSON the game receives from Unity is
 * checked field by field against what QuickSDK's Payment and User objects hold. PAY is one order,
 * and role builds one role-data message for a given dataType and level. Payment results are fired
 * through the QuickSDK pay notifier, and toasts and the list of received methods show what the
 * player and Unity saw.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.me.tool.WZJHUnityContext;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayRoleExitTest {
	/**
	 * price 650 with buyNum 2 makes the conversion visible: 650 / 100 gives 6.5 for both Amount
	 * and Price, while Count carries the 2.
	 */
	private static final String PAY = "{\"buyNum\":2,\"coinNum\":300,\"extData\":\"x\",\"price\":650,\"productId\":\"gold65\","
			+ "\"productName\":\"65元宝\",\"productDesc\":\"65元宝礼包\",\"roleId\":\"r9\",\"roleName\":\"赵云\",\"roleLevel\":12,"
			+ "\"serverId\":\"7\",\"serverName\":\"七区\",\"vip\":3,\"orderNo\":\"NO1001\",\"orderName\":\"65元宝\",\"notifyUrl\":\"\"}";

	private static String role(int dataType, String roleLevel) {
		// roleLevel is quoted, so the game has to parse it as a number; a level that is no number
		// stays unset.
		return "{\"dataType\":" + dataType + ",\"roleId\":\"r9\",\"roleName\":\"赵云\",\"roleLevel\":\"" + roleLevel + "\",\"serverId\":7,"
				+ "\"serverName\":\"七区\",\"coinNum\":300,\"roleCreateTime\":\"1700000000\",\"roleLevelUpTime\":\"1700000500\",\"vip\":3}";
	}

	@Test
	public void payReachesQuickSdkInYuanAndUnpaidShowsFailure() {
		WZJHUnityContext game = TestGame.startGame();
		// An order without a price never reaches QuickSDK, so Payment.order stays null.
		game.pay(PAY.replace("\"price\":650,", ""));
		TestGame.idle();
		assertNull(Payment.getInstance().order);
		game.pay(PAY);
		TestGame.idle();
		Map<String, Object> order = Payment.getInstance().order.fields;
		assertEquals("gold65", order.get("GoodsID"));
		assertEquals("65元宝", order.get("GoodsName"));
		assertEquals("NO1001", order.get("CpOrderID"));
		assertEquals(2, order.get("Count"));
		assertEquals(6.5, order.get("Amount"));
		assertEquals(6.5, order.get("Price"));
		Map<String, Object> role = Payment.getInstance().roleInfo.fields;
		assertEquals("r9", role.get("GameRoleID"));
		// Numbers from the order reach the role info as strings: level 12, vip 3 and coinNum 300
		// as balance.
		assertEquals("12", role.get("GameUserLevel"));
		assertEquals("3", role.get("VipLevel"));
		assertEquals("300", role.get("GameBalance"));
		// After the order, the pay failure toast shows and no pay callback reaches Unity.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(TestGame.methods().contains(NaNoUnityContext.CALLBACK_PAY));
	}

	@Test
	public void paidAndCancelledResultsReachTheGame() {
		TestGame.startGame();
		// A cancel shows its toast only; a later success sends the pay callback with an empty
		// payload.
		QuickSDK.getInstance().getPayNotifier().onCancel("NO1001");
		TestGame.idle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		QuickSDK.getInstance().getPayNotifier().onSuccess("sdk-1", "NO1001", "NO1001");
		assertEquals("", TestGame.waitFor(NaNoUnityContext.CALLBACK_PAY));
	}

	@Test
	public void payBeforeInitFailsAndReachesNoPayment() {
		// create() alone leaves init unfinished, so pay ends in the init-failure toast and no
		// order is sent.
		WZJHUnityContext game = Robolectric.buildActivity(WZJHUnityContext.class, TestGame.launch()).create().get();
		game.pay(PAY);
		TestGame.idle();
		assertEquals("SDK初始化失败", ShadowToast.getTextOfLatestToast());
		assertNull(Payment.getInstance().order);
	}

	@Test
	public void roleDataOfCreateEnterAndLevelUpReachQuickSdk() {
		WZJHUnityContext game = TestGame.startGame();
		// dataType 2 sets the role-create flag and sends level 1.
		game.submitExtraData(role(2, "1"));
		assertTrue(User.getInstance().roleCreate);
		assertEquals("1", User.getInstance().roleInfo.fields.get("GameUserLevel"));
		// dataType 3 clears the create flag and fills every role field; the creation time is also
		// kept on SanYouQuickSDK.
		game.submitExtraData(role(3, "12"));
		assertFalse(User.getInstance().roleCreate);
		Map<String, Object> role = User.getInstance().roleInfo.fields;
		assertEquals("r9", role.get("GameRoleID"));
		assertEquals("赵云", role.get("GameRoleName"));
		assertEquals("7", role.get("ServerID"));
		assertEquals("七区", role.get("ServerName"));
		assertEquals("12", role.get("GameUserLevel"));
		assertEquals("1700000000", role.get("RoleCreateTime"));
		assertEquals("1700000000", SanYouQuickSDK.getInstance().roleCreateTime);
		// roleInfo is cleared, so the next check proves that dataType 4 sets a new one, with level
		// 13.
		User.getInstance().roleInfo = null;
		game.submitExtraData(role(4, "13"));
		assertFalse(User.getInstance().roleCreate);
		assertEquals("13", User.getInstance().roleInfo.fields.get("GameUserLevel"));
	}

	@Test
	public void roleLevelThatIsNoNumberIsNotSetAndOtherDataTypesSendNothing() {
		WZJHUnityContext game = TestGame.startGame();
		game.submitExtraData(role(4, "满级"));
		// The non-numeric level leaves GameUserLevel unset, while the rest of the role info is
		// still sent.
		assertNull(User.getInstance().roleInfo.fields.get("GameUserLevel"));
		User.getInstance().roleInfo = null;
		game.submitExtraData(role(5, "12"));
		// dataType 5 sends nothing, so roleInfo stays null.
		assertNull(User.getInstance().roleInfo);
	}

	@Test
	public void withoutChannelExitDialogExitAsksAndStayKeepsTheGame() {
		WZJHUnityContext game = TestGame.startGame();
		// With no channel exit dialog, exit shows the game's own confirm dialog.
		assertFalse(game.isSupportExit());
		game.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		assertEquals("好吧", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("一会再玩", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		// Clicking the positive button closes the dialog, and the activity is not finishing
		// afterwards.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}
}
