// Stand-in for the DoodleMobile ads helper's interstitial/video settings: holds what it is given.
package com.doodlemobile.helper;

public class DAdsConfig {

	public final AdsType type;
	public final String unitId;

	public DAdsConfig(AdsType type, String unitId) {
		this.type = type;
		this.unitId = unitId;
	}
}
