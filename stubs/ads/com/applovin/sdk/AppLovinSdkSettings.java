// Stand-in of the AppLovin SDK's AppLovinSdkSettings for this build: no ad network is reachable here.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkSettings {
    public boolean verboseLogging, creativeDebuggerEnabled;

    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }
}
