// Stand-in of the AppLovin SDK's AppLovinPrivacySettings for this build: no ad network is reachable here.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    public static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }
}
