/*
 * Every helper reads one shared record, Robolectric's ShadowLog. There UCGameSDK logs each call
 * under its tag and Unity messages arrive under the tag "Unity". unity and onlyCode are filters
 * over logged. startGame is the only place that resets state.
 */
package com.daltalor.sanguo.uc;

import com.daltalor.sdk.GSDK;

import cn.uc.gamesdk.UCGameSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does and reads what reached the Unity stand-in. Robolectric keeps
 * static fields across tests, so each start drops the GSDK and channel SDK singletons first.
 */
final class GameTestSupport {
	static UnityPluginsActivity startGame() throws Exception {
		// The names must match the private static fields; a rename makes getDeclaredField throw
		// NoSuchFieldException and every test fail at start.
		clear(GSDK.class, "m_instance");
		clear(UCGameSDK.class, "sdk");
		// setup() takes the activity through create, start, resume and visible, as a launch would.
		return Robolectric.buildActivity(UnityPluginsActivity.class).setup().get();
	}

	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// The receiver is null because the fields are static.
		field.set(null, null);
	}

	/** What the given tag logged, each message that starts with prefix, the prefix cut off. */
	static List<String> logged(String tag, String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				// For example, "pay amount=6.0 ..." with prefix "pay " gives "amount=6.0 ...". A
				// prefix ending in a space keeps "payX" from matching.
				found.add(item.msg.substring(prefix.length()));
			}
		}
		return found;
	}

	/** The arguments of the Unity messages to method, in order. */
	static List<String> unity(String method) {
		// Unity messages are logged as the method name, a space, and then the argument.
		return logged("Unity", method + " ");
	}

	/** The code of the only JSON message to method. */
	static int onlyCode(String method) throws JSONException {
		List<String> args = unity(method);
		// Zero messages and several messages both fail, and the error lists every argument that
		// was found.
		if (args.size() != 1) {
			throw new AssertionError(method + " got " + args);
		}
		return new JSONObject(args.get(0)).getInt("code");
	}
}
