/*
 * Sends a score to the game center from the handler's thread and reports the result to the player.
 * init stores the one shared instance and its activity. submitScoreAndOpenLeaderBoards posts a
 * message that handleMessage turns into a progress dialog and a Platform.submitScore call. The
 * listener callbacks then close the dialog and open the leaderboards or show a toast.
 */
package com.zalledor.basketball.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.SubmitScoreListener;
import com.zalledor.basketball.R;

public class DoodleHelper extends Handler implements SubmitScoreListener {

	private static final boolean DISABLED = false;
	private static final int SUBMIT_SCORE = 4;
	private static final int SUBMIT_SCORE_WITHOUT_PROGRESS = 5;
	/**
	 * Null before init and after destory; the static submit call needs it set.
	 */
	static DoodleHelper handler;
	/**
	 * Score waiting to be sent; read by handleMessage when the posted message runs.
	 */
	private static long hs;
	Activity activity;

	ProgressDialog progressDialog;

	boolean bShowLeaderboardsAfterSubmit = false;

	private DoodleHelper() {
	}

	/**
	 * Only the first call takes effect; later calls keep the first activity.
	 */
	public static void init(Activity a) {
		if (handler != null)
			return;
		handler = new DoodleHelper();
		handler.activity = a;
	}

	public static void destory() {
		handler = null;
		System.gc();
	}

	public static void submitScoreAndOpenLeaderBoards(long score) {
		hs = score;
		handler.sendEmptyMessage(SUBMIT_SCORE);
		handler.bShowLeaderboardsAfterSubmit = true;
	}

	@Override
	public void handleMessage(Message m) {
		if (m.what == SUBMIT_SCORE) {
			// A dialog left from an earlier submit is reused rather than shown twice.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getText(R.string.submitting));
				progressDialog.show();
			}
			Platform.submitScore(hs, this);
		}
	}

	public void onSuccess() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (bShowLeaderboardsAfterSubmit) {
			_openLeaderBoards();
		} else {
			Toast.makeText(activity.getBaseContext(), "Submit Score Success.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onFailed(int errorId) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(activity.getBaseContext(), "Submit Score Failed..",
				Toast.LENGTH_SHORT).show();
	}

	private void _openLeaderBoards() {
		Platform.showLeaderboards(activity);
	}
}
