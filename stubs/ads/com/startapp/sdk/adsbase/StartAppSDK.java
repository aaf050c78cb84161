// Stand-in of the Start.io SDK's StartAppSDK for this build: no ad network is reachable here.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    public static boolean testAdsEnabled, userConsent, returnAds;
    public static String consentType;
    public static long consentTimestamp;

    public static void setTestAdsEnabled(boolean enabled) {
        testAdsEnabled = enabled;
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
        consentType = type;
        consentTimestamp = timestamp;
        userConsent = enabled;
    }

    public static void enableReturnAds(boolean enabled) {
        returnAds = enabled;
    }
}
