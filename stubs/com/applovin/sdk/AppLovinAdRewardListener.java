// Stand-in for the AppLovin reward callback: only a parameter type; the project passes null.
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
