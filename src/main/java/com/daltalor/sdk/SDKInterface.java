package com.daltalor.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Channel-neutral contract the game calls. Each channel adapter, such as GSDK, implements it and
 * reports outcomes through Callback. A call that takes a Callback may answer at once or later from
 * the channel SDK's own callbacks, and a channel without a feature answers
 * ERROR_OPERATION_NOT_SUPPORTED. Lifecycle hooks may be empty in an adapter. initialize should
 * come first, because login, pay and the float icon use the activity it stores.
 */
public interface SDKInterface {
	//无界面启动的时候调用
	void appCreate(Context context);
	
	/**
	 * 创建界面后被调用
	 * @param activity	主游戏activity
	 */
	void create(Activity activity);

	/**
	 * 返回键判断
	 * @param activity	Activity instance
	 */

	void back(Activity activity);
	
	/**
	 * 游戏界面启动，通过此方式初始化sdk中内置的上下文变量
	 * @param context Context
	 */
	void attachBaseContext(Context context);
	
	/**
	 * 初始化
	 * @param activity	Activity instance
	 * @param params	渠道初始化参数
	 * @param eventCallback	事件回调
	 * @param initCallback	初始化结果回调
	 */
	void initialize(Activity activity, String params, Callback eventCallback, Callback initCallback);
	
	/**
	 * 登陆
	 * 在游戏登陆接口中调用，登录结果通过回调返回
	 * @param activity		Activity instance
	 * @param loginCallback	Callback instance
	 */
	void login(Activity activity, Callback loginCallback);
	
	/**
	 * 注销登录
	 * @param activity		Activity instance
	 * @param logoutCallback		Callback instance
	 */
	void logout(Activity activity, Callback logoutCallback);
	
	/**
	 * 登陆区服
	 * 游戏通过调用此方法将登陆区服相关信息传递给sdk
	 * @param activity	Activity instance
	 * @param loginArea	区服，采用字符串做区分
	 */
	void loginArea(Activity activity, String loginArea);
	
	/**
	 * 用户基本信息
	 * 刷新sdk中存储用户信息
	 * @param activity		Activity instance
	 * @param userId		用户ID
	 * @param userName		用户名 
	 * @param phone		电话
	 * @param extend		扩展字段
	 */
	void userInfo(Activity activity, String userId, String userName, String phone, String extend);
	
	/**
	 * 支付
	 * 游戏调用支付入口，传入支付所需具体参数
	 * @param activity	Activity instance
	 * @param orderId	游戏订单号
	 * @param areaId	充值区服ID
	 * @param productId	商品ID
	 * @param extend	扩展字段
	 * @param payCallback	Callback instance
	 */
	void pay(Activity activity, String orderId, String areaId, String productId, String extend, Callback payCallback);	
	
	/**
	 * 获取区服配置
	 * @param activity		Activity instance
	 * @param areaCallback		Callback instance
	 */
	void getAreaConfig(Activity activity, Callback areaCallback);
	
	/**
	 * 获取渠道额外的商品信息
	 * @param activity			Activity instance
	 * @param configCallback	Callback instance
	 */
	void getProductConfig(Activity activity, Callback configCallback);
	
	/**
	 * 浮标显示/隐藏
	 * @param activity	Activity instance
	 * @param visible	true为显示，false为隐藏
	 * @param position	浮标位置
	 */
	void showFloatIcon(Activity activity, boolean visible, int position);
	
	/**
	 * 特殊接口
	 * @param activity	Activity instance
	 * @param key		key
	 * @param extendParams	传参Map
	 * @param extendCallback	Callback instance
	 */
	void doExtend(Activity activity, int key, Map<String, String> extendParams, Callback extendCallback);
	
	/**
	 * 暂停前调用
	 * @param activity	Activity instance
	 */
	void pause(Activity activity);
	
	/**
	 * 恢复后调用
	 * @param activity	Activity instance
	 */
	void resume(Activity activity);
	
	/**
	 * 销毁游戏时调用
	 * @param activity	Activity instance
	 */
	void destroy(Activity activity);
}
