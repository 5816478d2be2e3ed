/*
 * Adapts the game's SDKInterface calls to the UC game SDK through one lazily created instance
 * whose fields carry state between calls. initialize stores the callbacks and, once per instance,
 * registers a logout listener and starts UC initialisation. login, pay and the float-button
 * helpers post work to the stored activity's UI thread, so initialize has to run first or
 * m_activity is null. UC listener results are translated into Constants codes and delivered
 * through the matching stored Callback. The role data saved by userInfo and the JSON split done in
 * pay both feed ucSdkPay.
 */
package com.daltalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDK implements SDKInterface {

	private static final String TAG = "GSDK UC";
	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static GSDK m_instance = null;
	
	/**
	 * Passed to initSDK as its debug flag and echoed in the init log line.
	 */
	private Boolean debugMode = false;

	/**
	 * Cleared at the start of each login attempt and set after a successful result. A -600 that
	 * arrives after success therefore does not also report a cancel.
	 */
	private Boolean m_LoginSucceed = false;
	private Activity m_activity = null;
	private String m_cpId = "";// CpId
	private String m_gameId = "";// GameId
	private String m_gameKey = "";// GameKey
	/**
	 * Guards the one-time UC setup in initialize. It is set as soon as ucSdkInit returns, whether
	 * or not UC later reports success.
	 */
	private Boolean m_initialize = false;
	/**
	 * Each of these callbacks is replaced by the next call of its kind. UC listeners read them
	 * when they fire, so a late result goes to the most recently stored one.
	 */
	private Callback m_initCallback = null;
	private Callback m_eventCallback = null;
	private Callback m_loginCallback = null;
	private Callback m_logoutCallback = null;
	private Callback m_payCallback = null;
	private String m_loginArea = "1";
	private String m_userId = "";
	private String m_userName = "";
	private String m_userPhone = "";
	private String m_orderId = "";
	private String m_areaId = "";
	private String m_productId = "";
	private String m_extend = "";
	/**
	 * m_amount, m_payDesc and m_NotifyUrl are filled from the extend JSON in pay; ucSdkPay parses
	 * m_amount as a float.
	 */
	private String m_amount = "";
	private String m_payDesc = "";
	private String m_NotifyUrl = "";

	public static GSDK getInstance() {
		if (m_instance == null) {
			m_instance = new GSDK();
		}
		return m_instance;
	}

	@Override
	public void appCreate(Context context) {
	}

	@Override
	public void create(Activity activity) {
	}

	@Override
	public void attachBaseContext(Context base) {
	}

	@Override
	public void initialize(Activity activity, String gameId,
			Callback eventCallback, Callback callback) {
		// The activity and callbacks are replaced on every call, even when UC setup is skipped
		// below, so a repeated initialize redirects later init and event results.
		m_activity = activity;
		m_initCallback = callback;
		m_eventCallback = eventCallback;
		// UC setup runs once per instance. The ids are assigned before ucSdkInit because it parses
		// m_cpId and m_gameId with Integer.parseInt.
		if (!m_initialize) {
			// UC分配的参数
			m_cpId = "0";
			m_gameId = "0";
			m_gameKey = "YOUR_GAME_KEY";
			ucSdkInit();
			m_initialize = true;
		}
	}

	@Override
	public void login(Activity activity, Callback callback) {
		// The result arrives later, through the listener built in ucSdkLogin, to this stored
		// callback.
		m_loginCallback = callback;
		ucSdkLogin();
	}

	@Override
	public void logout(Activity activity, Callback callback) {
		m_logoutCallback = callback;
		ucSdkLogout();
	}

	@Override
	public void loginArea(Activity activity, String areaId) {
		m_loginArea = areaId;
	}

	@Override
	public void userInfo(Activity activity, String userId, String userName,
			String phone, String extend) {
		// userId and userName become the role id and role name on the next payment.
		m_userId = userId;
		m_userName = userName;
		m_userPhone = phone;
	}

	@Override
	public void pay(Activity activity, String orderId, String areaId,
			String productId, String extend, Callback callback) {
		m_orderId = orderId;
		m_areaId = areaId;
		m_productId = productId;
		m_extend = extend;
		m_payCallback = callback;
		
		
		try {
			// extend must be a JSON object. For example {"amount":"6","payDesc":"x","game":1}
			// yields amount "6", and {"game":1} is left as the custom info sent to UC. A missing
			// key yields "".
			JSONObject dataJsonObj = new JSONObject(extend);
			m_amount =  dataJsonObj.optString("amount");
			m_payDesc =  dataJsonObj.optString("payDesc");
			m_NotifyUrl =  dataJsonObj.optString("NotifyUrl");
			
			// The three payment keys are removed so that only the game's own fields travel as
			// custom info.
			dataJsonObj.remove("amount");
			dataJsonObj.remove("payDesc");
			dataJsonObj.remove("NotifyUrl");
			
			m_extend = dataJsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			m_amount = "0";
			m_payDesc = "";
			m_NotifyUrl = "";
		}		
		
		// Returns before payment finishes; the outcome comes back through payResultListener.
		ucSdkPay();
	}

	@Override
	public void getAreaConfig(Activity activity, Callback callback) {
		// Always answers ERROR_OPERATION_NOT_SUPPORTED with null data; a null callback makes this
		// a no-op.
		if (callback != null) {
			int code = Constants.ERROR_OPERATION_NOT_SUPPORTED;
			String msg = Constants.GetErrorString(code);
			callback.callback(code, msg, null);
		}
	}

	@Override
	public void getProductConfig(Activity activity, Callback callback) {
		// Same unsupported answer as getAreaConfig.
		if (callback != null) {
			int code = Constants.ERROR_OPERATION_NOT_SUPPORTED;
			String msg = Constants.GetErrorString(code);
			callback.callback(code, msg, null);
		}
	}

	@Override
	public void showFloatIcon(Activity activity, boolean show, int position) {
		//创建并显示UC浮标，或销毁浮标
        if (show) {
        	// Create and show each post their own UI-thread task.
        	ucSdkCreateFloatButton();
        	ucSdkShowFloatButton();
        }else {
        	// Hiding destroys the button, so showing it again creates a new one.
        	ucSdkDestoryFloatButton();
        }
	}

	@Override
	public void doExtend(Activity activity, int command,
			Map<String, String> params, Callback callback) {
		// EXTEND_COMMAND_UC_SUBMIT_EXTEND_DATA is the only command handled here. params must
		// hold roleId, roleName, roleLevel, zoneId and zoneName. org.json drops a key whose value
		// is null.
		if (command == Constants.EXTEND_COMMAND_UC_SUBMIT_EXTEND_DATA)
		{
			try {
				// 提交游戏角色扩展数据
				JSONObject jsonExData = new JSONObject();
				jsonExData.put("roleId", params.get("roleId"));
				jsonExData.put("roleName", params.get("roleName"));
				jsonExData.put("roleLevel", params.get("roleLevel"));
				jsonExData.put("zoneId", params.get("zoneId"));
				jsonExData.put("zoneName", params.get("zoneName"));
				UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
				Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
			} catch (Exception e) {}
			
			// Reached whether or not the submission above threw, so this command always reports
			// ERROR_CODE_SUCCESS.
			if (callback != null) {
				int code = Constants.ERROR_CODE_SUCCESS;
				String msg = Constants.GetErrorString(code);
				callback.callback(code, msg, null);
			}					
		}else {
			// Every other command, including the remaining EXTEND_COMMAND ids in Constants, is
			// answered as unsupported.
			if (callback != null) {
				int code = Constants.ERROR_OPERATION_NOT_SUPPORTED;
				String msg = Constants.GetErrorString(code);
				callback.callback(code, msg, null);
			}			
		}
	}

	@Override
	public void resume(Activity activity) {
	}

	@Override
	public void pause(Activity activity) {
	}

	@Override
	public void destroy(Activity activity) {
	}

	@Override
	public void back(Activity activity) {
		// The back key starts UC's exit flow instead of closing the activity directly.
		ucSdkExit();
	}


	/**
	 * Registers the logout listener, sets landscape orientation and the widget login UI, then
	 * calls initSDK. The outcome reaches m_initCallback asynchronously.
	 */
	private void ucSdkInit()
	{
		//设置登出通知
        try
        {
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>()
            {
                @Override
                public void callback(int statuscode, String msg)
                {
                    final String s = "游戏接收到用户退出通知。" + msg + statuscode;
                    Log.e("UCGameSDK", s);
                    // Status 0 is forwarded to the game as EVENT_ACCOUNT_LOGOUT; statuses other
                    // than 0 and -10 are only logged.
                    if (statuscode == 0 && m_eventCallback != null) {
                    	int code = Constants.EVENT_ACCOUNT_LOGOUT;
                    	String emsg = Constants.GetErrorString(code);
                    	m_eventCallback.callback(code, emsg, null);
                    }
                    //SDK未初始化时重新初始化
                    if (statuscode == -10)
                    {
                    	// Reruns the whole setup, including registering a fresh logout listener
                    	// and calling initSDK again. The m_initialize guard in initialize does not
                    	// apply here.
                    	ucSdkInit();
                    }
                }
            });
        } catch (UCCallbackListenerNullException e1)
        {
        }

        //初始化UC SDK
        try{
	        GameParamInfo gpi = new GameParamInfo();
	        // A non-numeric id throws NumberFormatException, which the generic catch below prints;
	        // initSDK is then never called and m_initCallback is not invoked.
	        gpi.setCpId(Integer.parseInt(m_cpId));
	        gpi.setGameId(Integer.parseInt(m_gameId));
	        gpi.setServerId(0);
	        gpi.setFeatureSwitch(new FeatureSwitch(true , false));
            
	        //横屏
	        UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);

	        //设置登陆界面的样式
	        UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
	
	        // The log level is fixed at DEBUG; only the debug flag comes from debugMode.
	        UCGameSDK.defaultSDK().initSDK(m_activity, UCLogLevel.DEBUG, debugMode, gpi
	        		, new UCCallbackListener<String>() {
	        			@Override
	        			public void callback(int code, String msg) {
	        				Log.e("UCGameSDK",  "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code +",debug:"+debugMode + "\n");
	        				// Code 0 maps to ERROR_CODE_SUCCESS and any other code to
	        				// ERROR_INIT_FAILED, both with null data.
	        				switch (code) {
	    					case 0:
	    						if (m_initCallback != null) {
	    							int icode = Constants.ERROR_CODE_SUCCESS;
	    							String imsg = Constants.GetErrorString(icode);
	    							Map<String, String> data = null;
	    							m_initCallback.callback(icode, imsg, data);
	    						}
	    						break;
	    					default:
	    						//初始化失败
	            				if (m_initCallback != null) {	
	            					int icode = Constants.ERROR_INIT_FAILED;
	        						String imsg = Constants.GetErrorString(icode);
	        						Map<String, String> data = null;
	            					m_initCallback.callback(icode, imsg, data);
	            				}
	        		        	break;
	    					}
	        			}
	        	});
        } catch (UCCallbackListenerNullException e1) {
            e1.printStackTrace();
        } 
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
	}
	
    /**
     * 校验游戏用户信息，用户名和密码一样就算校验通过，返回sid，否则返回空串
     * @param userName
     * @param passWord
     * @return String sid
     */
    private String verifyGameUser(String userName , String passWord)
    {
        // A null userName throws at equals, while a null passWord only fails the match and returns
        // "".
        String sid = "";
        if(userName.equals(passWord))
        {
            sid = "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d113550";
        }
        return sid;
    }
    
	/**
	 * Posts the login to the UI thread. Its listener reports success with the UC sid,
	 * re-initialises on -10, and reports a cancel on -600 only if no success came first.
	 */
	private void ucSdkLogin()
	{
        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	try {
            		// With this flag false, only the plain UC login below runs and the
            		// game-account hook is never built.
            		boolean gameAccountEnable = false;// 是否开启游戏独立账号系统
            		String gameAccountTitle = "马上有三国"; // 登录界面游戏独立账号的标题
					m_LoginSucceed = false;
					final UCCallbackListener<String>loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK",  "UCGameSdk登录接口返回数据:"+"code="+code+",msg="+msg);
							if(code == 0){
								//获取sid，作为ticket回调给游戏
								String sid = UCGameSDK.defaultSDK().getSid();
								// On success the float button is created and shown, each step
								// posted to the UI thread, before the game's callback runs.
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
								if (m_loginCallback != null) {
								    int icode = Constants.ERROR_CODE_SUCCESS;
								    String imsg = Constants.GetErrorString(icode);
								    
								    // userid and phone are sent as empty strings, and ticket
								    // carries the sid read from getSid.
								    Map<String, String> data = new HashMap<String, String>();
								    data.put("userid", "");
								    data.put("ticket", sid);
								    data.put("phone", "");
								    
								    m_loginCallback.callback(icode, imsg, data);
								}
								m_LoginSucceed = true;
							}
							// -10 reruns ucSdkInit and reports ERROR_INIT_NOT_FINISHED at once;
							// the login itself is not retried here.
							if (code == -10) {
								//SDK未初始化，重新初始化
		        				ucSdkInit();
		        				if (m_loginCallback != null) {
			            			int icode = Constants.ERROR_INIT_NOT_FINISHED;
			            			String imsg = Constants.GetErrorString(icode);
			            			m_loginCallback.callback(icode, imsg, null);
		        				}
		        				}
							if (code == -600) {
								if (m_loginCallback != null && !m_LoginSucceed) {
									int icode = Constants.ERROR_CODE_LOGIN_CANCEL;
									String imsg = Constants.GetErrorString(icode);
									m_loginCallback.callback(icode, imsg, null);
								}
							}
						}
					};
					if (gameAccountEnable) {
						//设置了游戏独立账号系统
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {//游戏中需要继承 并实现 IGameUserLogin
							@Override
							public GameUserLoginResult process(String userName, String passWord) {
								// A non-empty sid gives login result 0 with that sid; otherwise
								// the result is -201 with an empty sid.
								GameUserLoginResult galr = new GameUserLoginResult();
								String  sid=	verifyGameUser(userName , passWord);
								if (sid != null && sid != "" && sid.length()>0) {
									galr.setLoginResult(0);
									galr.setSid(sid);
								}else {
									galr.setLoginResult(-201);
									galr.setSid("");
								}
								return galr;
							}
						};
						//必须登录（适用于游戏中有游戏独立账号系统的状况）
						UCGameSDK.defaultSDK().login(m_activity, loginCallbackListener, gameUserLoginHook, gameAccountTitle);
					} else {
						UCGameSDK.defaultSDK().login(m_activity, loginCallbackListener);
					}
	        	} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
            }
        });
	}
	
    /**
     * Shows UC's exit flow. On -702 it posts the float-button destroy and ends the process with
     * System.exit(0); -703 and any other code leave the game running.
     */
    private void ucSdkExit(){
    	UCGameSDK.defaultSDK().exitSDK(m_activity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				if (-703 != code) {
					if (-702 == code) {
						Log.e("UCGameSDK", "退出SDK");
						ucSdkDestoryFloatButton();
						System.exit(0);
					}
					
				}
			}
		});
    }

	/**
	 * UC logout is called synchronously and success is reported right after it. The exception path
	 * reports ERROR_PARAMS_ERROR and returns, so success is not reported as well.
	 */
	private void ucSdkLogout() {
	        try
	        {
	            //注销登录
	            UCGameSDK.defaultSDK().logout();
	        } catch (UCCallbackListenerNullException e)
	        {
	            if (m_logoutCallback != null) {
	    			int code = Constants.ERROR_PARAMS_ERROR;
	    			String msg = Constants.GetErrorString(code);
	    			m_logoutCallback.callback(code, msg, null);
	    		}
	            return;
	        }
    		if (m_logoutCallback != null) {
    			int code = Constants.ERROR_CODE_SUCCESS;
    			String msg = Constants.GetErrorString(code);
    			m_logoutCallback.callback(code, msg, null);
    		}
	}
	
	/*创建浮标：首先需要通过createFloatButton方法创建浮标
	*/
	private void ucSdkCreateFloatButton() {
		// Creation runs on the UI thread. UC exceptions are printed, and the status callback only
		// writes a debug log.
		m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(m_activity,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback" , "statusCode == "
											+ statuscode + "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//显示悬浮窗：创建悬浮窗后，通过showFloatButton可以显示悬浮窗.
	private void ucSdkShowFloatButton() {
		m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Fixed arguments are used here; the position given to showFloatIcon is not
					// passed on.
					UCGameSDK.defaultSDK().showFloatButton(m_activity, 100.0, 50.0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}

			}
		});
	}
	    
	//销毁悬浮窗
	private void ucSdkDestoryFloatButton() {
		// Posted to the UI thread like the create and show helpers.
		m_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(m_activity);
			}
		});
	}
    
    //游戏调用支付方法
	private void ucSdkPay() {
		// Role fields come from the last userInfo call, and grade is fixed at "1".
		// An amount that is missing or not a number, such as "", answers ERROR_PARAMS_ERROR and
		// nothing is paid; a decimal such as "6.5" is paid as it is.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaymentInfo pInfo = new PaymentInfo();
				//游戏自己传过来的字符串
				pInfo.setCustomInfo(m_extend);
				pInfo.setRoleId(m_userId);
				pInfo.setRoleName(m_userName);
				pInfo.setGrade("1");
				pInfo.setNotifyUrl(m_NotifyUrl);
				float amount;
				try {
					amount = Float.parseFloat(m_amount);
				} catch (NumberFormatException e) {
					if (m_payCallback != null) {
						int code = Constants.ERROR_PARAMS_ERROR;
						String msg = Constants.GetErrorString(code);
						m_payCallback.callback(code, msg, null);
					}
					return;
				}
				pInfo.setAmount(amount);
				
				try {
					// Only UCCallbackListenerNullException is caught; the outcome arrives later in
					// payResultListener.
					UCGameSDK.defaultSDK().pay(m_activity, pInfo, payResultListener);
				} catch (UCCallbackListenerNullException e) {
					Log.v(TAG, e.getMessage());
				}
		  }
		});
	}
	/**
	 * Translates UC payment statuses: -10 becomes ERROR_INIT_NOT_FINISHED, 0 becomes success and
	 * -500 becomes ERROR_USER_NOT_LOGIN. Any other status never reaches m_payCallback.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			if (statuscode == -10) {
				// SDK未初始化
				if (m_payCallback != null) {	
					int code = Constants.ERROR_INIT_NOT_FINISHED;
					String msg = Constants.GetErrorString(code);
					m_payCallback.callback(code, msg, null);
				}
			}
			if (statuscode == 0) {
				// 支付成功
				if (orderInfo != null) {
					//UC订单ID
					String orderId = orderInfo.getOrderId();
					//充值金额
					float orderAmount = orderInfo.getOrderAmount();
					//充值方式
					int payWay = orderInfo.getPayWay();
					//充值方式描述
					String payWayName = orderInfo.getPayWayName();
					// Order details go only to standard output and are not passed to the game.
					System.out.print(orderId + "," + orderAmount + ","
							+ payWay + "," + payWayName 
							);
				}
				if (m_payCallback != null) {	
					int code = Constants.ERROR_CODE_SUCCESS;
					String msg = Constants.GetErrorString(code);
					// Success carries an empty map rather than null, unlike the failure paths.
					Map<String, String> data = new HashMap<String, String>();
					m_payCallback.callback(code, msg, data);
				}
			}
			if (statuscode == -500) {
				// 未登录
				if (m_payCallback != null) {
					int code = Constants.ERROR_USER_NOT_LOGIN;
					String msg = Constants.GetErrorString(code);
					m_payCallback.callback(code, msg, null);
				}
			}
		}
	};
	
	// 提交示例角色扩展数据
    private void ucSdkSubmitExtendData()
    {
        try
        {
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId", "R0010");
            jsonExData.put("roleName", "令狐一冲");
            jsonExData.put("roleLevel", "99");
            // zoneId is put as a number here, while doExtend passes every field as a string from
            // its map.
            jsonExData.put("zoneId", 192825);
            jsonExData.put("zoneName", "游戏一区-逍遥谷");
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
        } catch (Exception e)
        {
        }
    }
}
