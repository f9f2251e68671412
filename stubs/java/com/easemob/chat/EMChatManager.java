/*
 * Stand-in for the Easemob chat SDK's EMChatManager; the SDK (a chat server and sign-in service)
 * can't be had here. login only names the current user; read receipts are kept in readAcks
 * instead of being sent to a server.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	public final List<String> readAcks = new ArrayList<String>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String userName) {
		currentUser = userName;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("not signed in");
		}
		readAcks.add(from + ":" + msgId);
	}
}
