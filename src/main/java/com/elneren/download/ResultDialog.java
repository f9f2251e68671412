/*
 * A small dialog that shows apkUrlInfo as its title and, when the confirm text is tapped, posts
 * message what = 2 to the handler passed in.
 */
package com.elneren.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mymax.manman.R;

public class ResultDialog extends Dialog {

	TextView content;
	Button cancle;

	public final String apkUrlInfo;
	
	private Handler handlerui;
	public ResultDialog(Context context, Handler handlerui, String apkUrlInfo) {
		super(context, R.style.default_dialog);
		this.handlerui = handlerui;
		this.apkUrlInfo = apkUrlInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_popupwindow_left);
		TextView dialog_title = this.findViewById(R.id.dialog_title);
		dialog_title.setText(apkUrlInfo);
		this.findViewById(R.id.dialog_makesuretext).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// obtainMessage takes the message from the handler's pool, already
						// targeted at it. The dialog does not dismiss itself here, so closing it
						// is left to whatever handles what = 2.
						Message msgui = handlerui.obtainMessage();
						msgui.what = 2;
						handlerui.sendMessage(msgui);
					}
				});
	}
}
