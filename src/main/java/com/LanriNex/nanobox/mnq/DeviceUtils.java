package com.lanrinex.nanobox.mnq;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Getters return "" or 0 rather than null, so callers need no null checks.
 */
public class DeviceUtils {
	
	/**
	 * 获取AndroidId
	 */
	public static String getAndroidID(Context context) {
		// Secure.getString can return null.
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if(TextUtils.isEmpty(androidId)){
			androidId = "";
		}
		return androidId;
	}
	
	/**
	 * 获取设备IMEI
	 */
	public static String getIMEI(Context context) {
		try{
			// getDeviceId can throw when the phone-state permission is not granted; that case also
			// returns "".
			String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if(TextUtils.isEmpty(deviceId)){
				deviceId = "";
			}
			return deviceId;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取安卓系统版本
	 */
	public static String getAndroidSysVer(){
		String release = Build.VERSION.RELEASE;
		if(TextUtils.isEmpty(release)){
			release = "";
		}
		return release;
	}
	
	/**
	 * 获取Android API Level
	 */
	public static int getAndroidApiLevel(){
		return Build.VERSION.SDK_INT;
	}
	
	//硬件相关信息-------------------------------
	public static String getHardware(){
		String hardware = getProperty("ro.hardware");
		if(TextUtils.isEmpty(hardware)){
			hardware = "";
		}else{
			// Lowercased so callers can compare property values without regard to case.
			hardware = hardware.toLowerCase();
		}
		return hardware;
	}
	
	public static String getFlavor(){
		String flavor = getProperty("ro.build.flavor");
		if(TextUtils.isEmpty(flavor)){
			flavor = "";
		}else{
			flavor = flavor.toLowerCase();
		}
		return flavor;
	}
	
	public static String getModel(){
		String model = getProperty("ro.product.model");
		if(TextUtils.isEmpty(model)){
			model = "";
		}else{
			model = model.toLowerCase();
		}
		return model;
	}
	
	public static String getManufacturer(){
		String manufacturer = getProperty("ro.product.manufacturer");
		if(TextUtils.isEmpty(manufacturer)){
			manufacturer = "";
		}else{
			manufacturer = manufacturer.toLowerCase();
		}
		return manufacturer;
	}
	
	public static String getBoard(){
		String board = getProperty("ro.product.board");
		if(TextUtils.isEmpty(board)){
			board = "";
		}else{
			board = board.toLowerCase();
		}
		return board;
	}
	
	public static String getPlatform(){
		String platform = getProperty("ro.board.platform");
		if(TextUtils.isEmpty(platform)){
			platform = "";
		}else{
			platform = platform.toLowerCase();
		}
		return platform;
	}
	
	public static String getBaseBand(){
		String baseBand = getProperty("gsm.version.baseband");
		if(TextUtils.isEmpty(baseBand)){
			baseBand = "";
		}else{
			baseBand = baseBand.toLowerCase();
		}
		return baseBand;
	}
	
	public static int getUserAppNum(){
		// The -3 flag lists third-party packages only, one "package:" line each.
		String rawUserApps = CommandUtil.getSingleInstance().exec("pm list package -3");
		if(TextUtils.isEmpty(rawUserApps)){
			return 0;
		}
		String[] userApps = rawUserApps.split("package:");
		// Splitting on the prefix leaves an empty first element, hence the minus one. Example:
		// "package:a\npackage:b" splits into ["", "a\n", "b"], giving 2.
		return userApps.length - 1;
	}
	
	/**
	 * 获取Sensor数量
	 */
	public static int getSensorNum(Context context){
		int sensorNum = 0;
		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> allSensors= sensorManager.getSensorList(Sensor.TYPE_ALL);
		sensorNum = allSensors.size();
		return sensorNum;
	}
	
	public static String getSensorInfo(Context context){
		StringBuilder sensorInfo = new StringBuilder();
		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for(Sensor sensor : allSensors){
			// Every name gets a trailing ", ", so a non-empty result ends with the separator; no
			// sensors gives "".
			sensorInfo.append(sensor.getName()).append(", ");
		}
		return sensorInfo.toString();
	}
	
	/**
	 * 是否支持摄像头
	 */
	public static int supportCamera(Context context){
		// Reported as 1 or 0 rather than boolean; the other feature checks follow the same rule.
		int isSupport = 0;
		PackageManager pm = context.getPackageManager();
		boolean supCam = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if(supCam){
			isSupport = 1;
		}
		return isSupport;
	}
	
	/**
	 * 是否支持闪光灯
	 */
	public static int supportCameraFlash(Context context){
		int isSupport = 0;
		PackageManager pm = context.getPackageManager();
		boolean supCamFlsh = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		if(supCamFlsh){
			isSupport = 1;
		}
		return isSupport;
	}
	
	/**
	 * 是否支持蓝牙
	 */
	public static int supportBluetooth(Context context){
		int isSupport = 0;
		PackageManager pm = context.getPackageManager();
		boolean supBlth = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
		if(supBlth){
			isSupport = 1;
		}
		return isSupport;
	}
	
	/**
	 * 是否有光线传感器
	 */
	public static int hasLightSensor(Context context){
		int hasLightSensor = 0;
		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if(sensor == null){
			hasLightSensor = 0;
		}else {
			hasLightSensor = 1;
		}
		return hasLightSensor;
	}
	
	/**
	 * 获取进程组信息
	 */
	public static String getProGroupInfo(){
		String proGroupInfo = CommandUtil.getSingleInstance().exec("cat /proc/self/cgroup");
		if(!TextUtils.isEmpty(proGroupInfo)){
			// Newlines become spaces so the result is a single line.
			proGroupInfo = proGroupInfo.replace("\n", " ");
		}
		// Also turns a null from exec into "".
		if(TextUtils.isEmpty(proGroupInfo)){
			proGroupInfo = "";
		}
		return proGroupInfo;
	}
	
	/**
	 * 获取系统属性
	 */
	public static String getProperty(String property){
		return CommandUtil.getSingleInstance().getProperty(property);
	}
}
