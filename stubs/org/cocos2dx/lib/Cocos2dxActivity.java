// Stand-in for the cocos2d-x engine's Activity: loads the native libraries and shows the GL view; no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLoadNativeLibraries();
		Log.d("Engine", "showing the GL view");
		// The GL view alone becomes the content here, while cocos2d-x wraps it in a FrameLayout.
		setContentView(onCreateView());
	}

	protected void onLoadNativeLibraries() {
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
