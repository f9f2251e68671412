/*
 * Pairs a chat row position with its countdown. The position never changes, while the remaining
 * time is updated through the setter.
 */
package com.easemob.easeui.widget;

/**
 * The countdown of a PK message: the row position it belongs to and the seconds left.
 */
public class CountDownEntity {

	private final int position;
	/**
	 * When this reaches 0, the PK row shows the offer as expired.
	 */
	private long countDownTimeTotal;

	public CountDownEntity(int position, long countDownTimeTotal) {
		this.position = position;
		this.countDownTimeTotal = countDownTimeTotal;
	}

	public int getPosition() {
		return position;
	}

	public long getCountDownTimeTotal() {
		return countDownTimeTotal;
	}

	public void setCountDownTimeTotal(long countDownTimeTotal) {
		this.countDownTimeTotal = countDownTimeTotal;
	}
}
