// Stand-in for the DoodleMobile game center's server answer codes.
package com.doodlemobile.gamecenter.api;

public class APICode {

	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
}
