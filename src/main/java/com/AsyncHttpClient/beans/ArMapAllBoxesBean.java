/*
 * Gson target for the boxes reply, shaped {"d":{"d2":[...],"lucky":n}}. Field names must match the
 * JSON keys, because Gson fills the fields by name.
 */
package com.AsyncHttpClient.beans;

import java.util.List;

/**
 * The boxes on the AR map and the signed-in user's luck index.
 */
public class ArMapAllBoxesBean {

	private DObject d;

	public DObject getD() {
		return d;
	}

	public static class DObject {
		private List<D2Object> d2;
		private int lucky;

		public List<D2Object> getD2() {
			return d2;
		}

		public int getLucky() {
			return lucky;
		}
	}

	public static class D2Object {
		private String treasureId;
		/**
		 * Coordinates arrive as strings, and ArFuJinbaobeiDailog turns them into numbers with
		 * Double.parseDouble.
		 */
		private String latitude1;
		private String longitude1;

		public String getTreasureId() {
			return treasureId;
		}

		public String getLatitude1() {
			return latitude1;
		}

		public String getLongitude1() {
			return longitude1;
		}
	}
}
