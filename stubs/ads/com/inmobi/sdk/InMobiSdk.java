// Stand-in of the InMobi SDK's InMobiSdk for this build: no ad network is reachable here.
package com.inmobi.sdk;

public final class InMobiSdk {
    public static LogLevel logLevel;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public enum LogLevel {
        NONE
    }
}
