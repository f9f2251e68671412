/*
 * Any subclass whose layout wires a view to back gets finish() when that view is clicked.
 */
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.view.View;

/**
 * Base of the chat screens: their back control (android:onClick="back") closes the screen.
 */
public class BaseActivity extends Activity {

	public void back(View view) {
		finish();
	}
}
