// Stand-in for the AppLovin ad object: an empty ad handed to the listeners.
package com.applovin.sdk;

public class AppLovinAd {
}
