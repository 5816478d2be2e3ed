/*
 * Hosts the Unity game and links it to the GSDK and MiniSDK libraries. Lifecycle events and the
 * back key are passed on to GSDK. Public methods take plain strings from Unity, split them on ';'
 * or ',', and call the SDKs. Results come back through makeJson as a {"code","message","data"}
 * string and reach Unity via UnityInterface. Update requests go through mHandler, which is built
 * in onCreate and runs its work on the main thread. onCreate must run before the other methods,
 * since it sets mContext and mHandler.
 */
package com.daltalor.sanguo.uc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.flgame.minisdk.MiniSDKManager;
import com.daltalor.sdk.GSDK;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginsActivity extends UnityPlayerActivity {
	private Context mContext = null;
	private String mAppID = "";
	private String mUpdateUrl = "";
	private String mServerId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is read by getmem_UNUSED and the version getters, and it stays null until this
		// line runs.
		mContext = this;

		try {
			// This loads and initializes AsyncTask on the main thread running onCreate; if the
			// class is missing, only a stack trace is printed.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// GSDK is created first, then MiniSDK is initialized, then the reminder service is
		// started.
		GSDK.getInstance().create(this);

		MiniSDKManager.getInstance().initMiniSDK(this);

		// push service
		PushService.Start(this);

		// Built here, the handler is bound to the main thread's Looper. The update entry points
		// fall back to a direct call on the caller's thread while it is null.
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_UpdateActivity:
						_startUpdateActivity(mUpdateUrl);
						break;
					case MSG_UpdateApp_SDG:
						_startUpdateApp_SDG();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		GSDK.getInstance().pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		GSDK.getInstance().resume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		GSDK.getInstance().destroy(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported to GSDK but still goes on to the default handling in super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			GSDK.getInstance().back(this);
		}

		return super.onKeyDown(keyCode, event);
	}

	public long getmem_UNUSED() {
		// The value is in kilobytes, because MemInfo divides availMem by 1024.
		return MemInfo.getmem_UNUSED(mContext);
	}

	// 更新应用
	public String GetApkVersion() {
		UnityInterface.Log("GetApkVersion start");

		String verName = null;

		try {
			// Returns null when the package lookup fails.
			verName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("no");
		}
		System.out.println("verName" + verName);
		return verName;
	}

	public int GetApkVersionCode() {
		UnityInterface.Log("GetApkVersionCode start");

		// verCode stays 0 if the lookup fails; verName is only printed.
		int verCode = 0;
		String verName = null;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			verName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("no");
		}
		System.out.println("verCode" + verCode + "===verName" + verName);
		return verCode;
	}

	private Handler mHandler = null;
	/**
	 * These are the message codes handled in mHandler's switch in onCreate.
	 */
	private static final int MSG_UpdateActivity = 11;
	private static final int MSG_UpdateApp_SDG = 12;

	public int StartUpdateActivity(String url) {
		int ret = 0;

		if (url != null && url.length() > 0) {
			UnityInterface.Log("StartUpdateApk start");
			ret = 1;

			// The message carries no payload, so the URL is kept in mUpdateUrl and read when the
			// handler runs. A second call before then overwrites it. The method returns 1 for a
			// non-empty URL and 0 otherwise.
			mUpdateUrl = url;

			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_UpdateActivity);
			} else {
				_startUpdateActivity(mUpdateUrl);
			}
		}

		return ret;
	}

	public int _startUpdateActivity(String url) {
		int ret = 0;
		if (url != null && url.length() > 0) {
			UnityInterface.Log("_startUpdateActivity.");
			// UpdateManager is given this activity through Init before StartUpdateApk is called
			// with the URL.
			UpdateManager.getInstance().Init(this);
			UpdateManager.getInstance().StartUpdateApk(url);

			ret = 1;
		}

		return ret;
	}

	public int StartUpdateApp_SDG() {
		UnityInterface.Log("StartUpdateApp_SDG start");

		// The result is 1 on both paths, because _startUpdateApp_SDG also returns 1.
		int ret = 1;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_UpdateApp_SDG);
		} else {
			ret = _startUpdateApp_SDG();
		}

		return ret;
	}

	public int _startUpdateApp_SDG() {
		UnityInterface.Log("_startUpdateApp_SDG.");
		return 1;
	}

	/**
	 * Listener for events GSDK reports outside a direct request, registered in InitGamePlus. Code
	 * 999999 is treated as a log line and its msg goes to Unity's Log as-is; every other code is
	 * sent as JSON to EventCallback.
	 */
	com.daltalor.sdk.Callback m_eventCallback = new com.daltalor.sdk.Callback() {
		@Override
		public void callback(int ret, String msg, Map<String, String> extras) {
			if (ret == 999999) {
				UnityInterface.Log(msg);
				return;
			}

			UnityInterface.EventCallback(makeJson(ret, msg, extras));
		}
	};

	/**
	 * Example: code 0, msg "ok", extras {uid="7"} gives
	 * {"code":0,"message":"ok","data":{"uid":"7"}}. A null map gives an empty "data" object. A
	 * JSONException inside the loop stops copying, so only the entries copied so far are kept.
	 */
	private String makeJson(int code, String msg, Map<String, String> data) {
		JSONObject json = new JSONObject();
		JSONObject jsonData = new JSONObject();
		if(data == null) {
			data = new HashMap<String, String>();
		}

		try {
			for (Iterator<String> iterator = data.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				String value = data.get(key);
				jsonData.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			json.put("code", code);
			json.put("message", msg);
			json.put("data", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Here "data" is a plain string, and null becomes "" so the key is always present.
	 */
	private String makeJson(int code, String msg, String data) {
		JSONObject json = new JSONObject();
		if(data == null) {
			data = "";
		}

		try {
			json.put("code", code);
			json.put("message", msg);
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	// SDK
	public void InitGamePlus(String AppID) {
		UnityInterface.Log("InitGamePlus start");
		// mAppID is stored, and GSDK gets m_eventCallback for general events plus a separate
		// callback whose result goes to InitCallback.
		mAppID = AppID;

		GSDK.getInstance().initialize(this, AppID, m_eventCallback, new com.daltalor.sdk.Callback() {
			@Override
			public void callback(int ret, String msg, Map<String, String> extras) {
				UnityInterface.InitCallback(makeJson(ret, msg, extras));
			}
		});
	}

	public void StartLogin() {
		UnityInterface.Log("StartLogin start");

		GSDK.getInstance().login(this, // Context
				new com.daltalor.sdk.Callback() {
					@Override
					public void callback(int ret, String msg, Map<String, String> extras) {
						UnityInterface.LoginCallback(makeJson(ret, msg, extras));
					}
				});
	}

	public void StartLogout() {
		UnityInterface.Log("StartLogout start");

		GSDK.getInstance().logout(this, // Context
				new com.daltalor.sdk.Callback() {
					@Override
					public void callback(int ret, String msg, Map<String, String> extras) {
						UnityInterface.LogoutCallback(makeJson(ret, msg, extras));
					}
				});
	}

	public void SetGameArea(String arg) {
		UnityInterface.Log("SetGameArea start " + arg);

		if (arg != null && arg.length() != 0) {
			// The id is kept for SetUserInfo, which passes it to MiniSDK as the server id; if
			// SetUserInfo runs first, that id is the empty string.
			mServerId = arg;
			GSDK.getInstance().loginArea(this, // Context
					arg);
		}
	}

	public void SetUserInfo(String arg) {
		UnityInterface.Log("SetUserInfo start " + arg);

		if (arg != null && arg.length() != 0) {
			// Expected form: "userId;name;vipLevel;level;extend". Fewer than five fields means
			// nothing is sent. String.split drops trailing empty fields, so "1;a;2;3;" gives four
			// fields and is ignored. VIPLevel goes only to GSDK and Level only to MiniSDK.
			String vstr[] = arg.split(";");

			if (vstr.length >= 5) {
				String LoginUserId = vstr[0];
				String UserName = vstr[1];
				String VIPLevel = vstr[2];
				String Level = vstr[3];
				String Extend = vstr[4];
				
				GSDK.getInstance().userInfo(this, // Context
						LoginUserId, // String loginUserID
						UserName, // String UserName
						VIPLevel, // String VIPLevel
						Extend);

				MiniSDKManager.getInstance().statUserLogin(LoginUserId, // String loginUserID
						LoginUserId, // String userID ( = loginUserID)
						Level, // String userLevel
						UserName, // String userNickName
						mServerId);// String serverID

			}
		}
	}

	public void StartPay(String arg) {

		UnityInterface.Log("StartPay start " + arg);
		if (arg != null && arg.length() != 0) {
			// Expected form: "productId;areaId;orderId;extend". GSDK receives them in the order
			// orderId, areaId, productId, extend. An empty extend, as in "p;1;o;", leaves three
			// fields after split, so no payment starts.
			String vstr[] = arg.split(";");

			if (vstr.length >= 4) {
				String ProductID = vstr[0];
				String gameAreaID = vstr[1];
				String orderid = vstr[2];
				String extend = vstr[3];

				UnityInterface.Log("productID:" + ProductID + " gameAreaID:" + gameAreaID + " orderid:" + orderid + " extend:" + extend);

				GSDK.getInstance().pay(this, // Context
						orderid, // String orderID
						gameAreaID, // String ZoneID
						ProductID, // String ProductID
						extend, // String UserExten
						new com.daltalor.sdk.Callback() {
							@Override
							public void callback(int ret, String msg, Map<String, String> extras) {
								UnityInterface.PayCallback(makeJson(ret, msg, extras));
							}
						});

			}

		}
	}

	public void getAreaConfiguration(String arg) {
		// arg is not used. This and getProductConfiguration both report through the same
		// ConfigurationCallback.
		GSDK.getInstance().getAreaConfig(this, // Context
				new com.daltalor.sdk.Callback() {
					@Override
					public void callback(int ret, String msg, Map<String, String> extras) {
						UnityInterface.ConfigurationCallback(makeJson(ret, msg, extras));
					}
				});
	}

	public void getProductConfiguration(String arg) {
		GSDK.getInstance().getProductConfig(this, // Context
				new com.daltalor.sdk.Callback() {
					@Override
					public void callback(int ret, String msg, Map<String, String> extras) {
						UnityInterface.ConfigurationCallback(makeJson(ret, msg, extras));
					}
				});
	}

	public void ShowFloatIcon(String arg) {
		// Expected form: "show,align". For example, "1,2" gives isShow true and align 2, and any
		// non-zero first value counts as true. A non-numeric field throws NumberFormatException to
		// the caller.
		String vstr[] = arg.split(",");

		if (vstr.length >= 2) {
			Boolean isShow = Integer.parseInt(vstr[0]) ==0?false:true;
			int Align = Integer.parseInt(vstr[1]);

			GSDK.getInstance().showFloatIcon(this, // Context
					isShow, // Boolean isShow
					Align // int align
			);
		}
	}

	// DoExtend
	public void DoExtend(String arg) {
		// Expected form: "commandId;json". Only the second field is used, so a ';' inside the JSON
		// cuts it short. Invalid JSON returns without calling GSDK.
		String vstr[] = arg.split(";");

		if (vstr.length >= 2) {
			int commandID = Integer.parseInt(vstr[0]);
			String jsonIn = vstr[1];

			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj = new JSONObject(jsonIn);
			} catch (JSONException e) {
				return;
			}

			Map<String, String> data = new HashMap<String, String>();
			Iterator<String> keys = jsonObj.keys();

			while (keys.hasNext()) {
				String key = keys.next();
				String value = "";
				try {
					value = jsonObj.getString(key);

				} catch (JSONException e) {
					// Keys whose value getString rejects are left out of the map.
					continue;
				}

				data.put(key, value);
			}

			GSDK.getInstance().doExtend(this, // Context
					commandID, // int commandID
					data, // Map<String, String>
					new com.daltalor.sdk.Callback() {
						@Override
						public void callback(int ret, String msg, Map<String, String> extras) {

						}
					});
		}

	}
	
	public void SendMDSEvent(String str) {
        String[] vstr = str.split(",");
    }
}
