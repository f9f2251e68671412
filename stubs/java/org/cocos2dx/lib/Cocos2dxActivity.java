/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib), which can't be had here.
 * It loads the engine's native library (the JNI stand-in in stubs/jni) and shows the FrameLayout
 * that Cocos2dxWebViewHelper adds its views to; it draws no game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dlua");
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
		new Cocos2dxWebViewHelper(mFrameLayout);
	}
}
