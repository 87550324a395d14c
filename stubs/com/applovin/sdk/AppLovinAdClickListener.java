// Stand-in for the AppLovin click callback: only a parameter type; the project passes null.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
}
