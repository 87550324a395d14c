// Stand-in for the DoodleMobile game center's device details, read from the context and
// android.os.Build; there is no real MAC address.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DoodleMobileSettings {

	private final Context context;

	private DoodleMobileSettings(Context context) {
		this.context = context;
	}

	public static DoodleMobileSettings getInstance(Context context) {
		return new DoodleMobileSettings(context);
	}

	// MAC-shaped, locally administered (02:00:...), from a hash of ANDROID_ID and the build fingerprint.
	public String getMacAddress() {
		int h = (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
				+ Build.FINGERPRINT).hashCode();
		return String.format("02:00:%02x:%02x:%02x:%02x", h >>> 24, (h >> 16) & 0xff, (h >> 8) & 0xff,
				h & 0xff);
	}

	public String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public String getVersionInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
