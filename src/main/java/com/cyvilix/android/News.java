package com.cyvilix.android;

import android.support.v7.app.AppCompatActivity;

/**
 * The news screen: its action bar shows the title from the manifest.
 */
public class News extends AppCompatActivity {
}
