// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Request for an ad. The stand-in carries no targeting data.
 */
public class AdRequest {
    /** Error code of a request that is invalid, such as one with an empty ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    protected AdRequest(Builder builder) {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
