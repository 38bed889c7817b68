/*
 * Shows one seminar's details, filling its fields either from intent extras named getXXX (when
 * getJUDUL is present) or from the JSON of a Parse push under com.parse.Data. onCreate logs Parse
 * analytics, loads the fields, writes them into the layout and wires the handlers: share, brochure
 * download, image zoom, website or email, a long-press CALL/SMS context menu on the contact area,
 * and adding the event to the calendar. The handlers read the fields when clicked, so they act on
 * whatever onCreate loaded. Month names go through changeDate before addToCalendar builds the
 * calendar insert.
 */
package com.cyvilix.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetailSeminar extends AppCompatActivity {

    Button download;
    /**
     * Seminar data read by the display code and the click handlers; each field holds text exactly
     * as received, including the separate day, month-name and year pieces of the date.
     */
    String id_seminar, judul_seminar, jenis_seminar, deskripsi,
            nama_tempat, alamat_tempat, bulan, tahun, tanggal, hari, waktu, contact, website,
            harga, link_foto, nama_pembicara, skp, brosur;

    {
        // Every field starts empty, so data the push branch never sets (id, day, time, price,
        // speaker, SKP) shows as blank text; price then reads 'Rp. ' and SKP reads ' SKP' instead
        // of containing 'null'.
        id_seminar = "";
        judul_seminar = "";
        jenis_seminar = "";
        deskripsi = "";
        nama_tempat = "";
        alamat_tempat = "";
        bulan = "";
        tahun = "";
        tanggal = "";
        hari = "";
        waktu = "";
        contact = "";
        website = "";
        harga = "";
        link_foto = "";
        nama_pembicara = "";
        skp = "";
        brosur ="";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detais_seminar_new);
        // Parse bookkeeping happens before any data is read: it records the open from this intent,
        // makes this activity the default push target, saves the installation and logs an 'Event'
        // with Screen set to Details Seminar, all in the background.
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
        PushService.setDefaultPushCallback(this, DetailSeminar.class);
        ParseInstallation.getCurrentInstallation().saveInBackground();
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("Screen", "Details Seminar");
        ParseAnalytics.trackEventInBackground("Event", dimensions);
        // Data comes either from intent extras or from a Parse push payload
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras path: getStringExtra returns null for any absent key, and that null replaces the
        // field's empty default.
        if (intent.hasExtra("getJUDUL")) {
            id_seminar = getIntent().getStringExtra("getID");
            judul_seminar = getIntent().getStringExtra("getJUDUL");
            jenis_seminar = getIntent().getStringExtra("getJENIS");
            deskripsi = getIntent().getStringExtra("getDESKRIPSI");
            nama_tempat = getIntent().getStringExtra("getNAMA_TEMPAT");
            alamat_tempat = getIntent().getStringExtra("getALAMAT_TEMPAT");
            tanggal = getIntent().getStringExtra("getTANGGAL");
            bulan = getIntent().getStringExtra("getBULAN");
            tahun = getIntent().getStringExtra("getTAHUN");
            hari = getIntent().getStringExtra("getHARI");
            waktu = getIntent().getStringExtra("getWAKTU");
            contact = getIntent().getStringExtra("getCONTACT");
            website = getIntent().getStringExtra("getWEBSITE");
            harga = getIntent().getStringExtra("getHARGA");
            link_foto = getIntent().getStringExtra("getLINK_FOTO");
            nama_pembicara = getIntent().getStringExtra("getNama_pembicara");
            skp = getIntent().getStringExtra("getSKP");
            brosur = getIntent().getStringExtra("getBROSUR");

        }else{
            // Push path: a missing extras bundle or payload, invalid JSON or any absent key
            // throws, and the exception is swallowed. Fields assigned before the failure keep
            // their values and the rest stay empty; for example, a payload without 'deskripsi'
            // sets only the title and type.
            try {
                // Get the Push Notif-message as a JSON object.
                String jsonData = extras.getString("com.parse.Data");
                JSONObject json = new JSONObject(jsonData);
                judul_seminar = json.getString("judul_seminar");
                jenis_seminar = json.getString("jenis_seminar");
                deskripsi = json.getString("deskripsi");
                nama_tempat = json.getString("nama_tempat");
                alamat_tempat = json.getString("alamat_tempat");
                tanggal= json.getString("tanggal");
                bulan= json.getString("bulan");
                tahun= json.getString("tahun");
                contact = json.getString("contact");
                website= json.getString("website");
                link_foto = json.getString("link_foto");
                brosur = json.getString("brosur");
            } catch (Exception ignored) {

            }
        }



        // Display details in the Full Product Screen
        TextView idTxt = (TextView) findViewById(R.id.detail_id_seminar);
        TextView judulTxt = (TextView) findViewById(R.id.detail_judul_seminar);
        TextView jenisTxt = (TextView) findViewById(R.id.detail_jenis_seminar);
        TextView deskripsiTxt = (TextView) findViewById(R.id.detail_deskripsi);
        TextView nama_tempatTxt = (TextView) findViewById(R.id.detail_nama_tempat);
        TextView alamat_tempatTxt = (TextView) findViewById(R.id.detail_alamat_tempat);
        TextView tanggalTxt = (TextView) findViewById(R.id.detail_tanggal);
        TextView hariTxt = (TextView) findViewById(R.id.detail_hari);
        TextView waktuTxt = (TextView) findViewById(R.id.detail_waktu);
        TextView contactTxt = (TextView) findViewById(R.id.detail_contact);
        TextView websiteTxt = (TextView) findViewById(R.id.detail_website);
        TextView hargaTxt = (TextView) findViewById(R.id.detail_harga);
        TextView nama_pembicaraTxt = (TextView) findViewById(R.id.detail_pembicara);
        TextView skpTxt = (TextView) findViewById(R.id.detail_skp);
        ImageView link_foto_imgView = (ImageView) findViewById(R.id.detail_link_foto);

        LinearLayout holdToCall = (LinearLayout) findViewById(R.id.holdToCallSMS);
        TextView addToCalendar = (TextView) findViewById(R.id.addToCalendar);

        Glide.with(this).load(link_foto).into(link_foto_imgView);
        idTxt.setText(id_seminar);
        judulTxt.setText(judul_seminar);
        jenisTxt.setText(jenis_seminar);
        deskripsiTxt.setText(deskripsi);
        nama_tempatTxt.setText(nama_tempat);
        alamat_tempatTxt.setText(alamat_tempat);
        // The date pieces are joined with single spaces, so with all three empty the view shows
        // just two spaces.
        tanggalTxt.setText(tanggal + " " + bulan + " " + tahun);
        hariTxt.setText(hari);
        waktuTxt.setText(waktu);
        contactTxt.setText(contact);
        websiteTxt.setText(website);
        hargaTxt.setText("Rp. " + harga);
        nama_pembicaraTxt.setText(nama_pembicara);
        skpTxt.setText(skp + " SKP");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the back drawable as the Up button; pressing it arrives as android.R.id.home in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);

        FloatingActionButton shareButton = (FloatingActionButton) findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareButton();
            }
        });



        // ketika button download di klik
        download = (Button) findViewById(R.id.btnDownload);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the extras path, where a missing getBROSUR leaves brosur
                // null. The link is opened unchanged through openBrowser.
                if(brosur != null && !brosur.isEmpty()){
                    openBrowser(brosur);
                }
            }
        });





        // ketika gambar di klik
        findViewById(R.id.detail_link_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the photo URL to ZoomableImage under the ImageZoom extra.
                Intent i = new Intent(DetailSeminar.this, ZoomableImage.class);
                i.putExtra("ImageZoom", link_foto);
                startActivity(i);
            }
        });

        // ketika website di klik: buka browser atau kirim email
        websiteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (website.length() > 3 && website != "-" &&
                        (website.contains("http") || website.contains("https") || website.substring(0,3).equals("www"))) {
                    if (website.substring(0,3).equals("www")){
                        // Only this branch catches a failed startActivity, such as when no app
                        // handles the link, and it shows the exception text in a toast.
                        try {

                            openBrowser("http://" + website);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        openBrowser(website);
                    }
                } else {
                    if (website.contains("@") && website.contains(".")) {
                        openBrowser("mailto:"+website+"?subject=FAQ : "+judul_seminar+"&body=");
                    }
                }
            }
        });

        holdToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only hints at the long press; calling or texting happens through the
                // context menu registered just below.
                if (contact.length() > 0) {
                    Toast.makeText(getApplicationContext(), "Press and hold for choice action", Toast.LENGTH_SHORT).show();
                }
            }
        });
        registerForContextMenu(holdToCall);

        addToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToCalendar parses tanggal and tahun with Integer.parseInt; an empty or
                // non-numeric value adds nothing and shows a toast.
                addToCalendar(judul_seminar,alamat_tempat,deskripsi,tanggal,changeDate(bulan),tahun);
            }
        });
    }



    /**
     * Maps the month names listed in the cases to the 0-based month GregorianCalendar expects, so
     * 'Maret' gives 2. Any unmatched text, including an empty string, falls back to 0.
     */
    private int changeDate(String bulan){
        int result = 0;
        switch (bulan){
            case "Januari":
                result =0;
                break;
            case "Februari" :
                result =1;
                break;
            case "Maret" :
                result =2;
                break;
            case "April" :
                result =3;
                break;
            case "Mei" :
                result =4;
                break;
            case "Juni" :
                result =5;
                break;
            case "Juli" :
                result =6;
                break;
            case "Agustus" :
                result =7;
                break;
            case "September" :
                result=8;
                break;
            case "Oktober" :
                result =9;
                break;
            case "November" :
                result =10;
                break;
            case "Desember" :
                result =11;
                break;

        }
        return result;
    }

    /**
     * Parses the day and year first and stops with a toast if either is not a whole number. The
     * insert intent describes an all-day event whose begin and end are both local midnight of that
     * date. GregorianCalendar is lenient by default, so a day past the month's end rolls into the
     * next month.
     */
    private void addToCalendar(String title, String location, String deskripsi, String tanggal, int bulan, String tahun2){


        int tgl, thn;
        try {
            tgl = Integer.parseInt(tanggal); //day of month
            thn = Integer.parseInt(tahun2);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Unable to add: the seminar date is incomplete", Toast.LENGTH_LONG).show();
            return;
        }

        Intent calIntent = new Intent(Intent.ACTION_INSERT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.Events.TITLE, title);
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, deskripsi);

        GregorianCalendar calDate = new GregorianCalendar(thn, bulan, tgl); //month is 0-based
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calDate.getTimeInMillis());
        startActivity(calIntent);

    }

    /**
     * Opens any URI with ACTION_VIEW; it is used here for web, mailto and smsto links, so the app
     * chosen depends on the scheme.
     */
    private void openBrowser(final String link){

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivity(i);
    }
    /**
     * ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than placing the
     * call.
     */
    private void dialCall(final String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse( "tel:" + url));
        startActivity(i);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Choice Action");
        // Both items carry the clicked view's id as their item id, so only their titles tell them
        // apart in onContextItemSelected.
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "CALL");
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "SMS");
    }



    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // A CALL title dials contact and an SMS title opens an smsto link for it. Returning false
        // for anything else leaves the item to other handlers.
        if (item.getTitle() == "CALL") {
            dialCall(contact);
        }
        else if (item.getTitle() == "SMS") {
            openBrowser("smsto:" + contact);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_corner, menu);
        // Returning true makes the inflated menu_corner items show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            // The toolbar's Up button closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Shares a plain-text message of the seminar title plus fixed promotion text through the
     * system chooser.
     */
    private void shareButton() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        //set the type
        shareIntent.setType("text/plain");

        String shareMessage = judul_seminar + " - More info Get FIVE - Find Event in Dentistry on Play Store https://goo.gl/MBtlqJ";


        //add the message
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        //start the chooser for sharing
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
