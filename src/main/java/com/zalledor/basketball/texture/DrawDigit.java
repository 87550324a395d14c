/*
 * Draws a non-negative integer as a row of digit quads cut from one texture strip. The constructor
 * builds ten AlphaTextureRect objects, each sampling a tenth of the texture width. Both draw
 * methods pad the number to a minimum digit count, then draw each character one width further
 * along x, rotated 90° about the x axis. drawSelf passes an alpha value, and drawSelf10 uses GL10
 * without one.
 */
package com.zalledor.basketball.texture;

import android.content.res.Resources;

import com.zalledor.basketball.util.MatrixState;

import javax.microedition.khronos.opengles.GL10;

public class DrawDigit {
	
	AlphaTextureRect[] digit=new AlphaTextureRect[10];
	float width;
	public DrawDigit(Resources res,float width,float height){
		this.width=width;
		for(int i=0;i<10;i++){
			// Digit i samples u from i*0.1 to (i+1)*0.1, so digit 3 reads 0.3–0.4 and the texture
			// must hold 0–9 from left to right.
			float[] dataDigit={i*0.1f,0,i*0.1f,1,(i+1)*0.1f,1,i*0.1f,0,(i+1)*0.1f,1,(i+1)*0.1f,0};
			digit[i]=new AlphaTextureRect(width,height,res,dataDigit) ;
		} 
	}
	
	public void initShader(int mProgram){
		for(AlphaTextureRect adt:digit){
			adt.initShader(mProgram);
		}
	}
	
	/**
	 * minDigits is the minimum digit count: 3 turns 7 into "007" and 2 turns 7 into "07". Larger
	 * numbers print in full. minDigits 0 or below draws nothing. A minus sign has no digit quad.
	 */
	public void drawSelf(int minDigits,int num,int texId,float alpha){
		String numstr="";		
		// With 3 or more, 42 becomes "042" and 123 stays "123"; padding never goes beyond three
		// digits.
		if(minDigits>=3){
			if(num>99){
				numstr=num+"";
			}else{
				if(num>9){
					numstr="0"+num;
				}else{
					numstr="00"+num;
				}
			}
		}else if(minDigits==2){
			if(num<10){
				numstr="0"+num;
			}else{
				numstr=num+"";
			}
		}else if(minDigits==1){
			numstr=num+"";
		}
		
		for(int i=0;i<numstr.length();i++){
			char tmp=numstr.charAt(i);
			MatrixState.pushMatrix();
			// Character i sits i*width along x, so the string reads left to right from the
			// caller's origin.
			MatrixState.translate(i*width, 0, 0);
			//对计数标签进行矩阵变换
			MatrixState.rotate(90, 1, 0, 0);
			// The character's offset from '0' selects the quad, so '5' draws digit[5].
			digit[tmp-'0'].drawSelf( texId, alpha);
			MatrixState.popMatrix();
		}
	}
	
	public void drawSelf10(GL10 gl , int minDigits,int num,int texId){
		String numstr="";		
		if(minDigits>=3){
			if(num>99){
				numstr=num+"";
			}else{
				if(num>9){
					numstr="0"+num;
				}else{
					numstr="00"+num;
				}
			}
		}else if(minDigits==2){
			if(num<10){
				numstr="0"+num;
			}else{
				numstr=num+"";
			}
		}else if(minDigits==1){
			numstr=num+"";
		}
		
		for(int i=0;i<numstr.length();i++){
			char tmp=numstr.charAt(i);

			gl.glPushMatrix();
			gl.glTranslatef(i*width, 0, 0);
			gl.glRotatef(90, 1, 0, 0);
			digit[tmp-'0'].drawSelf10(gl , texId);
			gl.glPopMatrix();
		}

	}
}
