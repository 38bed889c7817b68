/*
 * Tests the screen that lists nearby users against a fresh stub server per test, with user 1004
 * signed in and fine location granted before each one. startAtMonument sets a last known GPS
 * position through Robolectric's location manager shadow, opens the screen and waits for its list
 * adapter to appear. The tests then check what the server stored for 1004 and which rows the list
 * shows, in what order and with what text. One test leaves the position unset to reach the toast
 * path, and one follows a row tap to the started intent.
 */
package com.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvilix.android.utils.FontCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShowMeInTalentActivityTest extends ServerTest {

    @Before
    public void ownUserWithLocationPermission() {
        signIn("1004", "drg. Yusuf Hakim", "yusuf@example.com");
        // The permission is granted for every test, so the no-location test differs from the
        // others only by the missing last known position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
    }

    /** Puts the device at the National Monument, Jakarta, and opens the screen. */
    ShowMeInTalentActivity startAtMonument() throws Exception {
        // Only the GPS provider gets a position; the server is expected to receive these exact
        // coordinates as decimal text.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.1754);
        here.setLongitude(106.8272);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        final ShowMeInTalentActivity activity = Robolectric.buildActivity(ShowMeInTalentActivity.class).setup().get();
        // The adapter is set only after background work returns, so setup alone is not enough;
        // waitFor idles the main looper up to 500 times, 20 ms apart.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    static ListView list(ShowMeInTalentActivity activity) {
        // The screen's content view is the ListView itself, so it is taken as the first child of
        // the content frame rather than looked up by id.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void sendsOwnPositionAndListsDentistsWithin5Km() throws Exception {
        ShowMeInTalentActivity activity = startAtMonument();
        assertEquals("-6.1754", server.user("1004").getString("Latitude"));
        assertEquals("106.8272", server.user("1004").getString("Longitude"));
        // The server stamps LastUpdate only inside UPDATELOCATION, so its presence shows the
        // update request arrived for this user.
        assertTrue(server.user("1004").has("LastUpdate"));

        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        // LISTLOCATION returns every stored user with a Latitude key, which after the update
        // includes 1004 itself, so this count depends on what the screen keeps of that list.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        TextView title = (TextView) row.findViewById(R.id.txtTitle);
        // The distance must have one digit, a point and two more, as in "(1.37 KM)"; only the
        // leading 1 is fixed.
        assertTrue(title.getText().toString().matches("drg\\. Rina Kusuma \\(1\\.\\d\\d KM\\)"));
        assertEquals(FontCache.get(activity, "Ubuntu-B"), title.getTypeface());
        assertEquals("Email : rina@example.com\nProfesi : Dokter Gigi",
                ((TextView) row.findViewById(R.id.txtDetail)).getText().toString());
        // Row order is checked as well: Rina Kusuma first, Hendra Gunawan second.
        assertTrue(((TextView) adapter.getView(1, null, list).findViewById(R.id.txtTitle)).getText().toString()
                .startsWith("drg. Hendra Gunawan ("));
    }

    @Test
    public void dentistWithoutLatitudeIsLeftOut() throws Exception {
        // User 1002 is the Hendra Gunawan row, as the tap test shows. An empty Latitude still has
        // the key, so the server still returns this user and leaving it out is up to the screen.
        server.user("1002").put("Latitude", "");
        ListView list = list(startAtMonument());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtTitle)).getText().toString()
                .startsWith("drg. Rina Kusuma ("));
    }

    @Test
    public void noKnownLocationShowsToastAndNoList() {
        // No waitFor here: the toast is expected during setup, before any background work.
        ShowMeInTalentActivity activity = Robolectric.buildActivity(ShowMeInTalentActivity.class).setup().get();
        assertEquals("Location is not known yet", ShadowToast.getTextOfLatestToast());
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void rowTapOpensThatDentistsProfile() throws Exception {
        ShowMeInTalentActivity activity = startAtMonument();
        ListView list = list(activity);
        // The row is a fresh view from getView that is not attached to the list, so the click
        // works only if the adapter sets the listener on relParent itself.
        list.getAdapter().getView(1, null, list).findViewById(R.id.relParent).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("UserId"));
    }
}
