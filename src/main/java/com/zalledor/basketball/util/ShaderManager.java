/*
 * Reads the vertex and fragment shader sources, shader/vertex.sh and shader/frag.sh, from assets
 * into static strings decoded as UTF-8. A file that fails to read leaves its string null and
 * prints the stack trace.
 */
package com.zalledor.basketball.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the sources of the textured GLES20 shader program from assets.
 */
public class ShaderManager {
	private static String vertexShader;
	private static String fragmentShader;

	public static void loadCodeFromFile(Resources r){
		vertexShader=loadFromAssetsFile("shader/vertex.sh",r);
		fragmentShader=loadFromAssetsFile("shader/frag.sh",r);
	}
	private static String loadFromAssetsFile(String name,Resources r){
		try{
			InputStream in=r.getAssets().open(name);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buf=new byte[1024];
			int n;
			// read returns -1 at the end of the stream, and writing only n bytes of each chunk
			// keeps a short last read from adding stale bytes.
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
}
