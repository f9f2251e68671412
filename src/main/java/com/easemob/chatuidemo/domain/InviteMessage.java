/*
 * Holds one invitation as InviteMessgeDao reads it: the sender name, the reason text and the
 * stored time, which orders the list newest first.
 */
package com.easemob.chatuidemo.domain;

/**
 * An invitation: who sent it, why, and when.
 */
public class InviteMessage {

	private String from;
	private String reason;
	private long time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
