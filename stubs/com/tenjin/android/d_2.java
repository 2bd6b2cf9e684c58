// Stand-in for the install attribution SDK.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class d_2 {

	/**
	 * Returns a new object on each call, while the Tenjin SDK returns one shared instance.
	 */
	public static d_2 a(Context context, String apiKey) {
		return new d_2();
	}

	public void a() {
		Log.d("Attribution", "install attribution connect");
	}
}
