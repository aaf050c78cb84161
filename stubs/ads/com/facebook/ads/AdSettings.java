// Stand-in of the Meta Audience Network SDK's AdSettings for this build: no ad network is reachable here.
package com.facebook.ads;

public final class AdSettings {
    public static boolean testMode;
    public static String[] dataProcessingOptions;
    public static int country, state;

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        AdSettings.country = country;
        AdSettings.state = state;
    }
}
