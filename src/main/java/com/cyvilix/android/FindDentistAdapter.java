/*
 * Builds a list of users from a JSON array once, in the constructor. It keeps each entry whose
 * coordinates parse, whose UserId differs from the one saved in preferences and whose distance is
 * within range. Kept entries go into index-aligned parallel lists, one per field plus the distance
 * in meters, which getCount and getView read by position. getView fills a recycled row with the
 * name and km distance, email and profession, loads a Facebook Graph profile picture through
 * ImageLoader, and opens Profile with the row's user id on tap.
 */
package com.cyvilix.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilix.android.utils.FontCache;
import com.cyvilix.android.utils.ImageLoader;
import com.cyvilix.android.utils.Referensi;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists dentists within 5 km of the given location, excluding the current user.
 */
public class FindDentistAdapter extends BaseAdapter {

    /**
     * Keys into each JSON entry; USERID also names the preference holding the current user's id
     * and the extra passed to Profile.
     */
    private final String USERID = "UserId";
    private final String LASTUPDATE = "LastUpdate";
    private final String NAME = "Name";
    private final String EMAIL = "Email";
    private final String PROFESI = "Profesi";
    private final String LATITUDE = "Latitude";
    private final String LONGITUDE = "Longitude";
    /**
     * Static, so every instance shares one inflater and each constructor replaces it.
     */
    private static LayoutInflater mInflater = null;
    /**
     * Parallel lists filled together in the constructor, so one index refers to the same user in
     * each list and getCount can use arrayUserId's size. arrayDistance holds meters as text.
     */
    private ArrayList<String> arrayUserId = new ArrayList<>();
    private ArrayList<String> arrayLastUpdate = new ArrayList<>();
    private ArrayList<String> arrayName = new ArrayList<>();
    private ArrayList<String> arrayProfesi = new ArrayList<>();
    private ArrayList<String> arrayEmail = new ArrayList<>();
    private ArrayList<String> arrayLatitude = new ArrayList<>();
    private ArrayList<String> arrayLongitude = new ArrayList<>();
    private ArrayList<String> arrayDistance = new ArrayList<>();
    private Context context;
    private Double latitude, longitude;
    private ImageLoader mImageLoader;
    private Typeface fontUbuntuL, fontUbuntuB;
    private JSONArray jsonArray;
    private SharedPreferences cyvilixPref;

    public FindDentistAdapter(Context mContext, JSONArray mJsonArray, Double newLatitude, Double newLongitude) {
        context = mContext;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontUbuntuL = FontCache.get(context, "Ubuntu-L");
        fontUbuntuB = FontCache.get(context, "Ubuntu-B");
        mImageLoader = new ImageLoader(mContext);
        jsonArray = mJsonArray;
        latitude = newLatitude;
        longitude = newLongitude;
        cyvilixPref = context.getSharedPreferences(Referensi.PREF_NAME, Context.MODE_PRIVATE);

        // Reference point for all distance checks, built from the coordinates passed in.
        Location locationA = new Location("point A");

        locationA.setLatitude(latitude);
        locationA.setLongitude(longitude);

        // Filtering happens once, at construction. Later changes to jsonArray do not show until a
        // new adapter is built. A missing coordinate makes optString return "", so parseDouble
        // throws and that entry is left out.
        for(int i=0; i < jsonArray.length(); i++) {
            Location locationB = new Location("point B");
            try {
                locationB.setLatitude(Double.parseDouble(jsonArray.optJSONObject(i).optString(LATITUDE)));
                locationB.setLongitude(Double.parseDouble(jsonArray.optJSONObject(i).optString(LONGITUDE)));
            } catch (NumberFormatException e) {
                continue;
            }
            // Location.distanceTo gives meters, so the 5000 bound below is 5 km.
            double distance = locationA.distanceTo(locationB);
            // The saved id defaults to '' when none is stored and is compared ignoring case. The
            // bound is inclusive, so 4999.6 m is kept and 5000.4 m is left out.
            if(!cyvilixPref.getString(USERID, "").equalsIgnoreCase(jsonArray.optJSONObject(i).optString(USERID))
                    && distance <= 5000) {
                arrayUserId.add(jsonArray.optJSONObject(i).optString(USERID));
                arrayLastUpdate.add(jsonArray.optJSONObject(i).optString(LASTUPDATE));
                arrayName.add(jsonArray.optJSONObject(i).optString(NAME));
                arrayEmail.add(jsonArray.optJSONObject(i).optString(EMAIL));
                arrayProfesi.add(jsonArray.optJSONObject(i).optString(PROFESI));
                arrayLatitude.add(jsonArray.optJSONObject(i).optString(LATITUDE));
                arrayLongitude.add(jsonArray.optJSONObject(i).optString(LONGITUDE));
                // Stored as text and parsed back in getView.
                arrayDistance.add(distance+"");
            }
        }
    }

    @Override
    public int getCount() {
        return arrayUserId.size();
    }

    /**
     * No item objects or ids are exposed; rows are reached only by position through the parallel
     * lists.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"InflateParams", "SimpleDateFormat"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The first use of a row inflates list_dentist and caches its children in a ViewHolder
        // tag; recycled rows reuse that holder.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_dentist, null);
            holder = new ViewHolder();

            holder.imgProfile = (ImageView) convertView
                    .findViewById(R.id.imgProfile);
            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.txtTitle);
            holder.txtDetail = (TextView) convertView
                    .findViewById(R.id.txtDetail);
            holder.relParent = (RelativeLayout) convertView
                    .findViewById(R.id.relParent);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setTypeface(fontUbuntuB);
        holder.txtDetail.setTypeface(fontUbuntuL);

        // Converts meters to kilometers, so '2500.0' becomes 2.5 before Referensi.currencyFormater
        // formats it for the title.
        Double jarak = Double.parseDouble(arrayDistance.get(position)) / 1000;
        holder.txtTitle.setText(arrayName.get(position) + " (" + Referensi.currencyFormater(jarak)+" KM)");

        String detail = "Email : " + arrayEmail.get(position)
                + "\nProfesi : " + arrayProfesi.get(position);

        holder.txtDetail.setText(detail);

        // Binding the image
        int loader = R.drawable.timer_sand;
        // The picture URL is built from the row's user id on the Graph API, and timer_sand is
        // passed to ImageLoader as the loader drawable.
        String image_url = "https://graph.facebook.com/" + arrayUserId.get(position) + "/picture?type=normal";

        // ImageLoader class instance
        mImageLoader.DisplayImage(image_url, loader, holder.imgProfile);

        // The listener is set on every bind because a recycled row would otherwise keep the
        // previous row's position.
        holder.relParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Profile.class).putExtra(USERID, arrayUserId.get(position)));
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, kept in its tag so findViewById runs only when the row is inflated.
     */
    public static class ViewHolder {

        public ImageView imgProfile;
        public TextView txtTitle, txtDetail;
        public RelativeLayout relParent;
    }
}
