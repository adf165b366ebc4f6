/*
 * Sends Google Analytics screen views through one lazily built tracker kept in static fields
 * shared by all calls; clear drops it so the next hit builds another.
 */
package air.beat.music.fairytail;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GATracker {
    private static GoogleAnalytics analytics = null;
    private static Tracker defaultTracker = null;

    /**
     * Rebuilds both fields when either is null, turning on advertising-ID collection and exception
     * reporting.
     */
    private static synchronized Tracker getTracker(Context applicationContext) {
        if (null == analytics || null == defaultTracker) {
            analytics = GoogleAnalytics.getInstance(applicationContext);
            defaultTracker = analytics.newTracker("UA-XXXXXXXX-X");
            defaultTracker.enableAdvertisingIdCollection(true);
            defaultTracker.enableExceptionReporting(true);
        }
        return defaultTracker;
    }

    public static void hit(Context applicationContext, String screenName) {
        Tracker tracker = GATracker.getTracker(applicationContext);
        tracker.setScreenName(screenName);
        // The screen name set above stays on the tracker, so this view is reported under it.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void clear(Context applicationContext) {
        Tracker tracker = GATracker.getTracker(applicationContext);
        tracker.setScreenName(null);
        defaultTracker = null;
        analytics = null;
    }
}
