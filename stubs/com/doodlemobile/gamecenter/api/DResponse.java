// Stand-in for the DoodleMobile game center's server answer: a code and its JSON data.
package com.doodlemobile.gamecenter.api;

import org.json.simple.JSONObject;

public class DResponse {

	private final int code;
	private final JSONObject data;

	public DResponse(int code, JSONObject data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public JSONObject getData() {
		return data;
	}
}
