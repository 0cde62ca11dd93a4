/*
 * Stand-in for Google Mobile Ads' AdListener (the SDK is not served by a registry): the ad
 * service is not rebuilt, so no ad ever loads and these callbacks are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
