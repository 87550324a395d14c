/*
 * Sends one session-start request and stores what the server returns. prepareRequest packs the
 * application ID, MAC address, device and version info, and any stored facebook-id into a JSON
 * object. It encrypts the API name and that JSON with Des and puts them in the inherited httppost
 * as form fields, so it must run before that post is sent. processResponse copies the returned
 * user ID, nickname, timestamps, level and XP figures, and game metadata into GameCenterPrefences
 * and DataCenter. getUrl and the two timeout overrides tell the ConnectAPI base where to post and
 * how long to wait.
 */
package com.doodlemobile.gamecerter.featureview.api;

import android.content.Context;
import android.util.Log;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.doodlemobile.gamecenter.api.DResponse;
import com.doodlemobile.gamecenter.api.Des;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class QueryTimeStamp extends ConnectAPI{
	
	Context mContext;
	JSONArray array = null;

	public QueryTimeStamp(Context context) {
		mContext = context;
		setAPIName("QueryTimeStamp");
	}

	@Override
	public HttpPost prepareRequest() {
		JSONObject params = new JSONObject();
		try {
			params.put("app-id",DoodleMobile.getApplicationID(mContext));
			params.put("mac-address", DoodleMobileSettings.getInstance(mContext).getMacAddress());
			params.put("device", DoodleMobileSettings.getInstance(mContext).getDeviceInfo());
			params.put("version", DoodleMobileSettings.getInstance(mContext).getVersionInfo());
			// The facebook-id key is sent only when one is stored; if any put throws, the error is
			// logged and the request still goes out with the keys added before it.
			if(GameCenterPrefences.getFacebookID()!=null)
				params.put("facebook-id", GameCenterPrefences.getFacebookID());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The 4 is only the starting capacity; three pairs are added.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(4);
		pairs.add(new BasicNameValuePair("api",Des.getEncString("QueryTimeStamp")));
		pairs.add(new BasicNameValuePair("param", Des.getEncString(params.toString())));
		// This marker is sent as plain text, next to the two Des-encrypted values.
		pairs.add(new BasicNameValuePair("cipher",
				"ciphered"));
		try {
			// If UTF-8 form encoding fails, the post is returned without the new entity.
			httppost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httppost;
	}
		
	@Override
	public boolean processResponse(DResponse dResponse) {
		// Stays false unless the code is SUCCESS and every step of the inner block finishes
		// without an exception.
		boolean result = false;
		try {
			if (dResponse.getCode() == APICode.SUCCESS) {
				JSONObject res = dResponse.getData();
				try {
					// A missing user-id or user-nickname gives null, which the setters below skip,
					// so the stored values are kept.
					setUserID((String) res.get("user-id"));
					setNickName((String) res.get("user-nickname"));
					if(res.containsKey("user-headicon-timestamp"))
						DataCenter.setHeadIconTimeStamp((Long) res.get("user-headicon-timestamp"));
					// A response without facebook-id clears the stored one, so the stored ID
					// always follows the last successful response.
					if(res.containsKey("facebook-id"))
						GameCenterPrefences.setFacebookID((String) res.get("facebook-id"));
					else
						GameCenterPrefences.setFacebookID(null);
					// Read without a containsKey check; a value that is not a Long throws, which
					// the inner catch logs, leaving result false while the values stored above
					// stay saved.
					DataCenter.setFeatureGameTimeStamp((Long) res.get("feature-timestamp"));
					if(res.containsKey("feature-filename")){
						setFeatureFileName((String) res.get("feature-filename"));
						Log.d("OnStartSession---------------", "------------+"+res.get("feature-filename"));
					}
					DataCenter.setAllGameTimeStamp((Long) res.get("all-timestamp"));
					// Each level and XP key is optional, and an absent key leaves the stored value
					// as it was.
					if(res.containsKey("query-user-level")){
						GameCenterPrefences.setLevel((Long) res.get("query-user-level"));
					}
					if(res.containsKey("query-user-xp")){
						GameCenterPrefences.setXP((Long) res.get("query-user-xp"));
					}
					if(res.containsKey("query-user-nextxp")){
						GameCenterPrefences.setNextXP((Long) res.get("query-user-nextxp"));
					}
					if(res.containsKey("query-user-totalxp")){
						GameCenterPrefences.setTotalXP((Long) res.get("query-user-totalxp"));
					}
					if(res.containsKey("game-name"))
					{
						GameCenterPrefences.setGameName((String)res.get("game-name"));
					}
					if(res.containsKey("company-name"))
					{
						GameCenterPrefences.setCompanyName((String)res.get("company-name"));
					}
					if(res.containsKey("imageuri"))
					{
						GameCenterPrefences.setImageuri((String)res.get("imageuri"));
					}
					if(res.containsKey("marketuri"))
					{
						GameCenterPrefences.setMarketuri((String)res.get("marketuri"));
					}
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				errorCode = APICode.ERROR;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void setUserID(String userId)
	{
		// A non-null ID also clears the first-open flag.
		if(userId!=null)
		{
			GameCenterPrefences.setUserID(userId);
			GameCenterPrefences.setIsFirstOpen(false);
		}
	}
	
	public void setNickName(String nickName)
	{
		if(nickName!=null)
			GameCenterPrefences.setNickname(nickName);
	}
	
	public void setFeatureFileName(String filename)
	{
		if(filename!=null)
			GameCenterPrefences.setFeatureFileName(filename);
	}
	
	@Override
	public int getTimeOutConnection(){
		// 60000 ms, or 60 seconds, for both connect and socket timeouts.
		return 60000;
	}
		
	@Override
	public int getTimeoutSocket(){
		return 60000;
	}

	@Override
	public String getUrl() {
		return URL_PRE+"dm/FeatureViewServlet";
	}

}
