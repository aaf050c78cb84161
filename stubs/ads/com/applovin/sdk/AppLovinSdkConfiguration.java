// Stand-in of the AppLovin SDK's AppLovinSdkConfiguration for this build: no ad network is reachable here.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
