/*
 * Creates OpenGL ES 1.0 textures from bitmaps or raw resources, stretching images to the next
 * power of two in each side. Each initTexture10 call generates and binds a new texture name and
 * sets nearest minification, linear magnification and repeat wrapping. It then records source and
 * padded sizes through initTextureSize, then scales and uploads with GLUtils.texImage2D. The name
 * is returned even when no bitmap loaded, leaving only a logged warning.
 */
package com.zalledor.basketball.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class TextureUtil {
	public TextureUtil(Context c) {
		context = c;
	}

	public int initTexture10(GL10 gl, Bitmap bmp, boolean autoRelease) {
		int[] t = new int[1];
		gl.glGenTextures(1, t, 0);
		int texture = t[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);
		// Always goes through scaleToFit; with autoRelease the caller's bitmap ends up recycled,
		// either by scaleToFit or after upload.
		initTextureSize(bmp);

		bmp = scaleToFit(bmp, width, height, autoRelease);
		if ((bmp != null) && (!bmp.isRecycled())) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			if (autoRelease)
				bmp.recycle();
		} else {
			Log.w("TextureUtil--------------",
					"Bitmap load failed---------------------");
		}
		return texture;
	}

	public int initTexture10(GL10 gl, int resourceId) {
		int[] t = new int[1];
		gl.glGenTextures(1, t, 0);
		int texture = t[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);

		initTextureSize(resourceId);

		Bitmap bmp = getBitmap(resourceId);
		// Scales only when a side is not a power of two, and always recycles the bitmap, since it
		// was decoded here.
		if ((!isPowerOfTwo(imageWidth)) || (!isPowerOfTwo(imageHeight))) {
			bmp = scaleToFit(bmp, width, height, true);
		}
		if (bmp != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
		} else {
			Log.w("TextureUtil--------------",
					"Bitmap load failed---------------------");
		}

		return texture;
	}

	private Bitmap getBitmap(int resourceId) {
		InputStream is = context.getResources().openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initTextureSize(Bitmap bmp) {
		imageWidth = bmp.getWidth();
		imageHeight = bmp.getHeight();
		width = nextPowerOfTwo(imageWidth);
		height = nextPowerOfTwo(imageHeight);
	}

	/**
	 * Decodes bounds only, so sizes are known without allocating pixels.
	 */
	private void initTextureSize(int resourceId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream is = this.context.getResources().openRawResource(
				resourceId);
		if (is == null) {
			this.height = -1;
			this.width = -1;
			return;
		}

		BitmapFactory.decodeStream(is, null, opts);
		try {
			is.close();
		} catch (Exception ex) {
		}
		this.imageWidth = opts.outWidth;
		this.imageHeight = opts.outHeight;

		this.width = nextPowerOfTwo(this.imageWidth);
		this.height = nextPowerOfTwo(this.imageHeight);
	}

	/**
	 * Returns null for a missing or recycled bitmap. The source is recycled only when a new bitmap
	 * came back, since createScaledBitmap may return the source itself.
	 */
	public static Bitmap scaleToFit(Bitmap b, int width, int height,
			boolean autoRelease) {
		if (b == null || b.isRecycled())
			return null;
		Bitmap scaleBitmap = Bitmap
				.createScaledBitmap(b, width, height, true);
		if (autoRelease && scaleBitmap != b) {
			b.recycle();
		}
		return scaleBitmap;
	}

	/**
	 * x - 1 & x clears the lowest set bit: 8 gives 7 & 8 = 0, true; 6 gives 5 & 6 = 4, false.
	 */
	public static boolean isPowerOfTwo(int x) {
		return (x != 0) && (((x - 1 & x) == 0));
	}

	// clears low bits until only the highest remains, then doubles it if x was not already a power of two
	public static int nextPowerOfTwo(int x) {
		// Example: 12 becomes 8, which has one bit, and 8 < 12 gives 16; 8 returns 8, and 0
		// returns 0.
		int tmp = x;
		while (true) {
			int next = tmp - 1 & tmp;
			if (next == 0) {
				return tmp < x ? tmp << 1 : tmp;
			}
			tmp = next;
		}
	}

	/**
	 * Sizes from the latest initTextureSize call, read right after by initTexture10.
	 */
	Context context;
	protected int width;
	protected int height;
	protected int imageWidth;
	protected int imageHeight;
}
