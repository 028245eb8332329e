/*
 * Collects device properties and a few installed-app checks off the UI thread, then scores them to
 * judge whether the device looks like an emulator. A clear non-emulator ends the check locally;
 * any other device has its properties signed and posted to a server, whose reply fills the shared
 * CheckResult. The AsyncTask order matters: onPreExecute shows a progress dialog, doInBackground
 * builds the result, and onPostExecute hides the dialog and hands the result to the listener on
 * the UI thread.
 */
package com.lanrinex.nanobox.mnq;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.utils.ProgressUtil;
import com.lanrinex.nanobox.utils.me.AppUtil;
import com.android.me.tool.ManifestUtil;
import com.lanrinex.nanobox.verify.NaNoProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckMnqTask extends AsyncTask<Void,Void,Void>{

	/**
	 * Created once per task and written only in the background step; every path through
	 * doInBackground and checkOnLine calls setMnq before onPostExecute reads it.
	 */
	private CheckResult mCheckResult;
	private Context mContext;
	private Dialog mTipDialog;
	private DCheckListener mCheckListener;
	
	public CheckMnqTask(Context context,DCheckListener checkListener){
		mContext = context;
		mCheckResult = new CheckResult();
		mCheckListener = checkListener;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		String hardware = DeviceUtils.getHardware();
		String flavor = DeviceUtils.getFlavor();
		String model = DeviceUtils.getModel();
		String manufacturer = DeviceUtils.getManufacturer();
		String board = DeviceUtils.getBoard();
		String platform = DeviceUtils.getPlatform();
		String baseBand = DeviceUtils.getBaseBand();
		int userAppNum = DeviceUtils.getUserAppNum();
		int sensorNum = DeviceUtils.getSensorNum(mContext);
		String sensorInfo = DeviceUtils.getSensorInfo(mContext);
		int supportCamera = DeviceUtils.supportCamera(mContext);
		int supportCameraFlash = DeviceUtils.supportCameraFlash(mContext);
		int supportBluetooth = DeviceUtils.supportBluetooth(mContext);
		int hasLightSensor = DeviceUtils.hasLightSensor(mContext);
		String proGroupInfo = DeviceUtils.getProGroupInfo();
		String androidId = DeviceUtils.getAndroidID(mContext);
		String imei = DeviceUtils.getIMEI(mContext);
		String androidSysVer = DeviceUtils.getAndroidSysVer();
		int androidApiLevel = DeviceUtils.getAndroidApiLevel();
		
		// Suspicion score: each weak signal adds one, and an empty baseband adds two.
		int mnqCount = 0;
		Map<String,String> rawParams = new HashMap<String, String>();
		rawParams.put("version", "1.7");
		rawParams.put("app_id", NaNoSDK.getInstance().getAppId());
		rawParams.put("platform_mark", NaNoSDK.getInstance().getPlatformMark());
		rawParams.put("pkg_mark", NaNoSDK.getInstance().getPkgMark());
		rawParams.put("hardware", hardware);
		rawParams.put("flavor", flavor);
		rawParams.put("model", model);
		rawParams.put("manufacturer", manufacturer);
		rawParams.put("board", board);
		rawParams.put("platform", platform);
		rawParams.put("base_band", baseBand);
		rawParams.put("sensor_info", sensorInfo);
		rawParams.put("sensor_num", sensorNum+"");
		rawParams.put("user_app_num", userAppNum+"");
		rawParams.put("support_camera", supportCamera+"");
		rawParams.put("support_camera_flash", supportCameraFlash+"");
		rawParams.put("support_bluetooth", supportBluetooth+"");
		rawParams.put("has_light_sensor", hasLightSensor+"");
		rawParams.put("pro_group_info", proGroupInfo);
		rawParams.put("android_sys_ver", androidSysVer);
		rawParams.put("android_api_level", androidApiLevel+"");
		rawParams.put("android_id", androidId);
		rawParams.put("imei", imei);
		String[] guideApps = new String[]{
			"com.microvirt.guide",
			"com.microvirt.market",
			"com.microvirt.download",
			"com.microvirt.launcher2",
		};
		// Counts how many of the four listed packages are installed; the key is sent only when at
		// least one is present.
		int xiaoYaoCount = 0;
		for(String pkg : guideApps){
			if(AppUtil.isAppInstalled(mContext, pkg)){
				++xiaoYaoCount;
			}
		}
		if(xiaoYaoCount > 0){
			rawParams.put("xiaoyao_app_count", xiaoYaoCount+"");
		}
		// Each of these three flags is added only when the app is missing, so an installed app
		// shows up as an absent key rather than a value of 1.
		boolean hasWeChat = AppUtil.isAppInstalled(mContext, "com.tencent.mm");
		if(!hasWeChat){
			rawParams.put("has_wechat", "0");
		}
		boolean hasAlipay = AppUtil.isAppInstalled(mContext, "com.eg.android.AlipayGphone");
		if(!hasAlipay){
			rawParams.put("has_alipay", "0");
		}
		boolean hasQQ = AppUtil.isAppInstalled(mContext, "com.tencent.mobileqq");
		if(!hasQQ){
			rawParams.put("has_qq", "0");
		}
		rawParams.put("sign_type", "MD5");
		
		// 清单中配置的API阈值,最低为28
		int entryLevel = ManifestUtil.getInt(mContext, "nano_mnq_api_level", 28);
		// The manifest value can raise the threshold but never lower it: 26 becomes 28, while 30
		// stays 30.
		entryLevel = entryLevel < 28 ? 28 : entryLevel;
		// At or above the threshold, known emulator values set isEmulator and empty values add to
		// the score; below it, only the score is built.
		if(androidApiLevel >= entryLevel){
			boolean isEmulator = false;
			// Only an exact hardware match counts; a non-empty value that matches nothing adds
			// nothing to the score.
			if("ttvm".equals(hardware)
					|| "nox".equals(hardware) 		//夜神
					|| "cancro".equals(hardware)
					|| "intel".equals(hardware) 
					|| "vbox".equals(hardware) 
					|| "vbox86".equals(hardware)
					|| "android_x86".equals(hardware)){
				isEmulator = true;
			}else if(TextUtils.isEmpty(hardware)){
				++mnqCount;
			}
			
			//flavor为空
			if(flavor.contains("vbox") || flavor.contains("sdk_gphone")){
				isEmulator = true;
			}else if(TextUtils.isEmpty(flavor)){
				++mnqCount;
			}
			
			//model为空
			if(model.contains("google_sdk") 
					|| model.contains("emulator") 
					|| model.contains("android sdk built for x86")){
				isEmulator = true;
			}else if(TextUtils.isEmpty(model)){
				++mnqCount;
			}
			
			//manufacturer为空
			if(manufacturer.contains("genymotion")
					|| manufacturer.contains("netease")){
				isEmulator = true;
			}else if(TextUtils.isEmpty(manufacturer)){
				++mnqCount;
			}
			
			//board为空
			if(board.contains("android") 
					|| board.contains("goldfish")){
				isEmulator = true;
			}else if(TextUtils.isEmpty(board)){
				++mnqCount;
			}
			
			//platform为空
			if(platform.contains("android")){
				isEmulator = true;
			}else if(TextUtils.isEmpty(platform)){
				++mnqCount;
			}
			
			//baseBand为空
			if(baseBand.contains("1.0.0.0")){
				isEmulator = true;
			}else if(TextUtils.isEmpty(baseBand)){
				// An empty baseband weighs double, so it alone brings the score to 2.
				mnqCount += 2;
			}
			
			//sensorNum小于等于7个
			if(sensorNum <= 7){
				++mnqCount;
			}
			
			//userAppNum小于等于5个
			if(userAppNum <= 5){
				++mnqCount;
			}
			
			//supportCamera
			if(supportCamera == 0){
				++mnqCount;
			}
			
			//supportCameraFlash
			if(supportCameraFlash == 0){
				++mnqCount;
			}
			
			//supportBluetooth
			if(supportBluetooth == 0){
				++mnqCount;
			}
			
			//hasLightSensor
			if(hasLightSensor == 0){
				++mnqCount;
			}
			
			//proGroupInfo
			if(TextUtils.isEmpty(proGroupInfo)){
				++mnqCount;
			}
			
			// Local exit with no network call: with no signature match, a score of 3 (for example,
			// no camera flash, no Bluetooth and no light sensor) ends here as not an emulator,
			// while a score of 4 or any signature match goes to the server.
			if(!isEmulator && mnqCount <= 3){
				mCheckResult.setMnq(false);
				return null;
			}
			// The local isEmulator flag is not sent; the server only gets the score and the raw
			// properties.
			rawParams.put("suspect_count", mnqCount+"");
			checkOnLine(rawParams);
		}else{
			// This branch has no local exit, so below the threshold every device is checked online
			// whatever its score.
			mnqCount = 0;
			//hardware为空
			if(TextUtils.isEmpty(hardware)){
				++mnqCount;
			}
			
			//flavor为空
			if(TextUtils.isEmpty(flavor)){
				++mnqCount;
			}
			
			//model为空
			if(TextUtils.isEmpty(model)){
				++mnqCount;
			}
			
			//manufacturer为空
			if(TextUtils.isEmpty(manufacturer)){
				++mnqCount;
			}
			
			//board为空
			if(TextUtils.isEmpty(board)){
				++mnqCount;
			}
			
			//platform为空
			if(TextUtils.isEmpty(platform)){
				++mnqCount;
			}
			
			//baseBand为空
			if(TextUtils.isEmpty(baseBand)){
				mnqCount += 2;
			}
			
			//sensorNum小于等于7个
			if(sensorNum <= 7){
				++mnqCount;
			}
			
			//userAppNum小于等于5个
			if(userAppNum <= 5){
				++mnqCount;
			}
			
			//supportCamera
			if(supportCamera == 0){
				++mnqCount;
			}
			
			//supportCameraFlash
			if(supportCameraFlash == 0){
				++mnqCount;
			}
			
			//supportBluetooth
			if(supportBluetooth == 0){
				++mnqCount;
			}
			
			//hasLightSensor
			if(hasLightSensor == 0){
				++mnqCount;
			}
			
			//proGroupInfo
			if(TextUtils.isEmpty(proGroupInfo)){
				++mnqCount;
			}
			rawParams.put("suspect_count", mnqCount+"");
			checkOnLine(rawParams);
		}
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the UI thread before the background work starts, so the dialog spans the whole
		// check, including the network call.
		mTipDialog = ProgressUtil.showProgressTip(mContext, "");
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		ProgressUtil.hideProgressTip(mTipDialog);
		if(mCheckListener != null){
			// Runs on the UI thread once doInBackground returns, so the listener can touch views
			// directly.
			mCheckListener.onCheckFinish(mCheckResult);
		}
	}
	
	private static final String URL_CHECK_MNQ = "https://api.example/api/check_dev";
	
	/**
	 * Runs on the background thread and blocks it until the POST returns. The signature is
	 * computed over the params before the sign key is added, so it never covers itself. A manifest
	 * entry can override the endpoint.
	 */
	private void checkOnLine(Map<String,String> params){
		params.put("sign", NaNoProxy.signParams(params, NaNoSDK.getInstance().getAppClientSecret()));
		String responseStr = HttpUtils.httpPost(ManifestUtil.getString(mContext, "nano_check_mnq_url", URL_CHECK_MNQ), params);
		try{
			JSONObject response = new JSONObject(responseStr);
			boolean success = response.optBoolean("success");
			if(success){
				JSONObject data = response.optJSONObject("data");
				boolean needVerify = data.optBoolean("need_verify");
				boolean isEmulator = data.optBoolean("is_emulator");
				int ruleCode = data.optInt("rule_code");
				// optInt yields 0 when the key is absent, so a missing d_id or rule_code arrives
				// as 0.
				int dId = data.optInt("d_id");
				String tips = data.optString("tips");
				
				// Only need_verify together with is_emulator marks the device; every other reply,
				// including a failed request, counts as not an emulator.
				if(needVerify){
					if(isEmulator){
						mCheckResult.setMnq(true);
						mCheckResult.setRuleCode(ruleCode);
						mCheckResult.setDid(dId);
						mCheckResult.setTips(tips);
					}else{
						mCheckResult.setMnq(false);
					}
				}else{
					//不验证 视为非模拟器
					mCheckResult.setMnq(false);
				}
			}else{
				//请求失败,直接过验证
				mCheckResult.setMnq(false);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception while parsing the reply, such as a missing data object, also leaves
			// the device treated as not an emulator.
			mCheckResult.setMnq(false);
		}
	}
}
