// Stand-in for Google Mobile Ads (not served by Maven Central): the AdMob adapter class, named only as the key of request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
