// Stand-in for the DoodleMobile Base64 codec: hands on to java.util.Base64.
package com.doodlemobile.des;

import java.util.Base64;

public class DBase64 {

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return Base64.getDecoder().decode(data);
	}
}
