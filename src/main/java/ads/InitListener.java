package ads;

import com.applovin.sdk.AppLovinSdkConfiguration;

import callbacks.AdsInitListener;

public final class InitListener implements AdsInitListener {
    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        // Nothing waits for the ad networks: each ad view loads its own ad.
    }
}
