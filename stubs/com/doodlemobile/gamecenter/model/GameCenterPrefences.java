// Stand-in for the DoodleMobile game center's user preferences: keeps the values in memory.
package com.doodlemobile.gamecenter.model;

public class GameCenterPrefences {

	private static String facebookID;
	private static String userID;
	private static boolean isFirstOpen = true;
	private static String nickname;
	private static String featureFileName;
	private static long level;
	private static long xp;
	private static long nextXP;
	private static long totalXP;
	private static String gameName;
	private static String companyName;
	private static String imageuri;
	private static String marketuri;

	public static String getFacebookID() {
		return facebookID;
	}

	public static void setFacebookID(String id) {
		facebookID = id;
	}

	public static String getUserID() {
		return userID;
	}

	public static void setUserID(String id) {
		userID = id;
	}

	public static void setIsFirstOpen(boolean first) {
		isFirstOpen = first;
	}

	public static String getNickname() {
		return nickname;
	}

	public static void setNickname(String name) {
		nickname = name;
	}

	public static void setFeatureFileName(String name) {
		featureFileName = name;
	}

	public static long getLevel() {
		return level;
	}

	public static void setLevel(long l) {
		level = l;
	}

	public static long getXP() {
		return xp;
	}

	public static void setXP(long x) {
		xp = x;
	}

	public static void setNextXP(long x) {
		nextXP = x;
	}

	public static void setTotalXP(long x) {
		totalXP = x;
	}

	public static void setGameName(String name) {
		gameName = name;
	}

	public static void setCompanyName(String name) {
		companyName = name;
	}

	public static void setImageuri(String uri) {
		imageuri = uri;
	}

	public static void setMarketuri(String uri) {
		marketuri = uri;
	}
}
