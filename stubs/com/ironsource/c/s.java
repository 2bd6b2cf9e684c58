// Stand-in for the ad network's banner view: an empty FrameLayout of the banner's size.
package com.ironsource.c;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.c.f.a_2;

public class s extends FrameLayout {
	a_2 listener;

	/**
	 * Never shows an ad, while ironSource's banner layout holds the loaded ad view.
	 */
	s(Activity activity, m size) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setBannerListener(a_2 listener) {
		this.listener = listener;
	}
}
