/*
 * Draws a ball at the current world transform of its physics rigid body. drawSelf10 uses the GL10
 * fixed pipeline, and both drawSelf variants use MatrixState for GLES20. Each reads the body's
 * motion-state transform, translates to the body's origin, and applies the rotation quaternion
 * converted by SYSUtil. The drawing itself is then handed to BasketBallTextureByVertex.
 */
package com.zalledor.basketball.texture;

import android.opengl.GLES20;

import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.linearmath.Transform;
import com.zalledor.basketball.util.BasketBallTextureByVertex;
import com.zalledor.basketball.util.MatrixState;
import com.zalledor.basketball.util.SYSUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.vecmath.Quat4f;

public class BasketBallForDraw {
	BasketBallTextureByVertex ball;
	public RigidBody body;
	public boolean hitbasketry=false;
	public int ball_State=0;//存储篮球自身状态
	Transform transform=new Transform();
	float cx;//篮球中心位置坐标x
	float cy;//篮球中心位置坐标y
	float cz;//篮球中心位置坐标z
	Quat4f rotation=new Quat4f();
	public BasketBallForDraw(BasketBallTextureByVertex ball,RigidBody body){
		this.body=body;
		this.ball=ball;
	}	
	public void drawSelf10(GL10 gl,int texId){
		gl.glPushMatrix();
		
		// transform and rotation are reused every frame instead of allocated per draw.
		body.getMotionState().getWorldTransform(transform);
		//获取篮球的中心位置
		cx=transform.origin.x;
		cy=transform.origin.y;
		
		cz=transform.origin.z;
		transform.getRotation(rotation);
		
		// Depth testing is off only while z > 1.26 and y < 1.0500001, so the ball draws over other
		// geometry there. A center at (0, 1.0, 1.3) disables it and one at (0, 1.2, 1.3) enables
		// it. The state is not restored afterwards, so later draws inherit it.
		if(cz>1.26f&&cy<1.0500001f){ 
			gl.glDisable(GL10.GL_DEPTH_TEST);
		}else{
			gl.glEnable(GL10.GL_DEPTH_TEST);
		}

		gl.glTranslatef(cx, cy, cz);
		
		// A quaternion with zero x, y and z has no rotation, so the axis-angle conversion is
		// skipped.
		if(rotation.x!=0||rotation.y!=0||rotation.z!=0){
			float[] axyz=SYSUtil.fromSYStoAXYZ(rotation);
			gl.glRotatef(axyz[0], axyz[1],axyz[2] , axyz[3]);
		}

		ball.drawSelf10(gl,texId);
		gl.glPopMatrix();
	}
	public void drawSelf(int texId){
		MatrixState.pushMatrix();
		body.getMotionState().getWorldTransform(transform);
		//获取篮球的中心位置
		cx=transform.origin.x;
		cy=transform.origin.y;
		
		cz=transform.origin.z;
		transform.getRotation(rotation);
		MatrixState.translate(cx, cy, cz);
		
		if(rotation.x!=0||rotation.y!=0||rotation.z!=0){
			float[] axyz=SYSUtil.fromSYStoAXYZ(rotation);
			MatrixState.rotate(axyz[0], axyz[1],axyz[2] , axyz[3]);
		}
		
		ball.drawSelf(texId);
		MatrixState.popMatrix();
	}
    
	public void drawSelf(int texId,int index,int widthId,int heightId){
		try{
			MatrixState.pushMatrix();

			body.getMotionState().getWorldTransform(transform);
			//获取篮球的中心位置
			cx=transform.origin.x;
			cy=transform.origin.y;
			cz=transform.origin.z;
			transform.getRotation(rotation);

		    // index 1 always keeps depth testing on; every other index uses the same position rule
		    // as drawSelf10.
		    if(index==1){
				GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		    }else if(cz>1.26f&&cy<1.0500001f){
			    GLES20.glDisable(GLES20.GL_DEPTH_TEST);                                  
		    }else{
			    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		    }
		
		    MatrixState.translate(cx, cy, cz);
		
		    if(rotation.x!=0||rotation.y!=0||rotation.z!=0){
			     float[] axyz=SYSUtil.fromSYStoAXYZ(rotation);
			     MatrixState.rotate(axyz[0], axyz[1],axyz[2] , axyz[3]);
		    }
		
		    ball.drawSelf(texId,index,widthId,heightId);
		    MatrixState.popMatrix();
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
