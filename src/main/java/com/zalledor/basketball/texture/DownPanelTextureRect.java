/*
 * Describes a flat textured rectangle lying in the y=0 plane, built as two triangles in direct
 * native-order buffers. Its x span is the width, and its z span runs from -0.75×height to
 * +0.25×height. drawSelf draws it with a shader program, whose handles initShader must look up
 * first, and drawSelf10 draws it with GL10 client arrays.
 */
package com.zalledor.basketball.texture;

import android.opengl.GLES20;

import com.zalledor.basketball.util.MatrixState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DownPanelTextureRect {
    int texId;
    /**
     * Two triangles of three vertices each; must equal the vertex count in the array below.
     */
    int vCount=6;
    protected FloatBuffer mVertexBuffer;//顶点坐标数据缓冲  
    protected FloatBuffer mTextureBuffer;//纹理坐标数据缓冲 
    int mProgram;  
    int maPositionHandle;  
    int maTexCoorHandle;  
    int muMVPMatrixHandle;  
	public DownPanelTextureRect(float width,float height){
		// sin(toRadians(0)) is 0, so the far edge is also ±width/2 and the shape is a rectangle.
		// For width 2 and height 4, the corners are (-1,0,-3), (-1,0,1), (1,0,1) and (1,0,-3).
		float []vertices=new float[]{
				  (float)(-width*(0.5-Math.sin(Math.toRadians(0)))),0,-height*0.75f,
				  -width/2.0f,0,height*0.25f,
				   width/2.0f,0,height*0.25f,
				   //第一个三角形
				   
				   (float)(-width*(0.5-Math.sin(Math.toRadians(0)))),0,-height*0.75f,
				    width/2.0f,0,height*0.25f,
				   (float)(width*(0.5-Math.sin(Math.toRadians(0)))),0,-height*0.75f,
       };
		// Four bytes per float. Native byte order lets GL read the direct buffer as floats.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
	    vbb.order(ByteOrder.nativeOrder());//设置字节顺序
	    mVertexBuffer = vbb.asFloatBuffer();//转换为float型缓冲
	    mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据
	    mVertexBuffer.position(0);//设置缓冲区起始位置
	    
		// Pairs with the vertices in order: far-left gets (0,0), near-left (0,1), near-right (1,1)
		// and far-right (1,0), so v runs from the far edge to the near edge.
		float[] textureCoor=new float[]{
				0,0,0,1,1,1,
				0,0,1,1,1,0	
	    };//纹理坐标数组
	    ByteBuffer cbb = ByteBuffer.allocateDirect(textureCoor.length*4);
	    cbb.order(ByteOrder.nativeOrder());//设置字节顺序
	    mTextureBuffer = cbb.asFloatBuffer();//转换为float型缓冲
	    mTextureBuffer.put(textureCoor);//向缓冲区中放入纹理坐标数据
	    mTextureBuffer.position(0);//设置缓冲区起始位置  
	}
	
	/**
	 * Must run before drawSelf, which uses this program and these handles. The shader must declare
	 * aPosition, aTexCoor and uMVPMatrix.
	 */
	public void initShader(int mProgram){
		this.mProgram=mProgram; //记录自定义纹理着色器id
	    maPositionHandle=GLES20.glGetAttribLocation(mProgram,"aPosition");
	    maTexCoorHandle=GLES20.glGetAttribLocation(mProgram,"aTexCoor"); 
	 
	    muMVPMatrixHandle=GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");			
	}
	
	 public void drawSelf(int texId){ 
	    	 //制定使用某套着色器程序
	         GLES20.glUseProgram(mProgram);

	         //将最终变换矩阵传入管线
	         GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0); 
	         
	             //为画笔指定顶点位置数据
	   		 GLES20.glVertexAttribPointer
	             (
	            		 maPositionHandle,  
	                     3, 
	                     GLES20.GL_FLOAT, 
	                     false,
	                     3*4, 
	                     mVertexBuffer
	             ); 
	   	    // A stride of 2*4 bytes means two floats per vertex, matching the tightly packed
	   	    // texture array.
	   	    GLES20.glVertexAttribPointer
	           (
	        		   maTexCoorHandle, 
	                   2, 
	                   GLES20.GL_FLOAT, 
	                   false,
	                   2*4, 
	                   mTextureBuffer   
	           );

	           //允许顶点位置数据数组
	           GLES20.glEnableVertexAttribArray(maPositionHandle);  
	           GLES20.glEnableVertexAttribArray(maTexCoorHandle);  

	         //激活0号纹理单元
	         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        
	         //绑定纹理
	         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
	         
	         //绘制三角形
	         GLES20.glDrawArrays(GL10.GL_TRIANGLES, 0, vCount);         
	     }
	 
	/**
	 * The vertex array client state stays enabled afterwards, while the texture coordinate array
	 * and GL_TEXTURE_2D are disabled again.
	 */
	public void drawSelf10(GL10 gl,int texId){
		 gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	        //为画笔指定顶点坐标数据
	        gl.glVertexPointer(3,GL10.GL_FLOAT,0,mVertexBuffer);
	        
	    	//启用纹理
	        gl.glEnable(GL10.GL_TEXTURE_2D);
	        //启用纹理坐标数组
		    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		    //为画笔指定纹理坐标数据
		    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texId); 
			 
			//绘制三角形
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vCount); 
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D); 
	}
}
