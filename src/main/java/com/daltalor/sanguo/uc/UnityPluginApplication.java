/*
 * Application class that hands the base context and the creation event to GSDK, each before the
 * framework's own implementation runs.
 */
package com.daltalor.sanguo.uc;

import android.app.Application;
import android.content.Context;

import com.daltalor.sdk.GSDK;

public class UnityPluginApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		GSDK.getInstance().attachBaseContext(base);

		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		GSDK.getInstance().appCreate(this);

		super.onCreate();
	}
}
