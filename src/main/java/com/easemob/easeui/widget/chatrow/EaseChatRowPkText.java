/*
 * Draws a chat row for a text challenge message. It shows the text after a fixed prefix, a
 * countdown from the shared CountDownEntity list matched by the row's position, and a challenge
 * button. A button click posts what 5 to handlerbc, which broadcasts the message's user name under
 * the pk action. The countdown decides the button's visibility first. Whether the current user
 * sent the message decides it after that. Sent messages register the send callback, and received
 * single-chat messages send a read ack.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.CountDownEntity;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EaseChatRowPkText extends EaseChatRow{

    private TextView contentView;
	protected Button tiaozhanbut;
	private TextView daojishi_text1;
	public int positionid;

	public List<CountDownEntity> mCountDownEntities;



	public EaseChatRowPkText(Context context, EMMessage message, int position, BaseAdapter adapter,List<CountDownEntity> mCountDownEntities) {
		super(context, message, position, adapter);
		this.positionid=position;
		this.mCountDownEntities=mCountDownEntities;
	}

	@Override
	protected void onInflatView() {
		inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
				R.layout.ease_row_received_pk_message : R.layout.ease_row_received_pk_message, this);
	}

	@Override
	protected void onFindViewById() {
		contentView = findViewById(R.id.tv_chatcontent);
		daojishi_text1= findViewById(R.id.daojishi_text1);

		tiaozhanbut=findViewById(R.id.tiaozhanbut);

	}

	@Override
	public void onSetUpView() {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span =EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
		// 设置内容
		contentView.setText(TextUtils.concat("正在发起：", span),
					TextView.BufferType.SPANNABLE);
		// The avatar is hidden on every row of this type.
		userAvatarView.setVisibility(View.GONE);
		handleTextMessage();
		tiaozhanbut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
					// The click does not broadcast here. It goes through handlerbc, which acts
					// only on what 5.
					Message msg=handlerbc.obtainMessage();
					msg.what = 5;
					handlerbc.sendMessage(msg);
			}
		});
		String pkAttribute=message.getStringAttribute("pk",  "");
		boolean expired = false;
		System.out.println("msg==="+pkAttribute);
		// The countdown runs only when the pk attribute equals "pk". A missing attribute falls
		// back to the empty string and skips this block.
		if (pkAttribute.equals("pk"))
		{

			for (int i=0;i<mCountDownEntities.size();i++)
			{
				int entityPosition= mCountDownEntities.get(i).getPosition();
				System.out.println(entityPosition+"");
				// Entities are matched by adapter position, so the list must be indexed the same
				// way the rows are. If several entities match, each one overwrites the text and
				// button state, and the last match decides.
				if ( mCountDownEntities.get(i).getPosition()==positionid)
				{

					CountDownEntity entity = mCountDownEntities.get(i);
					long currentCountDownTime =entity.getCountDownTimeTotal();
					// Any time of one second or more is shown as minutes and seconds, e.g. 75
					// becomes 01分15秒. Zero or below marks the challenge expired, and the later
					// check then keeps the button hidden for everyone.
					if (currentCountDownTime >= 1) {
						entity.setCountDownTimeTotal(currentCountDownTime);
						daojishi_text1.setText(formatTime(currentCountDownTime));
						tiaozhanbut.setVisibility(View.VISIBLE);
					}
					else
					{
						tiaozhanbut.setVisibility(View.GONE);
						daojishi_text1.setText("pk已过期");
						expired = true;
					}
				}
			}
		}
		// This runs after the countdown block. The sender never sees the challenge button, and
		// every other user does unless the challenge has expired.
		String username=EMChatManager.getInstance().getCurrentUser();

		if (username.equals(message.getFrom()))
		{
			tiaozhanbut.setVisibility(View.GONE);
		}
		else if (!expired)
		{
			tiaozhanbut.setVisibility(View.VISIBLE);
		}

	}
	//点击挑战后发送pk广播
	private Handler handlerbc=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5:
					Intent intent = new Intent("com.test.pk");
					// Receivers of com.test.pk read the user name from the pkinfo extra.
					intent.putExtra("pkinfo",message.getUserName());
					getContext().sendBroadcast(intent);
					break;
				default:
					break;
			}
		}
	};
	// time 为秒数，返回 "mm分ss秒"
	public static String formatTime(long time) {
		// The seconds become milliseconds and are split into hours, minutes and seconds. Only
		// minutes and seconds are returned, so 3725 gives hour 1, minute 2, second 5 and returns
		// 02分05秒.
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;

		long ms = time * 1000;
		long hour = ms / hh;
		long minute = (ms - hour * hh) / mi;
		long second = (ms - hour * hh - minute * mi) / ss;
		if (second >= 60) {
			second = second % 60 ;
			minute += second / 60;
		}
		if (minute>=60)
		{
			minute = minute % 60;
			hour += minute / 60;
		}
		String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		return strMinute + "分" + strSecond + "秒";
	}

	/**
	 * For sent messages, this registers the send callback and logs the current status. For
	 * received single-chat messages that are not yet acked, it sends a read ack and sets isAcked
	 * so a later setup skips it. A failed ack is only printed and leaves isAcked false, so the
	 * next setup tries again.
	 */
	protected void handleTextMessage(){
		if (message.direct == EMMessage.Direct.SEND) {
			setMessageSendCallback();
			switch (message.status) {
				case CREATE:
					System.out.println("发送消息");
					break;
				case SUCCESS:
					System.out.println("发送成功");
					break;
				case FAIL:
					System.out.println("发送失败");

					break;
				case INPROGRESS:
					System.out.println("发送中");
					break;
				default:
					break;
			}
		} else {
			if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					message.isAcked = true;
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}



	@Override
	protected void onUpdateView() {
		// The whole adapter is redrawn, not just this row.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onBubbleClick() {
	}

	@Override
	protected void updateTitle() {
		synchronized (this) {

		}
	}
}
