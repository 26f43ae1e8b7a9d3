// Stand-in for Google Mobile Ads (not served by Maven Central): the start-up status (no members are read).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
