// Stand-in of the Chartboost SDK's CCPA for this build: no ad network is reachable here.
package com.chartboost.sdk.privacy.model;

public final class CCPA extends DataUseConsent {
    public CCPA(CCPA_CONSENT consent) {
        super(consent);
    }

    public enum CCPA_CONSENT {
        OPT_IN_SALE, OPT_OUT_SALE
    }
}
