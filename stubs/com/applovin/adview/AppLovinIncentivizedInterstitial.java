// Stand-in for the AppLovin rewarded-video SDK: plays the ad at once through the given listeners; no network.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Unlike the AppLovin SDK, which loads ads over the network, preload hands back an ad at once, and
 * show reports display, full playback and hiding within the one call.
 */
public class AppLovinIncentivizedInterstitial {

	private AppLovinAd ad;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(AppLovinAdLoadListener listener) {
		ad = new AppLovinAd();
		if (listener != null)
			listener.adReceived(ad);
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener,
			AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
		if (displayListener != null)
			displayListener.adDisplayed(ad);
		if (playbackListener != null) {
			playbackListener.videoPlaybackBegan(ad);
			playbackListener.videoPlaybackEnded(ad, 100, true);
		}
		if (displayListener != null)
			displayListener.adHidden(ad);
	}
}
