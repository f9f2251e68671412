/*
 * Shows the stored invite and notification messages in a full-screen list and sets the stored
 * unread count to zero when the screen opens. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. While registered, it redraws the list each time the refresh action
 * arrives. The back button closes the screen.
 */
package com.easemob.chatuidemo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import cn.mymax.manman.R;

import com.easemob.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.List;

/**
 * 申请与通知
 * 
 */
public class NewFriendsMsgActivity extends BaseActivity {
	private ListView listView;

	NewFriendsMsgAdapter adapter;
	private RefreshReceiver refreshReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
		listView = findViewById(R.id.list);


		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		// 设置adapter
		adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);

		// The unread counter is reset only after the messages are read from the DAO, so the list
		// still shows every message.
		dao.saveUnreadMessageCount(0);
		regiestReceiver();
	}
	private void regiestReceiver() {
		// 注册广播
		refreshReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter("com.test.refreshnick");
		registerReceiver(refreshReceiver, intentFilter);
	}
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This only redraws the rows from the list the adapter got in onCreate. The DAO is not
			// queried again, so the list is not reloaded from storage.
			adapter.notifyDataSetChanged();

		}
	}
	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration done in regiestReceiver from onCreate, so the receiver
		// is registered exactly once per screen.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

}
