/*
 * Stand-in for the Easemob chat SDK's EMMessage; the SDK (a chat server) can't be had here.
 * A message is made whole by its constructor; attributes are plain strings.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Direct { SEND, RECEIVE }

	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public enum ChatType { Chat, GroupChat }

	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked = false;

	private final ChatType chatType;
	private final String msgId;
	private final String from;
	private final String to;
	private final TextMessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	public EMMessage(Direct direct, ChatType chatType, String msgId, String from, String to, TextMessageBody body) {
		this.direct = direct;
		this.chatType = chatType;
		this.msgId = msgId;
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value != null ? value : defaultValue;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	/** The other side of the chat. */
	public String getUserName() {
		return direct == Direct.RECEIVE ? from : to;
	}

	public boolean isAcked() {
		return isAcked;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getMsgId() {
		return msgId;
	}
}
