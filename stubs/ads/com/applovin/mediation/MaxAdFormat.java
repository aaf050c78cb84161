// Stand-in of the AppLovin SDK's MaxAdFormat for this build: no ad network is reachable here.
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
