/*
 * Resolves whose profile to show, sets its picture, then fetches name, email and profession from
 * the server in a background task. The id comes from the "UserId" extra, or, when that is absent,
 * from the own user's id in the Referensi preferences. Only in that own case does the picture take
 * taps, and only then does the saved path under "image_profile" in the default preferences apply.
 * Otherwise the remote profile picture for the id loads, with the sand-timer drawable shown
 * meanwhile. A picked picture is copied into app storage and its path is written to that same
 * preference key, where other screens can read it.
 */
package com.cyvilix.android;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvilix.android.utils.ImageLoader;
import com.cyvilix.android.utils.Referensi;
import com.cyvilix.android.utils.callURL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the profile of the user in the extra "UserId", or of the app's own user. On the own
 * profile a tap on the picture picks a new one from the device for the drawer header.
 */
public class Profile extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;
    private ImageView imgProfile;
    private TextView nameTxt, emailTxt, profesiTxt;
    /**
     * Resolved in onCreate before the task starts, because the background task reads it when it
     * builds the request.
     */
    private String UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        nameTxt = (TextView) findViewById(R.id.profile_name);
        emailTxt = (TextView) findViewById(R.id.profile_email);
        profesiTxt = (TextView) findViewById(R.id.profile_profesi);

        UserId = getIntent().getStringExtra("UserId");
        String imageProfile = PreferenceManager.getDefaultSharedPreferences(this).getString("image_profile", null);
        if (UserId == null) {
            UserId = getSharedPreferences(Referensi.PREF_NAME, MODE_PRIVATE).getString("UserId", "");
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("image/*");
                    startActivityForResult(pick, PICK_IMAGE);
                }
            });
        } else {
            // Another user's profile never shows the own saved picture, even when one is stored.
            imageProfile = null;
        }
        if (imageProfile != null) {
            imgProfile.setImageBitmap(BitmapFactory.decodeFile(imageProfile));
        } else {
            new ImageLoader(this).DisplayImage("https://graph.facebook.com/" + UserId + "/picture?type=normal",
                    R.drawable.timer_sand, imgProfile);
        }
        new getUser().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves both the picture and the preference as
        // they were.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picture is copied into the app's own files, so it stays when the source goes.
        File file = new File(getFilesDir(), "image_profile");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to save the picture", Toast.LENGTH_LONG).show();
            // Returning here skips the preference write, so the previous path, if there is one,
            // stays in use.
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("image_profile", file.getAbsolutePath()).apply();
        imgProfile.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Reads the user from the server; it answers "false" for an id it doesn't hold.
     */
    private class getUser extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return callURL.call(Referensi.url + "/getUser.php?UserId=" + UserId);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A failed fetch gives an empty string from callURL, which isn't valid JSON, so it
                // ends in the catch; a missing key just gives empty text through optString.
                JSONObject user = new JSONObject(result);
                nameTxt.setText(user.optString("Name"));
                emailTxt.setText(user.optString("Email"));
                profesiTxt.setText(user.optString("Profesi"));
            } catch (JSONException e) {
                // Only the name view gets the message, so for an unknown id the not-found text
                // shows with the email and profession left blank.
                nameTxt.setText(result.equalsIgnoreCase("false") ? getString(R.string.user_not_found)
                        : "Unable to fetch data from server");
            }
        }
    }
}
