/*
 * Stand-in for the analytics service's tracker (com.google.android.gms.analytics), which no
 * registry here serves. It sends nothing: each hit is written to the log under the tag "Analytics",
 * with the screen name set last.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    public static final String TAG = "Analytics";

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (screenName != null)
            sent.put("screenName", screenName);
        Log.i(TAG, sent.toString());
    }
}
