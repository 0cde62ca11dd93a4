/*
 * Stand-in for Umeng's analytics SDK (not served by a registry): the analytics service is not
 * rebuilt, so nothing is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onPause(Context context) {
    }

    /**
     * Umeng counts sessions between resume and pause; these calls record nothing.
     */
    public static void onResume(Context context) {
    }
}
