package com.cyvilix.android;

import android.support.v7.app.AppCompatActivity;

/**
 * The contact screen: its action bar shows the title from the manifest.
 */
public class ContactUs extends AppCompatActivity {
}
