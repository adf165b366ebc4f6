package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which is not served here. It sends nothing anywhere: its trackers
 * write each hit to the log (tag "GoogleAnalytics").
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance = null;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
