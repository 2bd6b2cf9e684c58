// Stand-in for the remote config service; there is no config server, so its defaults stay.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public void a(f settings) {
		Log.d("Config", "settings");
	}

	public void a(Map<String, Object> defaults) {
		Log.d("Config", "defaults " + defaults);
	}

	/**
	 * Completes at once with nothing fetched, while Firebase's fetch waits for the server to
	 * answer.
	 */
	public Task<Void> a(long cacheExpiration) {
		Log.d("Config", "fetch");
		return Tasks.forResult(null);
	}

	public void b() {
		Log.d("Config", "activate");
	}
}
