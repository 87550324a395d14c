// Stand-in for the DoodleMobile game center's score-submission callback.
package com.doodlemobile.gamecenter;

public interface SubmitScoreListener {

	void onSuccess();

	void onFailed(int errorId);
}
