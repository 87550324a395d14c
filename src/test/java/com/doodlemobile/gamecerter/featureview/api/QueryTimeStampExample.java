/*
 * Exercises QueryTimeStamp under Robolectric in three steps. First it builds the POST and decodes
 * its form-encoded body into a map to check the api, param and cipher fields. Then it feeds a
 * successful DResponse carrying user and timestamp values and checks that each value can be read
 * back through the static getters of GameCenterPrefences and DataCenter. Last, it feeds a failed
 * response and checks that processResponse returns false and records the code in errorCode.
 */
package com.doodlemobile.gamecerter.featureview.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.DResponse;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example of the platform's part for QueryTimeStamp: build the request, then feed it a made-up
 * successful answer and a failed one. Run by name: mvn test -Dtest=QueryTimeStampExample
 */
@RunWith(RobolectricTestRunner.class)
public class QueryTimeStampExample {

	@SuppressWarnings("unchecked")
	@Test
	public void requestAndAnswers() throws Exception {
		QueryTimeStamp api = new QueryTimeStamp(RuntimeEnvironment.getApplication());

		HttpPost post = api.prepareRequest();
		// URLEncodedUtils.parse reads the url-encoded entity as name/value pairs; if a name
		// repeats, the later value overwrites the earlier one in the map.
		Map<String, String> fields = new HashMap<String, String>();
		for (NameValuePair p : URLEncodedUtils.parse(post.getEntity()))
			fields.put(p.getName(), p.getValue());
		System.out.println("POST " + post.getURI() + " " + fields);
		assertNotNull(fields.get("api"));
		assertNotNull(fields.get("param"));
		// Only cipher is compared to a literal; api and param are only required to be present.
		assertEquals("ciphered", fields.get("cipher"));

		// Numbers are put as Long because json-simple parses JSON integers into Long, so this
		// made-up answer has the same types as a parsed one.
		JSONObject data = new JSONObject();
		data.put("user-id", "u-42");
		data.put("user-nickname", "Shooter");
		data.put("feature-timestamp", 1700000000000L);
		data.put("all-timestamp", 1700000001000L);
		data.put("query-user-level", 7L);
		data.put("query-user-xp", 350L);
		// A SUCCESS code with a filled data object must make processResponse return true and store
		// every field checked below.
		assertTrue(api.processResponse(new DResponse(APICode.SUCCESS, data)));
		System.out.println("user " + GameCenterPrefences.getUserID() + " / "
				+ GameCenterPrefences.getNickname() + ", feature " + DataCenter.getFeatureGameTimeStamp()
				+ ", all " + DataCenter.getAllGameTimeStamp() + ", level "
				+ GameCenterPrefences.getLevel() + ", xp " + GameCenterPrefences.getXP());
		assertEquals("u-42", GameCenterPrefences.getUserID());
		assertEquals("Shooter", GameCenterPrefences.getNickname());
		assertEquals(1700000000000L, DataCenter.getFeatureGameTimeStamp());
		assertEquals(1700000001000L, DataCenter.getAllGameTimeStamp());
		assertEquals(7L, GameCenterPrefences.getLevel());
		assertEquals(350L, GameCenterPrefences.getXP());

		// An ERROR code with an empty object must yield false and leave the code in the public
		// errorCode field.
		assertFalse(api.processResponse(new DResponse(APICode.ERROR, new JSONObject())));
		System.out.println("failed answer: errorCode " + api.errorCode);
		assertEquals(APICode.ERROR, api.errorCode);
	}
}
