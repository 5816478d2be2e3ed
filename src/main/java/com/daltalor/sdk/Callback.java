/*
 * Listener receiving a result code, its message and optional string data.
 */
package com.daltalor.sdk;

import java.util.Map;

public interface Callback {
	public void callback(int retCode, String retMessage, Map<String, String> data);
}
