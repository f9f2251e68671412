/*
 * Holds static state shared between the Lua side and Android screens. The first piece is a list of
 * activities that are finished together when the chat account quits. The second is an int flag
 * that screens set on closing and the game reads back.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static calls between the Lua side and the Android screens opened from it.
 */
public class FSdkManager {

	// Screens that must close when the chat account quits.
	private static final List<Activity> sHXQuitAfterCloseActivities = new ArrayList<Activity>();
	// Read by the game when its GL view resumes: which screen it comes back from.
	private static int sOpenglResumeEventFlag = 0;

	public static void addHXQuitAfterCloseActivity(Activity activity) {
		// There is no duplicate check, so an activity added twice stays listed until it is removed
		// twice.
		sHXQuitAfterCloseActivities.add(activity);
	}

	public static void cleanHXQuitAfterCloseActivity(Activity activity) {
		sHXQuitAfterCloseActivities.remove(activity);
	}

	/**
	 * Called when the chat account quits: every kept screen is finished and forgotten.
	 */
	public static void finishHXQuitAfterCloseActivities() {
		for (Activity activity : sHXQuitAfterCloseActivities) {
			// Each listed activity is finished and then the list is emptied, so a second call does
			// nothing.
			activity.finish();
		}
		sHXQuitAfterCloseActivities.clear();
	}

	public static void setOpenglResumeEventFlag(int flag) {
		sOpenglResumeEventFlag = flag;
	}

	public static int getOpenglResumeEventFlag() {
		return sOpenglResumeEventFlag;
	}
}
