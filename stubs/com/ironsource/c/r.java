// Stand-in for the ad network: no ads are fetched; loads succeed at once and each call is logged.
package com.ironsource.c;

import android.app.Activity;
import android.util.Log;

import com.ironsource.c.f.i;

public class r {
	public enum a_2 { REWARDED_VIDEO, INTERSTITIAL, BANNER }

	private static i interstitialListener;
	private static boolean interstitialReady;

	public static void a(Activity activity, String appKey, a_2... units) {
		Log.d("Ads", "init " + java.util.Arrays.toString(units));
	}

	public static void a(Activity activity) {
		Log.d("Ads", "resume");
	}

	public static void b(Activity activity) {
		Log.d("Ads", "pause");
	}

	public static s a(Activity activity, m size) {
		Log.d("Ads", "create banner");
		return new s(activity, size);
	}

	public static void a(s banner) {
		Log.d("Ads", "banner loaded");
		if (banner.listener != null) banner.listener.a();
	}

	public static void a(i listener) {
		interstitialListener = listener;
	}

	public static void a(com.ironsource.c.f.r listener) {
		Log.d("Ads", "rewarded video listener set");
	}

	public static void a() {
		Log.d("Ads", "interstitial loaded");
		interstitialReady = true;
	}

	public static boolean c() {
		return interstitialReady;
	}

	public static void b() {
		Log.d("Ads", "interstitial shown");
		interstitialReady = false;
		if (interstitialListener != null) interstitialListener.h();
	}
}
