// Stand-in of the AppLovin SDK's MaxError for this build: no ad network is reachable here.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
