/*
 * Sends messages from Java into the Unity game. Each public callback turns its argument into a
 * string and passes it to Call. Call uses UnitySendMessage to invoke the method of that name on
 * the Unity object called "Main Static Object", so the Unity scripts must define those method
 * names. showDialog shows a test dialog on the current Unity activity.
 */
package com.daltalor.sanguo.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class UnityInterface {
	private static String MAIN_STATIC_OBJECT_NAME = "Main Static Object";
	private static void Call(String method, String arg) {
		UnityPlayer.UnitySendMessage(MAIN_STATIC_OBJECT_NAME, method, arg);
	}
	
	public static void Log(String msg) {
		Call("Log", msg);
	}
	
	public static void UpdateApkCallback(int code) {		
		String arg = String.valueOf(code);
		Call("OnUpdateAppCallback", arg);
	}
	
	public static void InitCallback(String arg) {
		Call("OnInitCallback", arg);
	}
	
	public static void LoginCallback(String arg) {
		Call("OnLoginCallback", arg);
	}          

	public static void LogoutCallback(String arg) {
		Call("OnLogoutCallback", arg);
	}          

	public static void PayCallback(String arg) {
		Call("OnPayCallback", arg);
	}
	
	public static void ConfigurationCallback(String arg) {
		Call("OnConfigurationCallback", arg);
	}
	      
	public static void EventCallback(String arg) {
		Call("OnEventCallback", arg);
	}          
	  
	
	public static void showDialog(){
		
		Log("showDialog");
		
		// AlertDialog must be created and shown on the UI thread, so the building is posted there
		// rather than run on the caller's thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder=new AlertDialog.Builder(UnityPlayer.currentActivity);
				builder.setTitle("测试");
				builder.setMessage("这个是弹出框");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(UnityPlayer.currentActivity, "show dialog", Toast.LENGTH_SHORT).show();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
				
			}
		});
		
		
	}

	public static void InitSDGU() {
	}
}
