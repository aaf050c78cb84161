package callbacks;

import com.applovin.sdk.AppLovinSdk;

/**
 * Told when the ad networks are set up.
 */
public interface AdsInitListener extends AppLovinSdk.SdkInitializationListener {
}
