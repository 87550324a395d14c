// Stand-in for the DoodleMobile ads helper's ad-network list: only the network the project names.
package com.doodlemobile.helper;

public enum AdsType {
	Admob
}
