// Stand-in for the Google Mobile Ads SDK: a plain placeholder that loads no real ads.
package com.google.android.gms.ads;

/**
 * Request for an ad. The stand-in carries no targeting data.
 */
public class AdRequest {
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
