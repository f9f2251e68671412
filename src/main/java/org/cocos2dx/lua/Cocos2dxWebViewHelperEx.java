package org.cocos2dx.lua;

import android.graphics.drawable.BitmapDrawable;

import cn.mymax.manman.R;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;

/**
 * Static bridge that loads images from a file path or an asset path (see Utils.getBitmapDrawbale)
 * and passes them to Cocos2dxWebViewHelper.
 */
public class Cocos2dxWebViewHelperEx {

	/*****************************************************************************************
	 * Function name : addRemainButton
	 * Description	 : Add Remain Button
	 * Parameter	 : @param x x-coordinate of the upper left corner of the Button.
	 * 				   @param y y-coordinate of the upper left corner of the Button.
	 * 				   @param width width of the Button.
	 * 				   @param height height of the Button.
	 * 				   @param normalImageName path of the normal image of the Button.
	 * 				   @param selImageName path of the pressed image of the Button.
	 ****************************************************************************************/
	public static void addRemainButton(int x, int y, int width, int height, String normalImageName, String selImageName) {
		BitmapDrawable normalDrawable = Utils.getBitmapDrawbale(normalImageName);
		BitmapDrawable selDrawable = Utils.getBitmapDrawbale(selImageName);
		// Both images must load. If either is null the button is not added and no error is
		// reported. A non-null drawable can still wrap a null bitmap when the asset exists but
		// does not decode.
		if (normalDrawable != null && selDrawable != null) {
			Cocos2dxWebViewHelper.addRemainButton(x, y, width, height, normalDrawable, selDrawable);
		}
	}
	
	/*****************************************************************************************
	 * Function name : addHomeButton
	 * Description	 : add Home Button
	 * 				   @param x x-coordinate of the upper left corner of the Button.
	 * 				   @param y y-coordinate of the upper left corner of the Button.
	 * 				   @param width width of the Button.
	 * 				   @param height height of the Button.
	 * 				   @param normalImageName path of the normal image of the Button.
	 * 				   @param selImageName path of the pressed image of the Button.
	 ****************************************************************************************/
	public static void addHomeButton(int x, int y, int width, int height, String normalImageName, String selImageName) {
		BitmapDrawable normalDrawable = Utils.getBitmapDrawbale(normalImageName);
		BitmapDrawable selDrawable = Utils.getBitmapDrawbale(selImageName);
		// Same rule as addRemainButton: both drawables are required, otherwise nothing is added.
		if (normalDrawable != null && selDrawable != null) {
			Cocos2dxWebViewHelper.addHomeButton(x, y, width, height, normalDrawable, selDrawable);
		}
	}

	/*****************************************************************************************
	 * Function name : addLoadingImageView
	 * Description	 : add Loading Animation
	 * 				   @param x : x-coordinate of the upper left corner of the ImageView.
	 * 				   @param y : y-coordinate of the upper left corner of the ImageView.
	 * 				   @param width : width of the ImageView.
	 * 				   @param height : height of the ImageView.
	 * 				   @param imageName : path of the image of the ImageView.
	 ****************************************************************************************/
	public static void addLoadingImageView(int x, int y, int width, int height, String imageName) {
		BitmapDrawable imageDrawable = Utils.getBitmapDrawbale(imageName);
		if (imageDrawable != null) {
			// Only the image varies; the animation is always R.anim.webview_loading. If the image
			// fails to load, no loading view is added.
			Cocos2dxWebViewHelper.addLoadingImageView(x, y, width, height, imageDrawable, R.anim.webview_loading);
		}
	}

	/*****************************************************************************************
	 * Function name : addDefaultImageView
	 * Description	 : add Default ImageView
	 * 				   @param x x-coordinate of the upper left corner of the ImageView.
	 * 				   @param y y-coordinate of the upper left corner of the ImageView.
	 * 				   @param width width of the ImageView.
	 * 				   @param height height of the ImageView.
	 * 				   @param imageName path of the image of the ImageView.
	 ****************************************************************************************/
	public static void addDefaultImageView(int x, int y, int width, int height, String imageName) {
		BitmapDrawable imageDrawable = Utils.getBitmapDrawbale(imageName);
		if (imageDrawable != null) {
			// Skipped without notice when the image cannot be loaded.
			Cocos2dxWebViewHelper.addDefaultImageView(x, y, width, height, imageDrawable);
		}
	}
	
}
