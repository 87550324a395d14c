// Stand-in for the DoodleMobile ads helper's callback, as BasketBallActivity implements it.
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {

	void onInterstitialAdClosed();

	void onInterstitialAdLoadError(AdsType type, int errorCode);

	void onInterstitialAdLoaded();

	void onVideoAdLoadError(AdsType type, int errorCode);

	void onVideoAdShowFailed(AdsType type);

	void onVideoAdsClosed(AdsType type);

	void onVideoAdsReady(AdsType type);

	void onVideoAdsSkipped(AdsType type);

	void onVideoShowStart(AdsType type);

	BannerConfig[] getAdmobBannerConfigs();

	DAdsConfig[] getInterstitialConfigs();

	Activity getActivity();

	DAdsConfig[] getVideoAdsConfigs();

	int onAdaptiveBannerHeight(int height);
}
