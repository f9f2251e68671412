package com.elneren.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.mymax.manman.R;

import com.elneren.download.ResultDialog;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Download records in happygz.db, and the dialog that reports a download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordsTest {

	@Test
	public void recordsAreInsertedFoundAndUpdated() {
		Activity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		SqliteTools tools = new SqliteTools(app);
		assertTrue(tools.insertRecord("game.apk", "http://127.0.0.1/game.apk", 2048, "downloading", 512));
		assertTrue(tools.selectRecord("game.apk"));
		assertFalse(tools.selectRecord("other.apk"));
		assertTrue(tools.updateRecord("finished", 2048, "game.apk"));

		Cursor record = new DatebaseHelper(app, "happygz.db", null, 1).getReadableDatabase()
				.rawQuery("select downloadState, downloadSize from record where fileName = ?", new String[] { "game.apk" });
		assertTrue(record.moveToFirst());
		assertEquals("finished", record.getString(0));
		assertEquals(2048, record.getInt(1));
	}

	@Test
	public void resultDialogPostsConfirmAndStaysOpen() {
		Activity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		final List<Integer> posted = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted.add(msg.what);
			}
		};
		ResultDialog dialog = new ResultDialog(app, handler, "下载完成");
		dialog.show();
		assertEquals("下载完成", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_makesuretext).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(2), posted);
		assertTrue(dialog.isShowing());
	}
}
