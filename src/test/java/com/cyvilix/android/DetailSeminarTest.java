/*
 * Robolectric tests of the seminar detail screen against the test server from ServerTest. The
 * screen is opened either from a tapped row of the loaded list or straight from a JSON payload in
 * the "com.parse.Data" extra. The tests check the text built from the seminar's fields and the
 * intents its buttons start: share chooser, brochure link, website or mail, call and SMS, calendar
 * insert and the zoomable picture. Rows 0, 1 and 2 of the served data cover the different link
 * cases, so the position passed to fromRow decides which branch runs.
 */
package com.cyvilix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

public class DetailSeminarTest extends ServerTest {

    /** Opens the detail screen as a tap on that row of the list does. */
    DetailSeminar fromRow(int position) throws Exception {
        // The detail activity is built from the intent the list actually started, so it reads the
        // same extras a real tap would pass.
        ListSeminar list = startLoaded();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, position, position);
        return Robolectric.buildActivity(DetailSeminar.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    static String text(DetailSeminar activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing, which the brochure and calendar tests assert.
     */
    Intent clickAndNext(DetailSeminar activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowDetailsShowEveryField() throws Exception {
        DetailSeminar activity = fromRow(0);
        assertEquals("Seminar Nasional Implan Gigi dan Rehabilitasi Oral Modern 2027", text(activity, R.id.detail_judul_seminar));
        // The date is the day, month and year joined by single spaces.
        assertEquals("14 Maret 2027", text(activity, R.id.detail_tanggal));
        // Price and credits get the fixed prefix "Rp. " and the suffix " SKP" around the stored
        // text.
        assertEquals("Rp. 750.000", text(activity, R.id.detail_harga));
        assertEquals("8 SKP", text(activity, R.id.detail_skp));
        assertEquals("drg. Andi Wijaya, Sp.Pros", text(activity, R.id.detail_pembicara));
        assertEquals("Hotel Borobudur", text(activity, R.id.detail_nama_tempat));
        assertEquals("081234567890", text(activity, R.id.detail_contact));
    }

    @Test
    public void pushPayloadShowsItsFieldsAndSurvivesAMissingKey() {
        String full = "{\"judul_seminar\":\"Kursus Bedah Mulut\",\"jenis_seminar\":\"Kursus\",\"deskripsi\":\"d\","
                + "\"nama_tempat\":\"RSGM\",\"alamat_tempat\":\"Jl. Salemba\",\"tanggal\":\"2\",\"bulan\":\"Mei\","
                + "\"tahun\":\"2027\",\"contact\":\"0811\",\"website\":\"www.a.example\",\"link_foto\":\"\",\"brosur\":\"\"}";
        DetailSeminar activity = Robolectric.buildActivity(DetailSeminar.class,
                new Intent().putExtra("com.parse.Data", full)).setup().get();
        assertEquals("Kursus Bedah Mulut", text(activity, R.id.detail_judul_seminar));
        assertEquals("2 Mei 2027", text(activity, R.id.detail_tanggal));
        assertEquals("0811", text(activity, R.id.detail_contact));
        // The payload has no price key, yet the screen still shows the bare prefix, so a missing
        // price becomes empty text rather than a crash.
        assertEquals("Rp. ", text(activity, R.id.detail_harga));

        // Renaming the tanggal key removes it. Per the expectations, fields read before it, such
        // as the address, keep their values, while the date becomes three empty parts joined by
        // spaces and the website stays empty.
        activity = Robolectric.buildActivity(DetailSeminar.class,
                new Intent().putExtra("com.parse.Data", full.replace("\"tanggal\"", "\"day\""))).setup().get();
        assertEquals("Jl. Salemba", text(activity, R.id.detail_alamat_tempat));
        assertEquals("  ", text(activity, R.id.detail_tanggal));
        assertEquals("", text(activity, R.id.detail_website));
    }

    @Test
    public void shareSendsTitleThroughChooser() throws Exception {
        Intent chooser = clickAndNext(fromRow(1), R.id.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the title of row 1 followed by a fixed promotional sentence.
        assertEquals("Workshop Endodontik - More info Get FIVE - Find Event in Dentistry on Play Store https://goo.gl/MBtlqJ",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void brochureOpensLinkOrNothing() throws Exception {
        assertEquals("http://eventhub.example/brosur/implan.pdf", clickAndNext(fromRow(0), R.id.btnDownload).getDataString());
        // Row 1's brochure is empty, so the button starts no activity.
        assertNull(clickAndNext(fromRow(1), R.id.btnDownload));
    }

    @Test
    public void websiteOpensBrowserOrMail() throws Exception {
        assertEquals("http://www.pdgi-jakarta.example", clickAndNext(fromRow(0), R.id.detail_website).getDataString());
        // Row 1's website field holds an email address, so the screen opens a mailto link whose
        // subject is "FAQ : " plus the title and whose body is empty.
        assertEquals("mailto:info@endo-bandung.example?subject=FAQ : Workshop Endodontik&body=",
                clickAndNext(fromRow(1), R.id.detail_website).getDataString());
        assertEquals("http://ortho-surabaya.example", clickAndNext(fromRow(2), R.id.detail_website).getDataString());
    }

    @Test
    public void contactHintsOnTapAndOffersCallAndSmsOnLongPress() throws Exception {
        DetailSeminar activity = fromRow(0);
        activity.findViewById(R.id.holdToCallSMS).performClick();
        assertEquals("Press and hold for choice action", ShadowToast.getTextOfLatestToast());

        String[] expected = {"tel:081234567890", "smsto:081234567890"};
        // Dialog item 0 is the call and item 1 the SMS; each pass long-presses again to get a
        // fresh dialog.
        for (int item = 0; item < 2; item++) {
            activity.findViewById(R.id.holdToCallSMS).performLongClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(expected[item], intent.getDataString());
        }
    }

    @Test
    public void addToCalendarInsertsAllDayEvent() throws Exception {
        Intent intent = clickAndNext(fromRow(2), R.id.addToCalendar);
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals("Temu Ilmiah Ortodonti", intent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Jl. Walikota Mustajab 1, Surabaya", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("Kasus ortodonti klinik sehari-hari.", intent.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertTrue(intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        // GregorianCalendar months start at 0, so 11 is December, and the begin time is local
        // midnight of the 20th, as for an all-day event.
        assertEquals(new GregorianCalendar(2027, 11, 20).getTimeInMillis(),
                intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        DetailSeminar undated = Robolectric.buildActivity(DetailSeminar.class,
                new Intent().putExtra("com.parse.Data", "{\"judul_seminar\":\"Kursus\"}")).setup().get();
        // A payload with only a title has no date, so no insert intent starts and a toast explains
        // why.
        assertNull(clickAndNext(undated, R.id.addToCalendar));
        assertEquals("Unable to add: the seminar date is incomplete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureOpensZoomableImageAndUpCloses() throws Exception {
        DetailSeminar activity = fromRow(0);
        Intent zoom = clickAndNext(activity, R.id.detail_link_foto);
        assertEquals(ZoomableImage.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://eventhub.example/foto/implan.png", zoom.getStringExtra("ImageZoom"));
        final ImageView picture = (ImageView) Robolectric.buildActivity(ZoomableImage.class, zoom).setup().get()
                .findViewById(R.id.imgZoom);
        // Glide loads off the main thread, so the test waits until the view has a drawable.
        waitFor(() -> picture.getDrawable() != null);

        // The action bar's home item finishes the detail screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
