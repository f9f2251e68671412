/*
 * Shows a dialog where the user steps through four preset challenge texts with the left and right
 * arrows, then confirms or cancels. The caller learns the choice only through the handler passed
 * in. Cancel sends what 1, and confirm sends what 2 with the chosen text under the bundle key
 * text1. textIndex and info are the shared state. Each arrow listener keeps them in step with the
 * shown text and sets the arrow images to mark either end.
 */
package com.easemob.easeui.widget.chatrow;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;

public class PkDialog extends Dialog {
	private final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	public final String servUrl;
	public final String apkUrlInfo;
	public final String mandatoryUpdate;
	private Handler handlerui;
	private DownloadManager downloadManager;
	private long downloadId = -1;
	private boolean isUpgradeing = false;
	/**
	 * Preset challenge texts. The arrow buttons keep textIndex within 0 to 3 as an index into this
	 * array.
	 */
	private String challengeTexts[]={"pk获取金币","决战部落中","谁来与我pk","谁来与我一战?"};
	private int textIndex=0;
	public String info="";
	public TextView content;
	public Button cancelbut;
	public Button pkoption;

	public ImageView lift_but;
	public ImageView right_but;




	public PkDialog(Context context, Handler handlerui,String apkUrlInfo,String mandatoryUpdate,String servUrl) {
		super(context, R.style.default_dialog);

		this.handlerui=handlerui;
		this.apkUrlInfo =apkUrlInfo;
		this.mandatoryUpdate =mandatoryUpdate;
		this.servUrl =servUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_dialog);
		content=this.findViewById(R.id.content);
		cancelbut=this.findViewById(R.id.cancelbut);
		pkoption=this.findViewById(R.id.pkoption);
		lift_but=this.findViewById(R.id.lift_but);
		right_but=this.findViewById(R.id.right_but);
		// Starting on the first text keeps info equal to what is shown, even if no arrow is
		// pressed.
		content.setText(challengeTexts[0]);
		info=challengeTexts[0];
		findViewById(R.id.cancelbut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing here dismisses the dialog, so closing it is left to whatever handles
				// what 1.
				Message msgui=handlerui.obtainMessage();
				msgui.what=1;
				handlerui.sendMessage(msgui);

			}
		});

		findViewById(R.id.pkoption).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msgui=handlerui.obtainMessage();
				msgui.what=2;
				Bundle bundle=new Bundle();
				// info is sent instead of the TextView's text, so it must always match content.
				bundle.putString("text1",info);
				msgui.setData(bundle);
				handlerui.sendMessage(msgui);

			}
		});

		findViewById(R.id.lift_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any step left turns the right arrow back to its normal image.
				right_but.setBackgroundResource(R.drawable.rightbu);
				textIndex=textIndex-1;
				// From 1 the index lands on 0 and the left arrow shows pressed. From 0 it drops to
				// -1, goes back to 0 with the pressed image, and the text stays the same.
				if (textIndex >= 0) {
					content.setText(challengeTexts[textIndex]);
					info=challengeTexts[textIndex];

					if (textIndex==0)
					{
						lift_but.setBackgroundResource(R.drawable.leftbupress);
					}
				}
				else
				{
					lift_but.setBackgroundResource(R.drawable.leftbupress);
					textIndex=0;
				}
			}
		});
		findViewById(R.id.right_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				lift_but.setBackgroundResource(R.drawable.leftbu);
				textIndex=textIndex+1;
				// This mirrors the left arrow. At 3 a press gives 4, which is set back to 3, the
				// last array index, with the right arrow shown pressed.
				if (textIndex >= 0&&textIndex<=3) {
					content.setText(challengeTexts[textIndex]);
					info=challengeTexts[textIndex];
					if (textIndex==3)
					{
						right_but.setBackgroundResource(R.drawable.rightbupress);
					}
				}
				else
				{
					right_but.setBackgroundResource(R.drawable.rightbupress);
					textIndex=3;
				}
			}
		});



	}


	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("Progress:" + msg.arg1);
			System.out.println("Total:" + msg.arg2);
			// obj must print as an integer, or parseInt throws NumberFormatException.
			int state = Integer.parseInt(msg.obj + "");
			System.out.println("State:" + state);
		}
	};

}
