package com.zalledor.basketball.util;

public class ModelLoad {
	/**
	 * Returns v scaled to length 1 as a new array.
	 */
	public static float[] vectorNormal(float[] v){
		float len=(float)Math.sqrt(v[0]*v[0]+v[1]*v[1]+v[2]*v[2]);
		return new float[]{v[0]/len,v[1]/len,v[2]/len};
	}
}
