/*
 * Starts the app as a device would, against the stub server, and prints its first screen. The
 * launcher activity comes from the manifest's launch intent and is built with that same intent.
 * The run waits until the list has rows or a toast has appeared. It then prints the toolbar title,
 * any toast and the text of each row.
 */
package com.cyvilix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test: the stand-in server up, then the launcher activity of
 * the manifest, as a device starts it; prints what its first screen shows.
 */
public class Start extends ServerTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher activity must have both a list and a toolbar with these ids, or a cast or
        // getTitle fails.
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // A toast also ends the wait, so a start that only shows a toast still prints.
        waitFor(() -> list.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
        System.out.println("Started " + activity.getClass().getSimpleName() + ": "
                + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + texts(list.getAdapter().getView(i, null, list)));
        }
    }

    static String texts(View view) {
        // Any TextView, including subclasses such as Button, is a leaf: its text is returned with
        // " | " after it.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        // Depth-first over the children; for a view that is not a group the condition fails at
        // once and "" is returned. A row of a title and a detail TextView gives "title | detail |
        // ".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
