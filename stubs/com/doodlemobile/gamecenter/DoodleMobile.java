// Stand-in for the DoodleMobile game center's app identity: the application id is the package name.
package com.doodlemobile.gamecenter;

import android.content.Context;

public class DoodleMobile {

	public static String getApplicationID(Context context) {
		return context.getPackageName();
	}
}
