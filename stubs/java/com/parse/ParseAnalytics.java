/*
 * Stand-in for the Parse analytics client, which is not served here: only the members the app
 * calls, and it sends nothing anywhere.
 */
package com.parse;

import android.content.Intent;

import java.util.Map;

public class ParseAnalytics {

    public static void trackAppOpenedInBackground(Intent intent) {
    }

    public static void trackEventInBackground(String name, Map<String, String> dimensions) {
    }
}
