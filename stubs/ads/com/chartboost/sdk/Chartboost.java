// Stand-in of the Chartboost SDK's Chartboost for this build: no ad network is reachable here.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.ArrayList;
import java.util.List;

public final class Chartboost {
    public static LoggingLevel loggingLevel;
    public static final List<DataUseConsent> consents = new ArrayList<>();

    public static void setLoggingLevel(LoggingLevel level) {
        loggingLevel = level;
    }

    public static synchronized void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.add(consent);
    }
}
