/*
 * Parses a server reply with Gson into the type argument of the concrete subclass and logs failed
 * requests rather than passing them on. Callers therefore override only onSuccess.
 */
package com.AsyncHttpClient.Utils;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * Response handler of the app's server calls. The JSON is parsed into the type argument that the
 * caller gives, so it must be subclassed with a concrete type, e.g.
 * new HttpJsonCallBack<ArMapAllBoxesBean>() { ... }. A failed request is logged and onSuccess is
 * not called.
 */
public abstract class HttpJsonCallBack<T> extends BaseJsonHttpResponseHandler<T> {

	private static final Gson GSON = new Gson();

	@Override
	protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		// On failure no parsing is attempted, so onFailure receives a null errorResponse.
		if (isFailure) {
			return null;
		}
		// Reads T from the anonymous subclass's declared superclass. A subclass that gives no
		// concrete type argument fails this cast or this lookup.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return GSON.fromJson(rawJsonData, type);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse) {
		Log.e("HttpJsonCallBack", "request failed, status " + statusCode + ": " + rawJsonData, throwable);
	}
}
