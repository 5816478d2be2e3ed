// Stand-in for the Unity engine (see README): no engine runs here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player: no engine runs here. A message that would reach a game
 * object is logged under the tag "Unity" as "method arg" and printed.
 */
public class UnityPlayer {
	public static Activity currentActivity = null;

	/**
	 * The gameObject argument is ignored here, whereas Unity calls method on that named object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		String line = method + " " + arg;
		Log.i("Unity", line);
		System.out.println("Unity <- " + line);
	}
}
