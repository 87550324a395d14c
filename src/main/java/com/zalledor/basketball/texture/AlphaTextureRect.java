package com.zalledor.basketball.texture;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.zalledor.basketball.util.MatrixState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured quad in the y=0 plane centered at the origin, drawn with alpha blending through
 * GLES20 or GL10.
 */
public class AlphaTextureRect {
	int vCount=6;
	FloatBuffer mVertexBuffer;
	FloatBuffer mTextureBuffer;
	int mProgram;
	int maPositionHandle;
	int maTexCoorHandle;
	int muMVPMatrixHandle;
	int muAlphaHandle;

	public AlphaTextureRect(float width,float height,Resources res){
		this(width,height,res,new float[]{
				0,0,0,1,1,1,
				0,0,1,1,1,0
		});
	}
	/**
	 * texCoords holds six (u,v) pairs. A vertex whose u is the smallest u sits at x=-width/2,
	 * otherwise at width/2; one whose v is the smallest v sits at z=-height/2, otherwise at
	 * height/2.
	 */
	public AlphaTextureRect(float width,float height,Resources res,float[] texCoords){
		float minU=texCoords[0];
		float minV=texCoords[1];
		for(int i=0;i<vCount;i++){
			minU=Math.min(minU,texCoords[i*2]);
			minV=Math.min(minV,texCoords[i*2+1]);
		}
		float[] vertices=new float[vCount*3];
		for(int i=0;i<vCount;i++){
			vertices[i*3]=texCoords[i*2]==minU?-width/2:width/2;
			vertices[i*3+2]=texCoords[i*2+1]==minV?-height/2:height/2;
		}
		ByteBuffer vbb=ByteBuffer.allocateDirect(vertices.length*4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer=vbb.asFloatBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		ByteBuffer cbb=ByteBuffer.allocateDirect(texCoords.length*4);
		cbb.order(ByteOrder.nativeOrder());
		mTextureBuffer=cbb.asFloatBuffer();
		mTextureBuffer.put(texCoords);
		mTextureBuffer.position(0);
	}

	/**
	 * The program must declare aPosition, aTexCoor, uMVPMatrix and uAlpha.
	 */
	public void initShader(int mProgram){
		this.mProgram=mProgram;
		maPositionHandle=GLES20.glGetAttribLocation(mProgram,"aPosition");
		maTexCoorHandle=GLES20.glGetAttribLocation(mProgram,"aTexCoor");
		muMVPMatrixHandle=GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
		muAlphaHandle=GLES20.glGetUniformLocation(mProgram,"uAlpha");
	}

	/**
	 * Blending is switched off and uAlpha set back to 1 after drawing.
	 */
	public void drawSelf(int texId,float alpha){
		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle,1,false,MatrixState.getFinalMatrix(),0);
		GLES20.glUniform1f(muAlphaHandle,alpha);
		GLES20.glVertexAttribPointer(maPositionHandle,3,GLES20.GL_FLOAT,false,3*4,mVertexBuffer);
		GLES20.glVertexAttribPointer(maTexCoorHandle,2,GLES20.GL_FLOAT,false,2*4,mTextureBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,texId);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES,0,vCount);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glUniform1f(muAlphaHandle,1);
	}

	/**
	 * Texture and blending are switched off after drawing; the vertex array client state stays
	 * enabled.
	 */
	public void drawSelf10(GL10 gl,int texId){
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3,GL10.GL_FLOAT,0,mVertexBuffer);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,mTextureBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D,texId);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDrawArrays(GL10.GL_TRIANGLES,0,vCount);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}
}
