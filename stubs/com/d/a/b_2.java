// Stand-in for the analytics SDK: its init builder and sessions, logged.
package com.d.a;

import android.content.Context;
import android.util.Log;

public class b_2 {

	public static void a(Context context) {
		Log.d("Analytics", "session start");
	}

	public static void b(Context context) {
		Log.d("Analytics", "session end");
	}

	public static class a_2 {
		/**
		 * These options are dropped here, while the analytics SDK's builder applies them at init.
		 */
		public a_2 a(boolean value) { return this; }
		public a_2 b(boolean value) { return this; }
		public a_2 a(long value) { return this; }
		public a_2 a(int value) { return this; }

		public void a(Context context, String key) {
			Log.d("Analytics", "init");
		}
	}
}
