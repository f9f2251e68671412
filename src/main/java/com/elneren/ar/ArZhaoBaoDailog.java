/*
 * Shows the result of an AR treasure search as a dialog over ARCameraActivity. The constructor
 * stores the handler and the result object, and onCreate fills the layout from that object. A
 * found result gets a downloaded image, the item name and the publisher. A miss gets a fixed icon,
 * fixed text and a reddish text color. Both the confirm button and the back key close the dialog
 * and post message what = 2 to the handler, which is how the owner learns the dialog is gone.
 */
package com.elneren.ar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mymax.manman.R;

import com.AsyncHttpClient.Utils.HttpDownloadCallBack;
import com.AsyncHttpClient.beans.ArTakeTreasureBean;
import com.AsyncHttpClient.beans.AsyncHttpCustom;
import com.ar.ixvenex.ARCameraActivity;

public class ArZhaoBaoDailog extends Dialog {

	public  Context context;
	public  ARCameraActivity activity;
	public  Handler msgHandler;

	private  TextView title_text;
	private  TextView baobeimakesure;


	private  ListView listview;

	private  ImageView img_cl;
	private  TextView text_name_cl;
	private  TextView text_probability_cl;

	public  ArTakeTreasureBean.DObject takeTreasureDObject;

	/**
	 * takeTreasureDObject must not be null, since onCreate calls isFind on it at once; msgHandler
	 * must not be null either, because both close paths send to it.
	 */
	public ArZhaoBaoDailog(Context context, ARCameraActivity activity, Handler msgHandler, ArTakeTreasureBean.DObject takeTreasureDObject) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.activity = activity;
		this.msgHandler = msgHandler;
		this.takeTreasureDObject = takeTreasureDObject;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaobaodilaog);
		title_text = findViewById(R.id.title_text);
		img_cl = findViewById(R.id.img_cl);
		text_name_cl = findViewById(R.id.text_name_cl);
		text_probability_cl = findViewById(R.id.text_probability_cl);

		baobeimakesure = findViewById(R.id.baobeimakesure);
		baobeimakesure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArZhaoBaoDailog.this.dismiss();
				Message msg = new Message();
				msg.what = 2;
				msgHandler.sendMessage(msg);
			}
		});

		if (takeTreasureDObject.isFind()) {
			title_text.setText("找到宝贝");
			// The image id comes from the static takeTreasureData on ArFuJinbaobeiDailog, not from
			// takeTreasureDObject; until onDownloadSuccess runs, img_cl keeps what the layout
			// gives it.
			AsyncHttpCustom.arDownloadTreasureImage(ArFuJinbaobeiDailog.takeTreasureData.getTreasureId(), new HttpDownloadCallBack() {
				@Override
				public void onDownloadSuccess(String path, Object object) {
					super.onDownloadSuccess(path, object);
					img_cl.setImageBitmap((Bitmap) object);
				}
			});
			text_name_cl.setText(takeTreasureDObject.getName());
			text_probability_cl.setText("发布人:" + takeTreasureDObject.getPublisherName());
		}else{
			title_text.setText("没有找到宝贝");
			img_cl.setImageResource(R.drawable.ar_nogift_icon);
			text_name_cl.setText("很遗憾");
			text_name_cl.setTextColor(Color.rgb(242, 109, 105));
			text_probability_cl.setText("没有找到宝贝");
			text_probability_cl.setTextColor(Color.rgb(242, 109, 105));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default Dialog back handling does not run,
		// and the owner gets the same what = 2 message as from the button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			Message msg = new Message();
			msg.what = 2;
			msgHandler.sendMessage(msg);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
