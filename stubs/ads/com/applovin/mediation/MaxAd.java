// Stand-in of the AppLovin SDK's MaxAd for this build: no ad network is reachable here.
package com.applovin.mediation;

public interface MaxAd {
}
