// Stand-in for the DoodleMobile game center's data store: keeps the server timestamps in memory.
package com.doodlemobile.gamecenter.model;

public class DataCenter {

	private static long headIconTimeStamp;
	private static long featureGameTimeStamp;
	private static long allGameTimeStamp;

	public static void setHeadIconTimeStamp(long t) {
		headIconTimeStamp = t;
	}

	public static long getHeadIconTimeStamp() {
		return headIconTimeStamp;
	}

	public static void setFeatureGameTimeStamp(long t) {
		featureGameTimeStamp = t;
	}

	public static long getFeatureGameTimeStamp() {
		return featureGameTimeStamp;
	}

	public static void setAllGameTimeStamp(long t) {
		allGameTimeStamp = t;
	}

	public static long getAllGameTimeStamp() {
		return allGameTimeStamp;
	}
}
