/*
 * Opens downloaded office documents and PDFs in another app through an ACTION_VIEW intent. init
 * must run before openFile, since it stores the activity in a static field and sets up the
 * download folder; getInstance only creates the object lazily.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class XFilePicker {
	
	private static XFilePicker sInstance = null;
	private static Cocos2dxActivity sActivity = null;
	private static String sManmanAppDownloadDir = null;

	public static XFilePicker getInstance() {
		if (sInstance == null)
			sInstance = new XFilePicker();

		return sInstance;
	}
	
	public void init(Cocos2dxActivity activity) {
		sActivity = activity;
		// mkdir makes only this last folder level, and its boolean result is not used.
		sManmanAppDownloadDir = Environment.getExternalStorageDirectory() + "/ManmanAppDownload/";
		
		File dir = new File(sManmanAppDownloadDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}
	
	public static String getManmanAppDownloadDir() {
		return sManmanAppDownloadDir;
	}
	
	public static Intent getFileIntent(File file, String extname) {
		String type = null;
		// extname must include the dot and match exactly, case included: .pdf maps to
		// application/pdf, but .PDF returns null, and openFile then does nothing.
		if (extname.equals(".txt")) {
			type = "text/plain";
		}
		else if (extname.equals(".docx") || extname.equals(".doc")) {
			type = "application/msword";
		}
		else if (extname.equals(".xlsx") || extname.equals(".xls")) {
			type = "application/vnd.ms-excel";
		}
		else if (extname.equals(".pdf")) {
			type = "application/pdf";
		}
		else if (extname.equals(".ppt") || extname.equals(".pptx")) {
			type = "application/vnd.ms-powerpoint";
		}
		else {
			return null;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, type);
		return intent;
	}
	
	public static void openFile(final String path, final String extname) {
		// The intent is built and started on the activity's UI thread, so openFile can be called
		// from any thread once init has run.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);

				Intent intent = getFileIntent(file, extname);
				if (intent != null) {
					sActivity.startActivity(intent);
				}
			}
		});
	}
	
}
