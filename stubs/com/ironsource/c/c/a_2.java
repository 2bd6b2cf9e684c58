// Stand-in for the ad network's integration check.
package com.ironsource.c.c;

import android.app.Activity;
import android.util.Log;

public class a_2 {

	public static void a(Activity activity) {
		Log.d("Ads", "integration check");
	}
}
