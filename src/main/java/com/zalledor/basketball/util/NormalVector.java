package com.zalledor.basketball.util;

import java.util.Set;

public class NormalVector {
	float nx;
	float ny;
	float nz;
	public NormalVector(float nx,float ny,float nz){
		this.nx=nx;
		this.ny=ny;
		this.nz=nz;
	}
	/**
	 * Equal when every component differs by less than 1e-7. This is not transitive, so which
	 * vectors a set keeps depends on insertion order.
	 */
	public boolean equals(Object o){
		if(o instanceof NormalVector){
			NormalVector other=(NormalVector)o;
			if(Math.abs(nx-other.nx)<FAZHI && Math.abs(ny-other.ny)<FAZHI && Math.abs(nz-other.nz)<FAZHI){
				return true;
			}
		}
		return false;
	}
	
	// Constant hash so that nearly equal vectors land in the same bucket and are compared with equals
	public int hashCode(){
		return 1;
	}
	
	public static final float FAZHI=0.0000001f;
	/**
	 * Sums the components, then normalizes, giving the direction of the summed normals.
	 */
	public static float[] getAverage(Set<NormalVector> set){
		float[] result=new float[3];
		for(NormalVector normalVector:set){
			result[0]+=normalVector.nx;
			result[1]+=normalVector.ny;
			result[2]+=normalVector.nz;
		}
		return ModelLoad.vectorNormal(result);
	}
}
