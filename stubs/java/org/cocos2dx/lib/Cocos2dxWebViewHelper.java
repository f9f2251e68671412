/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxWebViewHelper (org.cocos2dx.lib), which can't be had
 * here. It places buttons and images on the running Cocos2dxActivity's FrameLayout, on the UI thread.
 */
package org.cocos2dx.lib;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Cocos2dxWebViewHelper {

	private static Cocos2dxActivity sCocos2dxActivity;
	private static FrameLayout sLayout;

	public Cocos2dxWebViewHelper(FrameLayout layout) {
		sLayout = layout;
		sCocos2dxActivity = (Cocos2dxActivity) layout.getContext();
	}

	public static Cocos2dxActivity getCocos2dxActivity() {
		return sCocos2dxActivity;
	}

	public static void addRemainButton(int x, int y, int width, int height, Drawable normal, Drawable selected) {
		addButton(x, y, width, height, normal, selected);
	}

	public static void addHomeButton(int x, int y, int width, int height, Drawable normal, Drawable selected) {
		addButton(x, y, width, height, normal, selected);
	}

	public static void addLoadingImageView(int x, int y, int width, int height, Drawable drawable, final int animId) {
		final ImageView view = new ImageView(sCocos2dxActivity);
		view.setImageDrawable(drawable);
		addView(view, x, y, width, height, new Runnable() {
			@Override
			public void run() {
				view.startAnimation(AnimationUtils.loadAnimation(sCocos2dxActivity, animId));
			}
		});
	}

	public static void addDefaultImageView(int x, int y, int width, int height, Drawable drawable) {
		ImageView view = new ImageView(sCocos2dxActivity);
		view.setImageDrawable(drawable);
		addView(view, x, y, width, height, null);
	}

	private static void addButton(int x, int y, int width, int height, Drawable normal, Drawable selected) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, selected);
		states.addState(new int[] {}, normal);
		ImageButton button = new ImageButton(sCocos2dxActivity);
		button.setBackground(states);
		addView(button, x, y, width, height, null);
	}

	private static void addView(final View view, int x, int y, int width, int height, final Runnable then) {
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		sCocos2dxActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sLayout.addView(view, params);
				if (then != null) {
					then.run();
				}
			}
		});
	}
}
