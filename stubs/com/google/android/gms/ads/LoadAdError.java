// Stand-in for Google Mobile Ads (not served by Maven Central): the error every ad load reports.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Ads never load here: the error every load callback gets. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad (stand-in: ads never load)");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
