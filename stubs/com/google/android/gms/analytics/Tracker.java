package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Analytics tracker: it keeps its fields and logs each hit sent with them,
 * in place of sending it.
 */
public class Tracker {

    private final Map<String, String> fields = new TreeMap<String, String>();

    Tracker(String trackingId) {
        fields.put("trackingId", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("advertisingIdCollection", String.valueOf(enabled));
    }

    public void enableExceptionReporting(boolean enabled) {
        fields.put("exceptionReporting", String.valueOf(enabled));
    }

    public void setScreenName(String screenName) {
        if (screenName == null) {
            fields.remove("screenName");
        } else {
            fields.put("screenName", screenName);
        }
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(fields);
        sent.putAll(hit);
        Log.i("GoogleAnalytics", "hit " + sent);
    }
}
