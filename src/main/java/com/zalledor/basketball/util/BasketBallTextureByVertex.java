package com.zalledor.basketball.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured sphere centered at the origin, 18 latitude bands by 36 longitude slices. The texture
 * u runs around the y axis and v from the top pole (0) to the bottom pole (1).
 */
public class BasketBallTextureByVertex {
	static final int LAT=18;
	static final int LON=36;
	int vCount=LAT*LON*6;
	FloatBuffer mVertexBuffer;
	FloatBuffer mTextureBuffer;
	int mProgram;
	int maPositionHandle;
	int maTexCoorHandle;
	int muMVPMatrixHandle;
	int muIndexHandle;
	int muWidthHandle;
	int muHeightHandle;

	public BasketBallTextureByVertex(float r){
		float[] vertices=new float[vCount*3];
		float[] texCoords=new float[vCount*2];
		// {latitude step, longitude step} of the six corners of a cell: two triangles that are
		// counter-clockwise seen from outside.
		int[][] corners={{0,0},{0,1},{1,0},{0,1},{1,1},{1,0}};
		int k=0;
		for(int i=0;i<LAT;i++){
			for(int j=0;j<LON;j++){
				for(int[] c:corners){
					double theta=Math.PI*(i+c[0])/LAT;
					double phi=2*Math.PI*(j+c[1])/LON;
					vertices[k*3]=(float)(r*Math.sin(theta)*Math.cos(phi));
					vertices[k*3+1]=(float)(r*Math.cos(theta));
					vertices[k*3+2]=(float)(r*Math.sin(theta)*Math.sin(phi));
					texCoords[k*2]=(float)(j+c[1])/LON;
					texCoords[k*2+1]=(float)(i+c[0])/LAT;
					k++;
				}
			}
		}
		mVertexBuffer=toBuffer(vertices);
		mTextureBuffer=toBuffer(texCoords);
	}
	private static FloatBuffer toBuffer(float[] data){
		ByteBuffer bb=ByteBuffer.allocateDirect(data.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb=bb.asFloatBuffer();
		fb.put(data);
		fb.position(0);
		return fb;
	}

	/**
	 * The program must declare aPosition, aTexCoor and uMVPMatrix; uIndex, uWidth and uHeight are
	 * optional.
	 */
	public void initShader(int mProgram){
		this.mProgram=mProgram;
		maPositionHandle=GLES20.glGetAttribLocation(mProgram,"aPosition");
		maTexCoorHandle=GLES20.glGetAttribLocation(mProgram,"aTexCoor");
		muMVPMatrixHandle=GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
		muIndexHandle=GLES20.glGetUniformLocation(mProgram,"uIndex");
		muWidthHandle=GLES20.glGetUniformLocation(mProgram,"uWidth");
		muHeightHandle=GLES20.glGetUniformLocation(mProgram,"uHeight");
	}

	public void drawSelf(int texId){
		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle,1,false,MatrixState.getFinalMatrix(),0);
		GLES20.glVertexAttribPointer(maPositionHandle,3,GLES20.GL_FLOAT,false,3*4,mVertexBuffer);
		GLES20.glVertexAttribPointer(maTexCoorHandle,2,GLES20.GL_FLOAT,false,2*4,mTextureBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,texId);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES,0,vCount);
	}

	public void drawSelf(int texId,int index,int widthId,int heightId){
		GLES20.glUseProgram(mProgram);
		GLES20.glUniform1i(muIndexHandle,index);
		GLES20.glUniform1i(muWidthHandle,widthId);
		GLES20.glUniform1i(muHeightHandle,heightId);
		drawSelf(texId);
	}

	/**
	 * Texture state is switched off after drawing; the vertex array client state stays enabled.
	 */
	public void drawSelf10(GL10 gl,int texId){
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3,GL10.GL_FLOAT,0,mVertexBuffer);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,mTextureBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D,texId);
		gl.glDrawArrays(GL10.GL_TRIANGLES,0,vCount);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
