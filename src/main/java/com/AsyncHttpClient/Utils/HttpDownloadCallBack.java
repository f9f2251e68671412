/*
 * Receives a finished download; the base method only logs the path at info level, so a caller
 * overrides it to use the object it is given.
 */
package com.AsyncHttpClient.Utils;

import android.util.Log;

/**
 * Callback of a download: onDownloadSuccess gets where the file came from and what it holds
 * (a Bitmap for an image). A failed download is logged by the caller and does not come here.
 */
public class HttpDownloadCallBack {

	public void onDownloadSuccess(String path, Object object) {
		Log.i("HttpDownloadCallBack", "downloaded " + path);
	}
}
