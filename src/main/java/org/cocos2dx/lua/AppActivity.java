/*
 * Starts the Cocos2d-x activity, then initialises the XFilePicker singleton with it once the base
 * onCreate has run.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher. XFilePicker must be initialised before the Lua side uses it.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XFilePicker.getInstance().init(this);
	}
}
