/*
 * Holds the integer result codes, the event and extend-command ids and the float-icon positions
 * used by the SDK layer, plus a lookup that turns a code into a Chinese message for the user.
 * Error codes are 0 for success, -100 for login cancel, and a consecutive run from -10869601 to
 * -10869613 for other failures. GetErrorString switches over all of these together with
 * EVENT_ACCOUNT_LOGOUT, so every value it matches must stay distinct; a duplicate case value would
 * not compile.
 */
package com.daltalor.sdk;

public class Constants  {
	//ERROR_CODE成功
	public static final int ERROR_CODE_SUCCESS = 0;
	//ERROR_CODE_LOGIN_CANCEL错误(用户理解为取消登陆，CP可以相对正常处理)
	public static final int ERROR_CODE_LOGIN_CANCEL = -100;
	//网络超时
	public static final int ERROR_NETWORK_TIMEOUT = -10869601;
	//服务器返回错误的信息
	public static final int ERROR_SERVER_RETURN = -10869602;
	//第三方SDK返回错误信息
	public static final int ERROR_CHANNEL_RETURN = -10869603;
	//支付失败
	public static final int ERROR_PAY_FAILED = -10869604;
	//支付结果未获取
	public static final int ERROR_PAY_RESULT_NOT_GET = -10869605;
	//支付成功但是未发送到等待CP发货提示
	public static final int ERROR_PAY_SUCCESS_NOT_SEND_GOODS = -10869606;
	//用户登录状态错误（无效或未登录等）
	public static final int ERROR_USER_NOT_LOGIN = -10869607;
	//登陆失败（系统错误等问题）
	public static final int ERROR_LOGIN_FAILED = -10869608;
	//支付被取消
	public static final int ERROR_PAY_CANCEL = -10869609;
	//初始化失败
	public static final int ERROR_INIT_FAILED = -10869610;
	//当前SDK初始化未完成（Initialize未调用或未回调CP）
	public static final int ERROR_INIT_NOT_FINISHED = -10869611;
	//不合法的参数
	public static final int ERROR_PARAMS_ERROR = -10869612;
	//操作不被支持（例如部分渠道不支持AREA接口等）
	public static final int ERROR_OPERATION_NOT_SUPPORTED = -10869613;

    //define for event callback
    //account logout
    public static final int EVENT_ACCOUNT_LOGOUT = 1;

    //define for do extend command
    //duowan open user center
    public static final int EXTEND_COMMAND_DUOWAN_OPEN_USER_CENTER = 1001;
    //duowan open bbs
    public static final int EXTEND_COMMAND_DUOWAN_OPEN_BBS = 1002;
    //uc submit extend data
    public static final int EXTEND_COMMAND_UC_SUBMIT_EXTEND_DATA = 1003;
    //91 pause game
    public static final int EXTEND_COMMAND_91_PAUSE_PAGE = 1004;
    //91 exit page
    public static final int EXTEND_COMMAND_91_EXIT_PAGE = 1005;

    //show float icon position
    public static class FloatIconPosition
    {
        /**
         * Positions are numbered 0 to 7: the left column top to bottom, then the right column,
         * then middle top and middle bottom.
         */
        public static final int LeftTop = 0;
        public static final int LeftMiddle = 1;
        public static final int LeftBottom = 2;
        public static final int RightTop = 3;
        public static final int RightMiddle = 4;
        public static final int RightBottom = 5;
        public static final int MiddleTop = 6;
        public static final int MiddleBottom = 7;
    }

	/**
	 * Starts from the unknown-error text and overwrites it only when the code has a case. Each
	 * error constant above has one, so a code such as 1001 or any server code outside this set
	 * returns the default.
	 */
	public static String GetErrorString(int retCode)
	{
		String msg = "未知错误";
		switch(retCode)
		{
		case ERROR_CODE_SUCCESS:
			msg = "操作成功。";
			break;
		// The logout event value 1 shares this lookup, which gives the event callback its message.
		case EVENT_ACCOUNT_LOGOUT:
			msg = "帐号已注销";
			break;
		case ERROR_NETWORK_TIMEOUT:
			msg = "网络超时，请稍候再试。";
			break;
		case ERROR_SERVER_RETURN:
			msg = "服务端错误。";
			break;
		case ERROR_CHANNEL_RETURN:
			msg = "渠道方错误。";
			break;
		case ERROR_PAY_FAILED:
			msg = "支付失败，请稍候再试。";
			break;
		case ERROR_PAY_RESULT_NOT_GET:
			msg = "支付暂未成功。";
			break;
		case ERROR_PAY_SUCCESS_NOT_SEND_GOODS:
			msg = "支付暂未成功，如有问题请联系客服！";
			break;
		case ERROR_USER_NOT_LOGIN:
			msg = "请先登陆！";
			break;
		case ERROR_PARAMS_ERROR:
			msg = "参数错误！";
			break;
		case ERROR_LOGIN_FAILED:
			msg = "登陆失败，请稍候再试！";
			break;
		case ERROR_PAY_CANCEL:
			msg = "取消支付！";
			break;
		case ERROR_CODE_LOGIN_CANCEL:
			msg = "登录已取消。";
			break;			
		case ERROR_INIT_FAILED:
			msg = "初始化失败！";
			break;			
		case ERROR_INIT_NOT_FINISHED:
			msg = "初始化未完成！";
			break;
		case ERROR_OPERATION_NOT_SUPPORTED:
			msg = "操作不支持！";
			break;
		default:
			break;
		}
		return msg;
	}
		
}
