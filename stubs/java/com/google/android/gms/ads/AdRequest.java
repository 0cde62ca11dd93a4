/*
 * Stand-in for Google Mobile Ads' AdRequest (the SDK is not served by a registry): a request
 * that carries nothing, since no ad service is reached.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            // Unlike the Mobile Ads SDK's, this request carries no targeting or extras.
            return new AdRequest();
        }
    }
}
