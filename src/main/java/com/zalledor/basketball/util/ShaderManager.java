package com.zalledor.basketball.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the textured shader sources from assets and builds the one GLES20 program from them.
 */
public class ShaderManager {
	private static String vertexShader;
	private static String fragmentShader;
	private static int textureShaderProgram;

	public static void loadCodeFromFile(Resources r){
		vertexShader=loadFromAssetsFile("shader/vertex.sh",r);
		fragmentShader=loadFromAssetsFile("shader/frag.sh",r);
	}
	/**
	 * Needs a current GL context. uAlpha starts at 1.
	 */
	public static void compileShader(){
		textureShaderProgram=createProgram(vertexShader,fragmentShader);
		GLES20.glUseProgram(textureShaderProgram);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(textureShaderProgram,"uAlpha"),1);
	}
	public static int getTextureShaderProgram(){
		return textureShaderProgram;
	}
	private static String loadFromAssetsFile(String name,Resources r){
		try{
			InputStream in=r.getAssets().open(name);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buf=new byte[1024];
			int n;
			while((n=in.read(buf))!=-1){
				out.write(buf,0,n);
			}
			in.close();
			return out.toString("UTF-8");
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}
	}
	private static int loadShader(int type,String source){
		int shader=GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader,source);
		GLES20.glCompileShader(shader);
		int[] compiled=new int[1];
		GLES20.glGetShaderiv(shader,GLES20.GL_COMPILE_STATUS,compiled,0);
		if(compiled[0]==0){
			Log.e("ShaderManager",GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
	private static int createProgram(String vertexSource,String fragmentSource){
		int program=GLES20.glCreateProgram();
		GLES20.glAttachShader(program,loadShader(GLES20.GL_VERTEX_SHADER,vertexSource));
		GLES20.glAttachShader(program,loadShader(GLES20.GL_FRAGMENT_SHADER,fragmentSource));
		GLES20.glLinkProgram(program);
		int[] linked=new int[1];
		GLES20.glGetProgramiv(program,GLES20.GL_LINK_STATUS,linked,0);
		if(linked[0]==0){
			Log.e("ShaderManager",GLES20.glGetProgramInfoLog(program));
		}
		return program;
	}
}
