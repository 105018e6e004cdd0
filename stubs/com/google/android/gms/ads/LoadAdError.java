package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name (the served play-services-ads
 * lacks it): the error an ad request ends with. The ads stand-in reports every request as
 * {@link #ERROR_CODE_NO_FILL}.
 */
public class LoadAdError extends AdError {
    /** The request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
