/*
 * Stand-in for Google Cloud Messaging's client library (not served by a registry): the push
 * service is not rebuilt. register() makes a new registration id at once and keeps it in the
 * app's preferences, where getRegistrationId() finds it at the next start; unregister() drops it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * The GCM library sends the request to Google's service and hands the id to the app later;
     * this stub stores a new id at once.
     */
    public static void register(Context context, String... senderIds) {
        getPreferences(context).edit()
                .putString(PROPERTY_REG_ID, senderIds[0] + ":" + UUID.randomUUID())
                .commit();
    }

    public static void unregister(Context context) {
        getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
    }

    public static void onDestroy(Context context) {
    }
}
