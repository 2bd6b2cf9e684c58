// Stand-in for the attribution SDK: logs what the app asks of it.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class j {
	private static final j instance = new j();

	public static j c() {
		return instance;
	}

	public void a(String id) {
		Log.d("Attribution", "app id " + id);
	}

	/**
	 * The listener is ignored here, while AppsFlyer reports conversion data to it.
	 */
	public void a(String key, h listener, Context context) {
		Log.d("Attribution", "init with key '" + key + "'");
	}

	public void a(Application application) {
		Log.d("Attribution", "start tracking");
	}
}
