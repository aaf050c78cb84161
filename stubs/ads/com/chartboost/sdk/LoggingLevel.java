// Stand-in of the Chartboost SDK's LoggingLevel for this build: no ad network is reachable here.
package com.chartboost.sdk;

public enum LoggingLevel {
    NONE
}
