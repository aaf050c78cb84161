// Stand-in of the Start.io SDK's StartAppAd for this build: no ad network is reachable here.
package com.startapp.sdk.adsbase;

public final class StartAppAd {
    public static AutoInterstitialPreferences autoInterstitialPreferences;
    public static boolean autoInterstitial;

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        autoInterstitialPreferences = preferences;
    }

    public static void enableAutoInterstitial() {
        autoInterstitial = true;
    }
}
