/*
 * Robolectric tests for the invitation list, the PK chat row and PkDialog. Each test runs after
 * AppActivity is set up and the chat manager is logged in as me. The first test seeds invite.db
 * directly and drives NewFriendsMsgActivity. The others build EaseChatRowPkText rows from
 * hand-made messages and countdowns, and click PkDialog's buttons. They check texts, visibility,
 * broadcasts, read acks and the messages posted to a handler.
 */
package com.easemob.easeui.widget.chatrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.ui.NewFriendsMsgActivity;
import com.easemob.easeui.R;
import com.easemob.easeui.widget.CountDownEntity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The invitations screen, the PK chat row and the PK dialog, with AppActivity running. */
@RunWith(RobolectricTestRunner.class)
public class ChatPartsTest {

	private Activity app;

	@Before
	public void startApp() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		EMChatManager.getInstance().login("me");
	}

	@Test
	public void invitationsScreenListsRedrawsAndGoesBack() {
		// Opening through the DAO makes its helper create invite.db and both tables, so the raw
		// database below can be opened and written.
		new InviteMessgeDao(app).getMessagesList();
		// Flag 0 opens the file read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(InviteMessgeDao.DB_NAME).getPath(), null, 0);
		db.execSQL("INSERT INTO new_friends_msgs (username, reason, time) VALUES ('xiaoming', '加个好友', 1), ('xiaohong', '一起玩', 2)");
		NewFriendsMsgActivity screen = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is the time-2 invitation, because the DAO sorts newest first.
		assertEquals("xiaohong", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("一起玩", ((TextView) row.findViewById(R.id.message)).getText().toString());
		// Opening the screen has stored 0 as the unread count.
		assertEquals(0, db.compileStatement("SELECT count FROM unread_msg_count").simpleQueryForLong());

		final boolean[] redrawn = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redrawn[0] = true;
			}
		});
		// The nickname-refresh broadcast must make the adapter notify its observers, and idling
		// the main looper delivers the broadcast.
		screen.sendBroadcast(new Intent("com.test.refreshnick"));
		ShadowLooper.idleMainLooper();
		assertTrue(redrawn[0]);
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	private EaseChatRowPkText row(EMMessage message, long secondsLeft) {
		List<CountDownEntity> countDowns = new ArrayList<CountDownEntity>();
		// The countdown's position 3 matches the row position given below, which lets the row find
		// its countdown.
		countDowns.add(new CountDownEntity(3, secondsLeft));
		EaseChatRowPkText row = new EaseChatRowPkText(app, message, 3, new ArrayAdapter<String>(app, 0), countDowns);
		row.setUpView(message, 3);
		return row;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pkRowShowsCountdownChallengesAndAcksOnce() {
		EMMessage received = new EMMessage(EMMessage.Direct.RECEIVE, EMMessage.ChatType.Chat, "m1", "rival", "me", new TextMessageBody("来战"));
		received.setAttribute("pk", "pk");
		EaseChatRowPkText row = row(received, 3725);
		assertEquals("正在发起：来战", text(row, R.id.tv_chatcontent));
		// 3725 s is 62 min 5 s. The row shows 02分05秒, so minutes are counted within the hour and
		// the hour is dropped.
		assertEquals("02分05秒", text(row, R.id.daojishi_text1));
		assertEquals(View.GONE, row.findViewById(R.id.iv_userhead).getVisibility());
		// The row is set up a second time for the same message; the single read ack below shows
		// the ack is sent only once.
		row.setUpView(received, 3);
		assertEquals(List.of("rival:m1"), EMChatManager.getInstance().readAcks);

		// The last broadcast the application sent must be the challenge, carrying the rival's
		// name.
		row.findViewById(R.id.tiaozhanbut).performClick();
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(app.getApplication()).getBroadcastIntents();
		Intent pk = sent.get(sent.size() - 1);
		assertEquals("com.test.pk", pk.getAction());
		assertEquals("rival", pk.getStringExtra("pkinfo"));

		// With 0 seconds left, the row shows the offer as expired and hides the challenge button.
		EaseChatRowPkText expired = row(received, 0);
		assertEquals("pk已过期", text(expired, R.id.daojishi_text1));
		assertEquals(View.GONE, expired.findViewById(R.id.tiaozhanbut).getVisibility());
		// A group message without the pk attribute shows no countdown and keeps the button
		// visible. It also sends no read ack, since the ack count stays at 1.
		EMMessage group = new EMMessage(EMMessage.Direct.RECEIVE, EMMessage.ChatType.GroupChat, "m2", "rival", "room", new TextMessageBody("hi"));
		assertEquals("", text(row(group, 60), R.id.daojishi_text1));
		assertEquals(View.VISIBLE, row(group, 60).findViewById(R.id.tiaozhanbut).getVisibility());
		assertEquals(1, EMChatManager.getInstance().readAcks.size());

		// A PK message of my own shows no challenge button.
		EMMessage mine = new EMMessage(EMMessage.Direct.SEND, EMMessage.ChatType.Chat, "m3", "me", "rival", new TextMessageBody("来战"));
		mine.setAttribute("pk", "pk");
		assertEquals(View.GONE, row(mine, 60).findViewById(R.id.tiaozhanbut).getVisibility());
		assertEquals("01分00秒", EaseChatRowPkText.formatTime(60));
	}

	@Test
	public void pkDialogStepsThroughTextsAndPostsTheChoice() {
		final List<Message> posted = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original
				// after handleMessage returns.
				posted.add(Message.obtain(msg));
			}
		};
		PkDialog dialog = new PkDialog(app, handler, "", "", "");
		dialog.show();
		// Each click changes the content text. After the right clicks, only the right button shows
		// its pressed drawable, and a left click clears it again.
		dialog.lift_but.performClick();
		assertEquals("pk获取金币", dialog.content.getText().toString());
		for (int i = 0; i < 4; i++) {
			dialog.right_but.performClick();
		}
		assertEquals("谁来与我一战?", dialog.content.getText().toString());
		assertEquals(R.drawable.leftbu, shadowOf(dialog.lift_but.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.rightbupress, shadowOf(dialog.right_but.getBackground()).getCreatedFromResId());
		dialog.lift_but.performClick();
		assertEquals(R.drawable.rightbu, shadowOf(dialog.right_but.getBackground()).getCreatedFromResId());

		// Cancel posts what 1, and the PK option posts what 2 with the chosen text under text1.
		// The looper is idled to deliver both.
		dialog.cancelbut.performClick();
		dialog.pkoption.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, posted.get(0).what);
		assertEquals(2, posted.get(1).what);
		assertEquals("谁来与我pk", posted.get(1).getData().getString("text1"));
	}
}
