// Stand-in for the stats SDK (see README): nothing is sent anywhere.
package com.flgame.minisdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the stats SDK: it sends nothing anywhere and logs what it is given under the tag
 * "MiniSDK".
 */
public class MiniSDKManager {
	private static final String TAG = "MiniSDK";
	private static MiniSDKManager instance = null;

	public static MiniSDKManager getInstance() {
		if (instance == null) {
			instance = new MiniSDKManager();
		}
		return instance;
	}

	public void initMiniSDK(Context context) {
		Log.i(TAG, "initMiniSDK " + context.getPackageName());
	}

	public void statUserLogin(String loginUserId, String userId, String userLevel, String userNickName, String serverId) {
		Log.i(TAG, "statUserLogin " + loginUserId + "," + userId + "," + userLevel + "," + userNickName + "," + serverId);
	}
}
