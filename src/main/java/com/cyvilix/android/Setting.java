package com.cyvilix.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the name in the default preferences ("name"), which the drawer header shows.
 */
public class Setting extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
    }
}
