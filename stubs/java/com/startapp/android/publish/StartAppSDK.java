/*
 * Stand-in for the StartApp ad SDK (not served by a registry): the ad service is not rebuilt,
 * so init reaches nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    /**
     * Ignores both ids, unlike StartApp's init, which sets up its SDK.
     */
    public static void init(Context context, String devId, String appId) {
    }
}
