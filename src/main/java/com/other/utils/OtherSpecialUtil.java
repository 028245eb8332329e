package com.other.utils;

import android.content.Context;

import com.vxy.newgg.NewGGManager;

public class OtherSpecialUtil {

	private static OtherSpecialUtil otherUtil = null;
	
	/**
	 * 获取 OtherSpecialUtil 实例;
	 */
	public static OtherSpecialUtil getInstance()
	{
	    if (otherUtil == null) {
	      otherUtil = new OtherSpecialUtil();
	    }
	    return otherUtil;
	}
	
	/**
	  * 初始化设置;  此方法最好只调用一次
	  * @param context 上下文对象 context
	  * @param appID 分配的appID
	  * @param isLandScape 是否是横屏
	  */
	public void init(final Context context, final String appID, final boolean isLandScape)
	{
		NewGGManager.getInstance().init(context, appID, isLandScape);
	}  

	/**
	  *  充值上报 ;
	  *  
	  * @param context 上下文对象 context
	  * @param payID  支付id; 唯一订单ID
	  * @param orderID 订单号
	  * @param amount  订单金额
	  * @param currency 返回当前发起下单所用的是什么货币;上报金额的时候统一转换成”usd”再传,记得带转换参数 quantity 参数不需要传
	  */
	public void uploadCharge(final Context context, final String payID, final String orderID,
								final String amount, final int quantity, final int currency)
	{
		NewGGManager.getInstance().uploadCharge(context, payID, orderID, amount, quantity, currency);
	}
	
	/**
	  * 登陆流程数据上报
	  * @param context 上下文对象 context
	  * @param userName 用户名
	  * @param serverID 用户的服务器ID
	  * @param roleLevel 用户的等级
	  */
	public void uploadLogin(final Context context, final String userName, final String serverID, final int roleLevel)
	{
		NewGGManager.getInstance().uploadLogin(context, userName, serverID, roleLevel);
	}
	
	/**
	  * 注册流程数据上报
	  * @param context 上下文对象 context
	  * @param userName 用户名
	  * @param channelUID 渠道ID，官方为00,其他渠道按顺序
	  */
	public void uploadRegister(final Context context, final String userName, final int channelUID)
	{
		NewGGManager.getInstance().uploadRegister(context, userName, channelUID);
	}
	
	/**
	  * 角色等级升级上报  
	  * @param context 上下文对象 context
	  * @param userName 用户名
	  * @param roleLevel 角色等级
	  */
	public void uploadRoleUpgrade(final Context context, final String userName, final String serverID, 
						final String roleToken, final String roleLevel, final int power)
	{
		NewGGManager.getInstance().uploadRoleUpgrade(context, userName, serverID, roleToken, roleLevel, power);
	}
	
	/**
	  * 游戏角色创建上报  
	  * @param context 上下文对象 context
	  * @param userName 用户名
	  * @param level 等级
	  * 
	  * @param rolename 角色名字
	  */
	public void uploadRoleCreate(final Context context, final String userName, final String serverID, 
						final String roleToken, final String rolename, final int level)
	{
		NewGGManager.getInstance().uploadRoleCreate(context, userName, serverID, roleToken, rolename,level);
	}
	
	
	/**
	  * 自定义统计  
	  * 用于发送例如“加入公会”、“召唤神兽”、“点击商店”等事件的数量统计，但不限于这三种
	  * @param context 上下文对象 context
	  * @param eventName 事件名Number
	  * @param eventType 事件类型
	  */
	public void uploadEvent(final Context context, final String eventName, final int eventType)
	{
		NewGGManager.getInstance().uploadEvent(context, eventName, eventType);
	}
}
