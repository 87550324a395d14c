// Stand-in for the DoodleMobile ads helper's banner settings: holds what it is given.
package com.doodlemobile.helper;

public class BannerConfig {

	public final AdsType type;
	public final String unitId;
	public final boolean enabled;
	public final BannerSize size;

	public BannerConfig(AdsType type, String unitId, boolean enabled, BannerSize size) {
		this.type = type;
		this.unitId = unitId;
		this.enabled = enabled;
		this.size = size;
	}
}
