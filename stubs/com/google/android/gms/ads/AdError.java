// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Error reported by an ad. The stand-in does not keep the error domain.
 */
public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message, String domain) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
