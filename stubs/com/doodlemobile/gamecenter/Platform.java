// Stand-in for the DoodleMobile game-center platform: keeps the last submitted score and logs
// everything else; no network, no platform views.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.api.APICode;

public class Platform {

	private static final String TAG = "Platform";
	private static long lastSubmittedScore = -1;

	// The two flags are ignored by the stand-in.
	public static void onCreate(Activity activity, boolean flag1, boolean flag2) {
	}

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static boolean isFullScreenSmallShowing() {
		return false;
	}

	/** Messages: 2 opens more games, 9 the full-screen feature; the stand-in only logs them. */
	public static Handler getHandler(Activity activity) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.d(TAG, msg.what == 2 ? "more games" : msg.what == 9 ? "full-screen feature"
						: "message " + msg.what);
			}
		};
	}

	/** Answers at once on the calling thread; a negative score is refused. */
	public static void submitScore(long score, SubmitScoreListener listener) {
		if (score < 0) {
			listener.onFailed(APICode.ERROR);
			return;
		}
		lastSubmittedScore = score;
		listener.onSuccess();
	}

	/** -1 until a score has been taken. */
	public static long getLastSubmittedScore() {
		return lastSubmittedScore;
	}

	public static void showLeaderboards(Activity activity) {
		Log.d(TAG, "leaderboards, last score " + lastSubmittedScore);
	}
}
