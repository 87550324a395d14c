package com.zalledor.basketball.util;

import javax.vecmath.Quat4f;

public class SYSUtil {
	/**
	 * Returns {angle in degrees, axis x, axis y, axis z} with a unit axis, the argument order of
	 * glRotatef. The vector part of q must not be zero.
	 */
	public static float[] fromSYStoAXYZ(Quat4f q){
		float len=(float)Math.sqrt(q.x*q.x+q.y*q.y+q.z*q.z);
		float angle=(float)Math.toDegrees(2*Math.atan2(len,q.w));
		return new float[]{angle,q.x/len,q.y/len,q.z/len};
	}
}
