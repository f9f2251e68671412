/*
 * Sends the AR requests through one shared AsyncHttpClient. Each address is built from
 * FSdkManagerNew.domainName and the user comes from FSdkManagerNew.huanxinName, so both must be
 * set before the first call. JSON replies go to the caller's HttpJsonCallBack, which parses them.
 * The image reply is decoded here and handed to an HttpDownloadCallBack.
 */
package com.AsyncHttpClient.beans;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.AsyncHttpClient.Utils.HttpDownloadCallBack;
import com.AsyncHttpClient.Utils.HttpJsonCallBack;
import com.easemob.easeui.utils.FSdkManagerNew;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * The app's server calls. The server's address and the signed-in user are the two values that the
 * Lua side sets with FSdkManagerNew.domainName.
 */
public class AsyncHttpCustom {

	/**
	 * Every request goes through this one client, so all calls share its configuration.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** Every box on the AR map, and the user's luck index. */
	public static void arMapAllBoxes(Context context, HttpJsonCallBack<ArMapAllBoxesBean> callBack) {
		// RequestParams adds the user as a query parameter, e.g. .../ar/boxes?user=tester.
		RequestParams params = new RequestParams("user", FSdkManagerNew.huanxinName);
		client.get(context, FSdkManagerNew.domainName + "/ar/boxes", params, callBack);
	}

	/** Takes the treasure for the user: found while it is there, and then it is gone. */
	public static void arTakeTreasure(Context context, String treasureId, HttpJsonCallBack<ArTakeTreasureBean> callBack) {
		RequestParams params = new RequestParams("user", FSdkManagerNew.huanxinName, "treasureId", treasureId);
		client.get(context, FSdkManagerNew.domainName + "/ar/take", params, callBack);
	}

	/** Fetches the treasure's image and hands it on as a Bitmap. */
	public static void arDownloadTreasureImage(String treasureId, final HttpDownloadCallBack callBack) {
		final String url = FSdkManagerNew.domainName + "/ar/image?treasureId=" + treasureId;
		client.get(url, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// decodeByteArray returns null when the bytes are not a decodable image, so the
				// callback can receive a null object.
				callBack.onDownloadSuccess(url, BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				Log.e("AsyncHttpCustom", "download failed, status " + statusCode + ": " + url, error);
			}
		});
	}
}
