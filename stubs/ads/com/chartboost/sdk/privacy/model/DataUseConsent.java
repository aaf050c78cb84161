// Stand-in of the Chartboost SDK's DataUseConsent for this build: no ad network is reachable here.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    public final Object consent;

    DataUseConsent(Object consent) {
        this.consent = consent;
    }
}
