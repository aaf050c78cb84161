// Stand-in of the Start.io SDK's AutoInterstitialPreferences for this build: no ad network is reachable here.
package com.startapp.sdk.adsbase;

public final class AutoInterstitialPreferences {
    public int activitiesBetweenAds, secondsBetweenAds;

    public AutoInterstitialPreferences setActivitiesBetweenAds(int count) {
        activitiesBetweenAds = count;
        return this;
    }

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }
}
