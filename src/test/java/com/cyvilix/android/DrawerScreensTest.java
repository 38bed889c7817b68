/*
 * Robolectric tests of the screens reached from the list's navigation drawer, run against the test
 * server from ServerTest. fromDrawer taps a drawer item on a fresh list screen and builds whatever
 * activity that tap started. header builds another fresh list screen, so the header always
 * reflects the preferences as they stand at that moment. The tests cover the profile for the own
 * user, another user and an unknown user, a picked picture and an entered name reaching the
 * header, and the titles of News and Contact Us.
 */
package com.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class DrawerScreensTest extends ServerTest {

    /** Starts the list screen and opens the drawer item's screen as a tap on it does. */
    static <T extends Activity> T fromDrawer(Class<T> screen, int item) {
        // The list's own load isn't awaited; only the intent started by the drawer item matters
        // here.
        ListSeminar list = Robolectric.buildActivity(ListSeminar.class).setup().get();
        ((NavigationView) list.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return Robolectric.buildActivity(screen, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    static View header() {
        ListSeminar list = Robolectric.buildActivity(ListSeminar.class).setup().get();
        return ((NavigationView) list.findViewById(R.id.navigation_view)).getHeaderView(0);
    }

    static String shownName(Profile profile) throws Exception {
        final TextView name = (TextView) profile.findViewById(R.id.profile_name);
        // The profile's fields fill in asynchronously, so this waits for the name before joining
        // the three views with " / ".
        waitFor(() -> name.getText().length() > 0);
        return name.getText() + " / " + ((TextView) profile.findViewById(R.id.profile_email)).getText()
                + " / " + ((TextView) profile.findViewById(R.id.profile_profesi)).getText();
    }

    @Test
    public void profileShowsOwnOtherOrUnknownUser() throws Exception {
        signIn("1002", "drg. Hendra Gunawan", "hendra@example.com");
        // Opened from the drawer, the profile has no UserId extra, so it shows the signed-in user.
        assertEquals("drg. Hendra Gunawan / hendra@example.com / Ortodontis", shownName(fromDrawer(Profile.class, R.id.profile)));
        assertEquals("drg. Maya Putri / maya@example.com / Dokter Gigi Anak", shownName(Robolectric.buildActivity(Profile.class,
                new Intent().putExtra("UserId", "1003")).setup().get()));
        // The server answers "false" for an unknown id, so only the name view shows the not-found
        // text and the other two stay empty.
        assertEquals("User not found /  / ", shownName(Robolectric.buildActivity(Profile.class,
                new Intent().putExtra("UserId", "9999")).setup().get()));
    }

    @Test
    public void chosenPictureIsSavedAndShownInDrawerHeader() throws Exception {
        signIn("1002", "drg. Hendra Gunawan", "hendra@example.com");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is 9 pixels wide, so its width later proves that the header shows this
            // file and not another.
            Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Profile profile = fromDrawer(Profile.class, R.id.profile);
        profile.findViewById(R.id.imgProfile).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Deleting the source after the result proves that the header reads the profile's own
        // copy.
        picture.delete();

        ImageView headerPicture = (ImageView) header().findViewById(R.id.nav_profile);
        assertEquals(9, ((BitmapDrawable) headerPicture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void nameEnteredInSettingShowsInDrawerHeader() {
        Setting setting = fromDrawer(Setting.class, R.id.setting);
        // Position 0 opens the first preference of the screen, the name editor, whose positive
        // button saves the text.
        setting.getPreferenceScreen().onItemClick(null, null, 0, 0);
        ((EditTextPreference) setting.findPreference("name")).getEditText().setText("drg. Lina Marlina");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog before the header is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("drg. Lina Marlina", ((TextView) header().findViewById(R.id.nav_name)).getText().toString());
    }

    @Test
    public void newsAndContactUsShowTheirTitles() {
        assertEquals("News", fromDrawer(News.class, R.id.news).getSupportActionBar().getTitle());
        assertEquals("Contact Us", fromDrawer(ContactUs.class, R.id.contactus).getSupportActionBar().getTitle());
    }
}
