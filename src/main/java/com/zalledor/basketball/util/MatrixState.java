package com.zalledor.basketball.util;

import android.opengl.Matrix;

/**
 * Model, view and projection matrices of the GLES20 path, with a push/pop stack for the model
 * matrix.
 */
public class MatrixState {
	private static float[] mProjMatrix=new float[16];
	private static float[] mVMatrix=new float[16];
	private static float[] currMatrix=new float[16];
	private static float[] mMVPMatrix=new float[16];
	private static float[] mTempMatrix=new float[16];
	private static float[][] mStack=new float[10][16];
	private static int stackTop=-1;

	public static void setInitStack(){
		Matrix.setIdentityM(currMatrix,0);
		stackTop=-1;
	}
	public static void pushMatrix(){
		stackTop++;
		System.arraycopy(currMatrix,0,mStack[stackTop],0,16);
	}
	public static void popMatrix(){
		System.arraycopy(mStack[stackTop],0,currMatrix,0,16);
		stackTop--;
	}
	public static void translate(float x,float y,float z){
		Matrix.translateM(currMatrix,0,x,y,z);
	}
	public static void rotate(float angle,float x,float y,float z){
		Matrix.rotateM(currMatrix,0,angle,x,y,z);
	}
	public static void setCamera(float cx,float cy,float cz,float tx,float ty,float tz,
			float upx,float upy,float upz){
		Matrix.setLookAtM(mVMatrix,0,cx,cy,cz,tx,ty,tz,upx,upy,upz);
	}
	public static void setProjectFrustum(float left,float right,float bottom,float top,
			float near,float far){
		Matrix.frustumM(mProjMatrix,0,left,right,bottom,top,near,far);
	}
	/**
	 * Projection x view x model. The same array is returned each call and overwritten by the next.
	 */
	public static float[] getFinalMatrix(){
		Matrix.multiplyMM(mTempMatrix,0,mVMatrix,0,currMatrix,0);
		Matrix.multiplyMM(mMVPMatrix,0,mProjMatrix,0,mTempMatrix,0);
		return mMVPMatrix;
	}
}
