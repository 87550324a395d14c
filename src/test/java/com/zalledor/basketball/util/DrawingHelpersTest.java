/*
 * Checks math helpers. Enclosed runs the plain-Java conversions (quaternion to angle and unit
 * axis, vector normalising) under JUnit alone. It runs the matrix-stack checks under Robolectric,
 * since they call android.opengl.Matrix.
 */
package com.zalledor.basketball.util;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.Matrix;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Quat4f;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(Enclosed.class)
public class DrawingHelpersTest {
	public static class PlainJava {
		private static float[] axyz(float x, float y, float z, float degrees) {
			Quat4f q = new Quat4f();
			q.set(new AxisAngle4f(x, y, z, (float) Math.toRadians(degrees)));
			// fromSYStoAXYZ returns the angle in degrees followed by the unit axis. So -90 about
			// +y comes back as 90 about -y, and axis (2,2,2) is normalised to 1/sqrt(3) in each
			// component.
			return SYSUtil.fromSYStoAXYZ(q);
		}

		@Test
		public void quaternionToAngleAndUnitAxis() {
			assertArrayEquals(new float[] {90, 0, 1, 0}, axyz(0, 1, 0, 90), 1e-4f);
			assertArrayEquals(new float[] {90, 0, -1, 0}, axyz(0, 1, 0, -90), 1e-4f);
			float c = (float) (1 / Math.sqrt(3));
			assertArrayEquals(new float[] {120, c, c, c}, axyz(2, 2, 2, 120), 1e-4f);
		}

		@Test
		public void vectorNormalHasLengthOneSameDirection() {
			assertArrayEquals(new float[] {-2f / 3, 2f / 3, 1f / 3},
					ModelLoad.vectorNormal(new float[] {-4, 4, 2}), 1e-6f);
		}
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Matrices {
		private static float[] map(float x, float y, float z) {
			float[] out = new float[4];
			Matrix.multiplyMV(out, 0, MatrixState.getFinalMatrix(), 0, new float[] {x, y, z, 1}, 0);
			return out;
		}

		@Test
		public void translateRotateAndPushPop() {
			MatrixState.setInitStack();
			MatrixState.setCamera(0, 0, 0, 0, 0, -1, 0, 1, 0); // view = identity
			MatrixState.setProjectFrustum(-1, 1, -1, 1, 1, 10);
			float[] before = MatrixState.getFinalMatrix().clone();

			MatrixState.pushMatrix();
			MatrixState.translate(1, 0, -2);
			MatrixState.rotate(90, 0, 1, 0);
			// (1,0,0) turns to (0,0,-1), moves to (1,0,-3); the frustum gives z' = (11*3 - 20) / 9, w' = 3
			assertArrayEquals(new float[] {1, 0, 13f / 9, 3}, map(1, 0, 0), 1e-5f);
			MatrixState.popMatrix();
			// popMatrix must restore the exact saved matrix, so the comparison allows no
			// tolerance.
			assertArrayEquals(before, MatrixState.getFinalMatrix(), 0f);
		}
	}
}
