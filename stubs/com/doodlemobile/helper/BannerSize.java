// Stand-in for the DoodleMobile ads helper's banner sizes: only the size the project names.
package com.doodlemobile.helper;

public enum BannerSize {
	BANNER
}
