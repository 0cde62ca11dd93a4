/*
 * Stand-in for the StartApp ad SDK's StartAppAd (not served by a registry): the ad service is
 * not rebuilt, so no ad is ever shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    /**
     * StartApp's SDK can show an exit ad here; this does nothing.
     */
    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
