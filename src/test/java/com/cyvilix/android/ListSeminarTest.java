/*
 * Robolectric tests of the seminar list screen against the test server from ServerTest. They cover
 * the row format and what happens when the seminar data is missing or not JSON. They also check
 * that a refresh adds no duplicate rows, even while the first load is still queued, and which
 * extras a row tap passes on. The rest cover registering an unknown signed-in user, and the
 * drawer's header and menu.
 */
package com.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// Native graphics, so that a file that is no picture fails to decode as on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListSeminarTest extends ServerTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsOneRowPerSeminar() throws Exception {
        // Uploads are registered under the app's package name.
        assertEquals("com.cyvilix.android", UploadService.NAMESPACE);
        ListSeminar activity = startLoaded();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // Long titles are cut to their first 52 characters plus "...", as with this 62-character
        // title.
        assertEquals("Seminar Nasional Implan Gigi dan Rehabilitasi Oral M...", text(row, R.id.tvName));
        // The row shows the price without the "Rp. " prefix that the detail screen adds.
        assertEquals("750.000", text(row, R.id.list_harga));
        assertEquals("Minggu", text(row, R.id.list_hari));
        assertEquals("14", text(row, R.id.list_tanggal));
        assertEquals("Maret", text(row, R.id.list_bulan));
        assertEquals("08.00 - 16.00", text(row, R.id.list_waktu));
        // City and province are joined with " - ".
        assertEquals("Jakarta Pusat - DKI Jakarta", text(row, R.id.list_kota_provinsi));
    }

    @Test
    public void serverFailureLeavesListAndShowsToast() throws Exception {
        // The broken data directory holds only the users file. The first pass leaves the seminar
        // file out and the second fills it with non-JSON text, and both passes must end in the
        // same toast and an empty list.
        File broken = Files.createTempDirectory("data").toFile();
        Files.copy(new File(DATA, "users.json").toPath(), new File(broken, "users.json").toPath());
        for (String seminars : new String[]{null, "<html>"}) {
            server.stop();
            if (seminars != null) {
                Files.write(new File(broken, "seminars.json").toPath(), seminars.getBytes());
            }
            // The server is restarted on port 80, the default port for the http base URL.
            server = new eventhub.StubServer(broken, 80);
            // Clearing earlier toasts makes the wait below see only this pass's toast.
            ShadowToast.reset();
            ListSeminar activity = Robolectric.buildActivity(ListSeminar.class).setup().get();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        }
    }

    @Test
    public void refreshLoadsAgainWithoutDoubling() throws Exception {
        final ListSeminar activity = startLoaded();
        activity.onRefresh();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Waiting for at least three rows, then sleeping and idling, gives a second append time to
        // land, so an exact count of three proves that nothing was doubled.
        waitFor(() -> list.getAdapter().getCount() >= 3);
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());

        // This menu item restarts the screen by finishing it and starting a new ListSeminar.
        shadowOf(activity).clickMenuItem(R.id.refersh);
        assertTrue(activity.isFinishing());
        assertEquals(ListSeminar.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshWhileFirstLoadRunsShowsOneCopy() throws Exception {
        // The tasks wait in this queue, so the first one runs only after the refresh has begun.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ListSeminar activity = Robolectric.buildActivity(ListSeminar.class).setup().get();
        activity.onRefresh();
        // Running the queued tasks and then idling delivers both results; three rows means the
        // second load replaced the first instead of adding to it.
        queued.forEach(Runnable::run);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void rowTapOpensDetailWithItsFields() throws Exception {
        ListSeminar activity = startLoaded();
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailSeminar.class.getName(), intent.getComponent().getClassName());
        // Row 1's extras carry its fields as text, with its empty brochure passed as an empty
        // string rather than null.
        assertEquals("2", intent.getStringExtra("getID"));
        assertEquals("Workshop Endodontik", intent.getStringExtra("getJUDUL"));
        assertEquals("info@endo-bandung.example", intent.getStringExtra("getWEBSITE"));
        assertEquals("", intent.getStringExtra("getBROSUR"));
    }

    @Test
    public void unknownUserIsRegisteredAndKnownOneIsNot() throws Exception {
        signIn("2001", "drg. Dewi Anggraini", "dewi@example.com");
        Robolectric.buildActivity(ListSeminar.class).setup();
        // User 2001 isn't in the served data, so the screen registers it with the signed-in name
        // and email; the wait covers the background request.
        waitFor(() -> server.user("2001") != null);
        assertEquals("drg. Dewi Anggraini", server.user("2001").getString("Name"));
        assertEquals("dewi@example.com", server.user("2001").getString("Email"));

        signIn("1001", "Someone Else", "else@example.com");
        Robolectric.buildActivity(ListSeminar.class).setup();
        final Dialog check = ShadowDialog.getLatestDialog();
        // For a known user the screen shows a waiting dialog during the check, then closes it
        // without opening any other dialog.
        assertEquals("Mohon Menunggu...", ((ShadowProgressDialog) shadowOf(check)).getMessage());
        waitFor(() -> !check.isShowing());
        assertSame(check, ShadowDialog.getLatestDialog());
        // The known user's stored name stays as it was, unchanged by the different name that
        // signed in.
        assertEquals("drg. Rina Kusuma", server.user("1001").getString("Name"));
    }

    @Test
    public void drawerShowsSavedProfileAndOpensEachScreen() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // commit writes synchronously, so the preferences are in place before the screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("name", "drg. Dewi").putString("image_profile", picture.getPath()).commit();
        ListSeminar activity = startLoaded();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        View header = navigation.getHeaderView(0);
        assertEquals("drg. Dewi", text(header, R.id.nav_name));
        Bitmap shown = ((BitmapDrawable) ((ImageView) header.findViewById(R.id.nav_profile)).getDrawable()).getBitmap();
        // The 7-pixel width ties the header picture to the saved file.
        assertEquals(7, shown.getWidth());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames, so the test steps the drawer's slide as frames would.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms advance about 960 ms, long enough for the slide to finish.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The two arrays pair each drawer item with the screen it must start, in the same order.
        int[] items = {R.id.profile, R.id.news, R.id.showMeInTalenta, R.id.setting, R.id.contactus};
        Class<?>[] screens = {Profile.class, News.class, ShowMeInTalentActivity.class, Setting.class, ContactUs.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Overwriting the file with text makes decoding fail, so a freshly started list shows the
        // logo drawable in the header instead.
        Files.write(picture.toPath(), "not a picture".getBytes());
        activity = startLoaded();
        ImageView fallback = (ImageView) ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.nav_profile);
        assertEquals(R.drawable.logo, shadowOf(fallback.getDrawable()).getCreatedFromResId());
    }
}
