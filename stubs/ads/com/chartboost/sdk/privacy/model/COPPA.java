// Stand-in of the Chartboost SDK's COPPA for this build: no ad network is reachable here.
package com.chartboost.sdk.privacy.model;

public final class COPPA extends DataUseConsent {
    public COPPA(boolean isChildDirected) {
        super(isChildDirected);
    }
}
