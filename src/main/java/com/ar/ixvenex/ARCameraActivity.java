/*
 * Shows the address and coordinates passed in the intent and lists the titles of nearby places.
 * When a box was picked on the map, the screen also offers a button that asks the server to take
 * that box. The server's answer is shown in ArZhaoBaoDailog, which gets this screen's handler so
 * that closing the dialog also ends the screen.
 */
package com.ar.ixvenex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mymax.manman.R;

import com.AsyncHttpClient.Utils.HttpJsonCallBack;
import com.AsyncHttpClient.beans.ArTakeTreasureBean;
import com.AsyncHttpClient.beans.AsyncHttpCustom;
import com.amap.api.services.core.PoiItem;
import com.elneren.ar.ArFuJinbaobeiDailog;
import com.elneren.ar.ArZhaoBaoDailog;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * AR camera screen: shows where the user stands and the places nearby, and looks for the treasure
 * picked on the map (ArFuJinbaobeiDailog.takeTreasureData). The camera picture is the device's.
 */
public class ARCameraActivity extends Activity {

	// what = 2 comes from ArZhaoBaoDailog when it is closed: the search is over.
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				finish();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arcamera);
		TextView addresText = findViewById(R.id.addres_text);
		// Missing extras read as 0 for the coordinates and null for the address. For example,
		// addres 西安 with 34.2 and 108.8 gives "西安 (34.2, 108.8)".
		addresText.setText(getIntent().getStringExtra("addres") + " (" + getIntent().getDoubleExtra("Latitude", 0)
				+ ", " + getIntent().getDoubleExtra("Longitude", 0) + ")");
		ArrayList<PoiItem> addreslist = (ArrayList<PoiItem>) getIntent().getSerializableExtra("addreslist");
		StringBuilder names = new StringBuilder();
		// The map's search sends no list, and in that case the places text stays empty.
		if (addreslist != null) {
			for (PoiItem item : addreslist) {
				names.append(item.getTitle()).append('\n');
			}
		}
		((TextView) findViewById(R.id.poi_text)).setText(names);

		Button zhaobao = findViewById(R.id.zhaobao_button);
		// The button is shown only when a box was picked; otherwise it keeps its layout
		// visibility.
		if (ArFuJinbaobeiDailog.takeTreasureData != null) {
			zhaobao.setVisibility(View.VISIBLE);
			zhaobao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takeTreasure();
				}
			});
		}
	}

	private void takeTreasure() {
		// The treasure id is read when the button is clicked, not when the screen opens.
		AsyncHttpCustom.arTakeTreasure(this, ArFuJinbaobeiDailog.takeTreasureData.getTreasureId(),
				new HttpJsonCallBack<ArTakeTreasureBean>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
							ArTakeTreasureBean bean) {
						// The answer can arrive after the screen is gone, and in that case no
						// dialog is shown on the destroyed activity.
						if (isDestroyed()) {
							return;
						}
						new ArZhaoBaoDailog(ARCameraActivity.this, ARCameraActivity.this, handler, bean.getD()).show();
					}
				});
	}
}
