// Stand-in for the DoodleMobile game center's full-screen resources: there is never a feature view.
package com.doodlemobile.gamecenter.fullscreen;

import android.view.View;

public class Resources {

	public static View featureView;
}
