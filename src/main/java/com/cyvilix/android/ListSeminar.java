/*
 * Shows seminars downloaded as JSON in a list, opens a detail screen for a tapped row, and offers
 * a navigation drawer whose header shows a saved name and picture. onCreate starts the download
 * task, then binds an adapter over the same list. Pull-to-refresh swaps in a fresh list and
 * adapter and starts another download. After setup, a chained pair of tasks looks up the stored
 * user id on the server and, when the answer is "false", registers the user with the stored name
 * and email.
 */
package com.cyvilix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvilix.android.utils.Referensi;
import com.cyvilix.android.utils.callURL;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener itself, so onRefresh below runs when the user swipes the
 * list down.
 */
public class ListSeminar extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backs the list view. Row taps index into it by position, and onRefresh replaces it with a
     * new object rather than clearing it.
     */
    ArrayList<Actors> actorsList;
    /**
     * Read by the download task when it finishes, so it must point at the adapter that wraps the
     * list the task fills.
     */
    ActorAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private DrawerLayout mDrawerLayout;
    Bitmap bitmap;
    /**
     * Both addresses are built and written on background threads by the two user tasks, and each
     * holds only the last request made.
     */
    private String url = "";
    private String url2 = "";
    private SharedPreferences cyvilixPref;
    /**
     * Loaded from private preferences in onCreate before the user lookup starts, so both user
     * tasks see these values.
     */
    private String UserId = "";
    private String UserName = "";
    private String Email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_seminar);

        ParseAnalytics.trackAppOpenedInBackground(getIntent());

        PushService.setDefaultPushCallback(this, DetailSeminar.class);
        ParseInstallation.getCurrentInstallation().saveInBackground();

        Map<String, String> dimensions = new HashMap<String, String>();
        // Send a custom event
        dimensions.put("Screen", "List Seminar");
        ParseAnalytics.trackEventInBackground("Event", dimensions);

        // Must be assigned before the task is constructed, because the task copies this reference
        // into its target field at that moment.
        actorsList = new ArrayList<Actors>();
        // The task adds its rows to actorsList in onPostExecute. The adapter built below wraps this
        // same list object, so notifyDataSetChanged there makes the rows appear.
        new JSONAsyncTask().execute("http://eventhub.example/ListSeminar.php");

        ListView listview = (ListView) findViewById(R.id.list);
        // onPostExecute is queued on this same UI thread and cannot run until onCreate returns, so
        // adapter is already set when the task uses it.
        adapter = new ActorAdapter(getApplicationContext(),
                R.layout.row, actorsList);
        listview.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        // An unset value reads as an empty string, so a fresh install sends "UserId=" with nothing
        // after it.
        cyvilixPref = getSharedPreferences(Referensi.PREF_NAME, MODE_PRIVATE);
        UserId = cyvilixPref.getString("UserId", "");
        UserName = cyvilixPref.getString("UserName", "");
        Email = cyvilixPref.getString("Email", "");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Intent intent = new Intent(ListSeminar.this, DetailSeminar.class);
                // Position maps directly onto actorsList because the adapter wraps that list, and
                // every field is passed on as a String extra.
                intent.putExtra("getID", String.valueOf(actorsList.get(position).getId_seminar()));
                intent.putExtra("getJUDUL", String.valueOf(actorsList.get(position).getJudul_seminar()));
                intent.putExtra("getJENIS", String.valueOf(actorsList.get(position).getJenis_seminar()));
                intent.putExtra("getDESKRIPSI", String.valueOf(actorsList.get(position).getDeskripsi()));
                intent.putExtra("getNAMA_TEMPAT", String.valueOf(actorsList.get(position).getNama_tempat()));
                intent.putExtra("getALAMAT_TEMPAT", String.valueOf(actorsList.get(position).getAlamat_tempat()));
                intent.putExtra("getTANGGAL", String.valueOf(actorsList.get(position).getTanggal()));
                intent.putExtra("getBULAN", String.valueOf(actorsList.get(position).getBulan()));
                intent.putExtra("getTAHUN", String.valueOf(actorsList.get(position).getTahun()));
                intent.putExtra("getHARI", String.valueOf(actorsList.get(position).getHari()));
                intent.putExtra("getWAKTU", String.valueOf(actorsList.get(position).getWaktu()));
                intent.putExtra("getCONTACT", String.valueOf(actorsList.get(position).getContact()));
                intent.putExtra("getWEBSITE", String.valueOf(actorsList.get(position).getWebsite()));
                intent.putExtra("getHARGA", String.valueOf(actorsList.get(position).getHarga()));
                intent.putExtra("getLINK_FOTO", String.valueOf(actorsList.get(position).getLink_foto()));
                intent.putExtra("getNama_pembicara", String.valueOf(actorsList.get(position).getNama_pembicara()));
                intent.putExtra("getSKP", String.valueOf(actorsList.get(position).getSkp()));
                intent.putExtra("getPROVINSI", String.valueOf(actorsList.get(position).getProvinsi()));
                intent.putExtra("getKOTA", String.valueOf(actorsList.get(position).getKota()));
                intent.putExtra("getBROSUR", String.valueOf(actorsList.get(position).getBrosur()));
                startActivity(intent);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up button shows the menu icon. Its press arrives in onOptionsItemSelected as
        // android.R.id.home, which opens the drawer.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_nav_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        NavigationView navigation = (NavigationView) findViewById(R.id.navigation_view);
        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each item closes the drawer first, and every branch but home also opens another
                // screen. True is returned for any item, matched or not.
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        mDrawerLayout.closeDrawers(); // Closes navigation
                        break;
                    case R.id.profile:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(ListSeminar.this, Profile.class));
                        break;
                    case R.id.news:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(ListSeminar.this, News.class));
                        break;
                    case R.id.showMeInTalenta :
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(ListSeminar.this, ShowMeInTalentActivity.class));
                        break;
                    case R.id.setting:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(ListSeminar.this, Setting.class));
                        break;
                    case R.id.contactus:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(ListSeminar.this, ContactUs.class));
                        break;
                }
                return true;
            }
        });

        // Load Drawer
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the default preferences, a different file from the one holding the user fields
        // loaded above.
        String loadImage_profile = pref.getString("image_profile", null);
        String loadName = pref.getString("name", "Your Name");
        View header = navigation.getHeaderView(0);
        final CircleImageView imageView   = (CircleImageView) header.findViewById(R.id.nav_profile);
        final TextView nameView = (TextView) header.findViewById(R.id.nav_name);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListSeminar.this, Profile.class));
            }
        });

        // When no name is saved, getString hands back this same default literal, so the header
        // keeps its layout text.
        if (loadName != "Your Name") {
            nameView.setText(loadName);
        }

        // Without a saved path the header keeps its layout image. If decoding fails (decodeFile
        // answers null), the catch falls back to the logo.
        if (loadImage_profile!= null){
            try {
                bitmap = BitmapFactory.decodeFile(loadImage_profile);
                if (bitmap == null) throw new IOException("Undecodable picture " + loadImage_profile);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                imageView.setImageResource(R.drawable.logo);
            }

        }

        // Started last, after UserId has been read, because the lookup URL is built from it.
        new cekDataUserIfAvailable().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_corner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled ids and defers to the superclass for anything else.
        boolean handled = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                handled = true;
                break;

            case R.id.refersh :
                // Restarts the screen. Finishing and relaunching runs onCreate again, which
                // repeats the download, the header load and the user lookup.
                finish();
                Intent i = new Intent(this, ListSeminar.class);
                startActivity(i);
                handled = true;
                break;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {

        // A new list, not a cleared one. A download still running holds the old list as its
        // target, so its rows land there and never mix into this view.
        actorsList = new ArrayList<Actors>();
        new JSONAsyncTask().execute("http://eventhub.example/ListSeminar.php");

        ListView listview = (ListView) findViewById(R.id.list);
        adapter = new ActorAdapter(getApplicationContext(),
                R.layout.row, actorsList);
        listview.setAdapter(adapter);
        // stopping swipe refresh
        refreshLayout.setRefreshing(false);
    }

    /**
     * Downloads from urls[0] and, on the UI thread, appends each entry of the "data" array to the
     * actorsList of the task's start. Returns true only for HTTP 200 with JSON that parses.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        /**
         * target is fixed when the task object is created. loaded is filled off the UI thread and
         * only copied into target in onPostExecute, so the adapter's list changes only on the UI
         * thread.
         */
        ArrayList<Actors> target = actorsList, loaded = new ArrayList<Actors>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ListSeminar.this);
            dialog.setMessage("Memuat..");
            dialog.show();
            // Cancelable lets the user dismiss the dialog with back, and the download keeps
            // running either way.
            dialog.setCancelable(true);
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpGet httppost = new HttpGet(urls[0]);

                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                int status = response.getStatusLine().getStatusCode();

                // Any other status skips parsing and falls through to false with loaded still
                // empty.
                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jsono = new JSONObject(data);
                    JSONArray jarray = jsono.getJSONArray("data");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);

                        Actors actor = new Actors();
                        // getString throws JSONException for a missing key, which ends the loop,
                        // and rows built before that stay in loaded. Example: three entries where
                        // the third lacks "kota" give two rows plus the error toast.
                        actor.setId_seminar(object.getString("id_seminar"));
                        actor.setJudul_seminar(object.getString("judul_seminar"));
                        actor.setJenis_seminar(object.getString("jenis_seminar"));
                        actor.setDeskripsi(object.getString("deskripsi"));
                        actor.setNama_tempat(object.getString("nama_tempat"));
                        actor.setAlamat_tempat(object.getString("alamat_tempat"));
                        actor.setTanggal(object.getString("tanggal"));
                        actor.setBulan(object.getString("bulan"));
                        actor.setTahun(object.getString("tahun"));
                        actor.setHari(object.getString("hari"));
                        actor.setWaktu(object.getString("waktu"));
                        actor.setContact(object.getString("contact"));
                        actor.setWebsite(object.getString("website"));
                        actor.setHarga(object.getString("harga"));
                        actor.setLink_foto(object.getString("link_foto"));
                        actor.setNama_pembicara(object.getString("nama_pembicara"));
                        actor.setSkp(object.getString("skp"));
                        actor.setProvinsi(object.getString("provinsi"));
                        actor.setKota(object.getString("kota"));
                        actor.setBrosur(object.getString("brosur"));

                        loaded.add(actor);
                    }

                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Runs whether or not the download succeeded, appending whatever rows were parsed
            // before any failure.
            target.addAll(loaded);
            adapter.notifyDataSetChanged();
            dialog.cancel();

            if (result == false)
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();

        }
    }


    private class cekDataUserIfAvailable extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ListSeminar.this);
            dialog.setMessage("Mohon Menunggu...");
            dialog.show();
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // UserId is appended as stored, without URL encoding, unlike the name and email in
            // addNewUser.
            url = Referensi.url + "/getUser.php?UserId=" + UserId;

            String hasil = callURL.call(url);

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            // The server answers "false" when the user is not registered yet
            if (result.equalsIgnoreCase("false")) {
                // Registration is chained from here, so it happens only after the lookup finishes.
                // Any answer other than "false", in any letter case, skips it.
                new addNewUser().execute();
            }
        }
    }

    /**
     * Registers the user with the stored id, name and email. The server's answer is ignored beyond
     * closing the dialog.
     */
    private class addNewUser extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ListSeminar.this);
            dialog.setMessage("Add new user...");
            dialog.show();
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String hasil;
            String Name = null;
            String mail = Email;
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not reached
                // and both values are percent-encoded. For example, "New User" becomes "New+User".
                Name = URLEncoder.encode(UserName, "utf-8");
                mail = URLEncoder.encode(Email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url2 = Referensi.url + "/service.php?ct=ADDNEWUSER&UserId=" + UserId + "&Name=" + Name + "&Email=" + mail;
            hasil = callURL.call(url2);
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
        }
    }

}
