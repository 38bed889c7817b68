/*
 * Needs fine-location permission. If it is already granted, the lookup starts at once; otherwise
 * it starts only from the permission callback after a grant, and a refusal leaves the list empty.
 * The lookup takes a last known location and sends it to the server with the own UserId. It then
 * fetches every stored position and hands the array, together with the own coordinates, to
 * FindDentistAdapter. The location field is shared between the lookup and the task's result step.
 */
package com.cyvilix.android;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvilix.android.utils.Referensi;
import com.cyvilix.android.utils.callURL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the device's last known location as the own user's position, then lists the dentists
 * within 5 km of it through FindDentistAdapter.
 */
public class ShowMeInTalentActivity extends AppCompatActivity {

    private ListView listView;
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        if (ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showDentists();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is accepted, and only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDentists();
        }
    }

    private void showDentists() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            // Keeps the first non-null location in provider order: once one is found, later
            // providers are skipped, and a location found by an earlier call is kept as it is.
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        // The adapter can't place a dentist without the own coordinates.
        if (location == null) {
            Toast.makeText(getApplicationContext(), R.string.no_location, Toast.LENGTH_LONG).show();
            return;
        }
        String UserId = getSharedPreferences(Referensi.PREF_NAME, MODE_PRIVATE).getString("UserId", "");
        new findDentist().execute(Referensi.url + "/service.php?ct=UPDATELOCATION&UserId=" + UserId
                + "&Latitude=" + location.getLatitude() + "&Longitude=" + location.getLongitude());
    }

    /**
     * Stores the own position on the server, then reads every user that has one.
     */
    private class findDentist extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // The update's answer is ignored, so the list is fetched even when the update failed.
            callURL.call(urls[0]);
            return callURL.call(Referensi.url + "/service.php?ct=LISTLOCATION");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An unreachable server gives an empty string, which JSONArray rejects, so the
                // toast shows and no adapter is set. location can't be null here, because
                // showDentists returns before starting the task when none was found.
                listView.setAdapter(new FindDentistAdapter(ShowMeInTalentActivity.this, new JSONArray(result),
                        location.getLatitude(), location.getLongitude()));
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }
    }
}
