// Stand-in for the DoodleMobile ads helper: shows no ads, only keeps whether the banner is meant to be shown.
package com.doodlemobile.helper;

import android.app.Activity;

public class DoodleAds {

	private static boolean bannerShown;

	public static void onCreate(Activity activity, DoodleAdsListener listener) {
	}

	public static void showBanner(boolean show) {
		bannerShown = show;
	}

	public static boolean isBannerShown() {
		return bannerShown;
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onDestroy() {
	}
}
