// Stand-in for the DoodleMobile game center's API request base: each API builds its HttpPost and
// reads the server's answer; the server address comes from the "gamecenter.url" system property.
package com.doodlemobile.gamecenter.api;

import org.apache.http.client.methods.HttpPost;

public abstract class ConnectAPI {

	protected static final String URL_PRE = System.getProperty("gamecenter.url",
			"http://127.0.0.1:8080/");

	protected String apiName;
	protected HttpPost httppost;
	public int errorCode;

	// Called from the subclass constructor, where getUrl() already works.
	public void setAPIName(String name) {
		apiName = name;
		httppost = new HttpPost(getUrl());
	}

	public abstract HttpPost prepareRequest();

	public abstract boolean processResponse(DResponse dResponse);

	public abstract int getTimeOutConnection();

	public abstract int getTimeoutSocket();

	public abstract String getUrl();
}
