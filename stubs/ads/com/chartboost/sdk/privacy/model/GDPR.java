// Stand-in of the Chartboost SDK's GDPR for this build: no ad network is reachable here.
package com.chartboost.sdk.privacy.model;

public final class GDPR extends DataUseConsent {
    public GDPR(GDPR_CONSENT consent) {
        super(consent);
    }

    public enum GDPR_CONSENT {
        BEHAVIORAL, NON_BEHAVIORAL
    }
}
