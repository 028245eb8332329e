/*
 * Bridges the NaNo SDK layer to the QuickSDK channel SDK through a lazily created singleton.
 * initSDK(SDKParams) reads the product code, key and orientation, then registers lifecycle
 * callbacks: onCreate starts the real QuickSDK init, and the other hooks forward to Sdk and show
 * or hide the float view. The notifiers registered in initSDK(Activity) turn QuickSDK outcomes
 * into NaNoSDK calls, namely numbered onResult codes, onLoginResult or onSwitchAccount with a
 * VerifyToken, and onLogout. The state field gates login and pay, and a login requested before
 * init finishes is deferred through loginAfterInit. roleCreateTime carries the value captured on
 * entering the game into later orders.
 */
package com.lanrinex.nanobox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SanYouQuickSDK {
	/**
	 * Created on the first getInstance call and then shared by SanYouQuickUser and the lifecycle
	 * callbacks.
	 */
	private static SanYouQuickSDK instance;

	private String productCode;
	private String productKey;
	private boolean isLandscape;
	/**
	 * Set by login when init has not completed. The init success notifier clears it and runs login
	 * with the activity that init was started with.
	 */
	private boolean loginAfterInit = false;

	/**
	 * isInited compares ordinals, so these constants must keep this order with StateInited last.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited
	}

	private SanYouQuickSDK() {
	}

	public static SanYouQuickSDK getInstance() {
		if (instance == null)
			instance = new SanYouQuickSDK();
		return instance;
	}

	/**
	 * Moves from Default to Initing to Inited on success. It goes back to Default when init fails
	 * or throws, which lets a later login start init again.
	 */
	private SDKState state = SDKState.StateDefault;
	// 用户实名信息数据
	private int age = 0;

	/**
	 * QuickSDK init starts only from the registered onCreate callback, so the parameters are
	 * parsed first for that callback to use.
	 */
	public void initSDK(SDKParams params) {
		parseSDKParams(params);
		NaNoSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				// Orientation is applied before init and Sdk.onCreate so the channel SDK starts
				// with it.
				QuickSDK.getInstance().setIsLandScape(isLandscape);
				initSDK(NaNoSDK.getInstance().getActivity());

				Sdk.getInstance().onCreate(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onStart() {
				Sdk.getInstance().onStart(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onRestart() {
				Sdk.getInstance().onRestart(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onResume() {
				Sdk.getInstance().onResume(NaNoSDK.getInstance().getActivity());
				// The toolbar is shown on each resume and hidden on each pause, so it appears only
				// while the activity is in the foreground.
				showFloatView(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onPause() {
				Sdk.getInstance().onPause(NaNoSDK.getInstance().getActivity());
				hideFloatView(NaNoSDK.getInstance().getActivity());

			}

			@Override
			public void onStop() {
				Sdk.getInstance().onStop(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onDestroy() {
				Sdk.getInstance().onDestroy(NaNoSDK.getInstance().getActivity());
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Sdk.getInstance().onActivityResult(NaNoSDK.getInstance().getActivity(), requestCode, resultCode, data);
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				Sdk.getInstance().onNewIntent(newIntent);
			}
		});
	}

	private void parseSDKParams(SDKParams params) {
		this.productCode = params.getString("SanYouQuick_ProductCode");
		this.productKey = params.getString("SanYouQuick_ProductKey");
		this.isLandscape = params.getBoolean("IS_LANDSCAPE");
	}

	/**
	 * Registers the six notifiers before Sdk.init so the init result and later login, pay and exit
	 * events reach handlers. Only a call made while another init is still running is skipped.
	 */
	private void initSDK(final Activity activity) {
		if (this.state == SDKState.StateIniting) {
			return;
		}

		this.state = SDKState.StateIniting;

		try {
			QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
				@Override
				public void onSuccess() {
					state = SDKState.StateInited;

					NaNoSDK.getInstance().onResult(1, "Quick sdk init success.");
					// The flag is cleared before calling login so the deferred login runs once.
					// login now sees StateInited and goes straight to the channel login.
					if (SanYouQuickSDK.this.loginAfterInit) {
						SanYouQuickSDK.this.loginAfterInit = false;
						login(activity);
					}
				}

				@Override
				public void onFailed(String message, String trace) {
					state = SDKState.StateDefault;
					NaNoSDK.getInstance().onResult(2, "Quick sdk init failure.");
				}
			}).setLoginNotifier(new LoginNotifier() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					try {
						NaNoLog.e("接收到渠道登录成功回调");
						// age is reset to 0 before each login and sent unchanged in the token's
						// extra data.
						age = 0;
						toCheckToken(userInfo);
					} catch (Exception e) {
						e.printStackTrace();
						age = 0;
						toCheckToken(userInfo);
					}
				}

				@Override
				public void onFailed(String msg, String trace) {
					NaNoSDK.getInstance().onResult(5,
							String.format("Quick sdk login failure,the errMsg is %s and the trace is %s", msg, trace));
				}

				@Override
				public void onCancel() {
				}
			}).setLogoutNotifier(new LogoutNotifier() {
				@Override
				public void onSuccess() {
					NaNoSDK.getInstance().onLogout();
					hideFloatView(activity);
				}

				@Override
				public void onFailed(String msg, String code) {
				}
			}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					try {
						// Builds the same VerifyToken as toCheckToken but does not show the float
						// view, and it goes to onSwitchAccount instead of onLoginResult.
						NaNoSDK.getInstance().onResult(4,
								String.format("Quick sdk relogin success. userInfo=%s", userInfo.toString()));
						VerifyToken verifyToken = new VerifyToken();
						verifyToken.setUserId(userInfo.getUID());
						verifyToken.setAccessToken(userInfo.getToken());
						JSONObject obj = new JSONObject();
						obj.put("username", userInfo.getUserName());
						obj.put("age", age);
						obj.put("channelCode", Extend.getInstance().getExtrasConfig("channel"));
						verifyToken.setExtraData(obj.toString());
						NaNoSDK.getInstance().onSwitchAccount(verifyToken);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(String msg, String trace) {
					NaNoSDK.getInstance().onResult(5,
							String.format("Quick sdk relogin failure,the errMsg is %s and the trace is %s", msg, trace));
				}

				@Override
				public void onCancel() {
				}
			}).setPayNotifier(new PayNotifier() {
				@Override
				public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
					// Reports the game's own order number, not the channel's sdkOrderID. Failure
					// reports the message under 11, and cancel reports the order number under 33.
					NaNoSDK.getInstance().onResult(10, cpOrderID);
				}

				@Override
				public void onFailed(String cpOrderID, String message, String trace) {
					NaNoSDK.getInstance().onResult(11, message);
				}

				@Override
				public void onCancel(String cpOrderID) {
					NaNoSDK.getInstance().onResult(33, cpOrderID);
				}

			}).setExitNotifier(new ExitNotifier() {
				@Override
				public void onSuccess() {

					// Reached after Sdk.exit in exitSDK when the channel shows its own exit
					// dialog; the process ends right after the activity is finished.
					NaNoSDK.getInstance().getActivity().finish();
					System.exit(0);
				}

				@Override
				public void onFailed(String message, String trace) {

				}
			});

			Sdk.getInstance().init(activity, this.productCode, this.productKey);
		} catch (Exception e) {
			// An exception from notifier setup or Sdk.init resets the state so init can be
			// retried.
			this.state = SDKState.StateDefault;
			e.printStackTrace();
		}
	}

	/**
	 * Reports code 4, shows the float toolbar, then hands NaNoSDK a VerifyToken holding the
	 * channel UID and token. Its extra data is a JSON string with username, channelCode and age.
	 * Any exception on the way reports code 5 instead.
	 */
	private void toCheckToken(UserInfo userInfo) {
		JSONObject obj = new JSONObject();
		try {
			NaNoSDK.getInstance().onResult(4,
					String.format("Quick sdk login success. userInfo=%s", userInfo.toString()));

			showFloatView(NaNoSDK.getInstance().getActivity());

			VerifyToken verifyToken = new VerifyToken();
			verifyToken.setUserId(userInfo.getUID());
			verifyToken.setAccessToken(userInfo.getToken());

			obj.put("username", userInfo.getUserName());
			obj.put("channelCode", Extend.getInstance().getExtrasConfig("channel"));
			obj.put("age", age);
			verifyToken.setExtraData(obj.toString());
			NaNoSDK.getInstance().onLoginResult(verifyToken);
		} catch (Exception e) {
			e.printStackTrace();
			NaNoSDK.getInstance().onResult(5, "Sdk login fail");
		}

	}

	// 103: show the floating toolbar
	private void showFloatView(Activity activity) {
		if (Extend.getInstance().isFunctionSupported(103)) {
			Extend.getInstance().callFunction(activity, 103);
		}
	}

	// 104: hide the floating toolbar
	private void hideFloatView(Activity activity) {
		if (Extend.getInstance().isFunctionSupported(104)) {
			Extend.getInstance().callFunction(activity, 104);
		}
	}

	public void login(Activity activity) {
		try {
			// Before init completes, the call becomes a deferred login and init is started; the
			// init success callback then performs the actual login.
			if (!isInited()) {
				this.loginAfterInit = true;

				initSDK(activity);
				return;
			}

			// Code 0 reports that there is no network, and the channel login is not opened.
			if (!SDKTools.isNetworkAvailable(activity)) {
				NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
				return;
			}

			User.getInstance().login(activity);
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	public void logout(Activity act) {
		try {
			User.getInstance().logout(act);
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * A null payInfo is ignored without any callback. Otherwise the call needs a finished init and
	 * a network connection, and reports code 2 or code 0 when either is missing.
	 */
	public void pay(final Activity activity, PayParams payInfo) {
		if (payInfo != null) {
			if (!isInited()) {
				NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
				return;
			}

			if (!SDKTools.isNetworkAvailable(activity)) {
				NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
				return;
			}

			try {

				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setGoodsID(payInfo.getProductId());
				orderInfo.setGoodsName(payInfo.getProductName());
				orderInfo.setCpOrderID(payInfo.getOrderNo());
				orderInfo.setCount(payInfo.getBuyNum());
				// Dividing by 100.0 keeps the fraction, so 648 becomes 6.48 for both amount and
				// price.
				double price = payInfo.getPrice() / 100.0;// SDK要求的单位是元
				orderInfo.setAmount(price);
				orderInfo.setPrice(price);
				orderInfo.setExtrasParams(payInfo.getOrderNo());
				orderInfo.setGoodsDesc(payInfo.getProductDesc());

				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setServerID(payInfo.getServerId());
				gameRoleInfo.setServerName(payInfo.getServerName());
				gameRoleInfo.setGameRoleName(payInfo.getRoleName());
				gameRoleInfo.setGameRoleID(payInfo.getRoleId());
				gameRoleInfo.setGameUserLevel(String.valueOf(payInfo.getRoleLevel()));
				gameRoleInfo.setVipLevel(String.valueOf(payInfo.getVip()));
				gameRoleInfo.setGameBalance(String.valueOf(payInfo.getCoinNum()));
				// Uses the creation time from the last enter-game submission, or "0" if none has
				// been submitted yet.
				gameRoleInfo.setRoleCreateTime(roleCreateTime);

				gameRoleInfo.setPartyName("");

				Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
			} catch (Exception e) {
				NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
			}

		}
	}

	/**
	 * Written by submitExtraData for data type 3 and read when pay builds the order's role info.
	 */
	public String roleCreateTime = "0";

	/**
	 * Other data types are ignored. Only the creation event passes true to setGameRoleInfo, and
	 * only enter-game updates roleCreateTime.
	 */
	public void submitExtraData(Activity activity, UserExtraData userExtraData) {
		try {
			// 进入游戏调用
			if (userExtraData.getDataType() == 3) {
				// 设置角色创建时间
				roleCreateTime = userExtraData.getRoleCreateTime() + "";
				User.getInstance().setGameRoleInfo(activity, getGameRoleInfo(userExtraData), false);
				NaNoLog.e("调用了进入游戏");
			}

			// 角色创建后调用
			else if (userExtraData.getDataType() == 2) {
				User.getInstance().setGameRoleInfo(activity, getGameRoleInfo(userExtraData), true);
				NaNoLog.e("调用了创角");
			}
			// 角色升级时调用
			else if (userExtraData.getDataType() == 4) {
				User.getInstance().setGameRoleInfo(activity, getGameRoleInfo(userExtraData), false);
				NaNoLog.e("调用了升级");
			}
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * Copies server, role, balance, VIP, level and creation time from the submitted data. The
	 * party, power, gender, profession and friend-list fields get fixed values.
	 */
	private GameRoleInfo getGameRoleInfo(UserExtraData userExtraData) {
		GameRoleInfo info = new GameRoleInfo();
		info.setServerID(String.valueOf(userExtraData.getServerID()));
		info.setServerName(userExtraData.getServerName());
		info.setGameRoleName(userExtraData.getRoleName());
		info.setGameRoleID(userExtraData.getRoleID());
		info.setGameBalance(String.valueOf(userExtraData.getMoneyNum()));
		info.setVipLevel(String.valueOf(userExtraData.getVip()));
		info.setGameUserLevel(userExtraData.getRoleLevel());
		info.setPartyName("");
		info.setGameRolePower("0");
		info.setRoleCreateTime(String.valueOf(userExtraData.getRoleCreateTime()));
		info.setPartyId("0");
		info.setGameRoleGender("男");
		info.setPartyRoleId("0");
		info.setPartyRoleName("无");
		info.setProfessionId("0");
		info.setProfession("无");
		info.setFriendlist("无");

		return info;
	}

	/**
	 * When QuickSDK shows its own exit dialog, exit goes through Sdk.exit and the ExitNotifier
	 * ends the app. Otherwise a local dialog is shown: the positive button only closes it, and the
	 * neutral button finishes the activity and ends the process.
	 */
	public void exitSDK(final Activity activity) {
		try {
			if (QuickSDK.getInstance().isShowExitDialog()) {
				Sdk.getInstance().exit(activity);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("退出确认");
				builder.setMessage("主公，现在还早，要不要再玩一会？");
				builder.setCancelable(true);
				builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						activity.finish();
						System.exit(0);
					}
				});
				builder.show();
			}
		} catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}

	}

	/**
	 * True only in StateInited, since it is the last constant.
	 */
	private boolean isInited() {
		return this.state.ordinal() >= SDKState.StateInited.ordinal();
	}
}
