/*
 * Gson target for the take-treasure reply, shaped
 * {"d":{"find":...,"name":...,"publisherName":...}}. ARCameraActivity hands d to ArZhaoBaoDailog,
 * and a missing find key reads as false.
 */
package com.AsyncHttpClient.beans;

/**
 * The answer to taking a treasure: whether it was found, its name and who published it.
 */
public class ArTakeTreasureBean {

	private DObject d;

	public DObject getD() {
		return d;
	}

	public static class DObject {
		private boolean find;
		private String name;
		private String publisherName;

		public boolean isFind() {
			return find;
		}

		public String getName() {
			return name;
		}

		public String getPublisherName() {
			return publisherName;
		}
	}
}
