/*
 * Contract for creating an analytics tracker and reporting events and screen names.
 */
package com.garrilix.mustaqbalWeb.Configuration;

import com.google.android.gms.analytics.Tracker;

public interface GoogleAnalyticsListener {

    Tracker initialize();

    void sendTrackerEvent(String category, String action, String label);

    void screenName(String name);
}
