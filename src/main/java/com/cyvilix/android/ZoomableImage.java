package com.cyvilix.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the seminar picture given in the extra "ImageZoom" full screen; PhotoView zooms it with
 * two fingers.
 */
public class ZoomableImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomable_image);
        PhotoView photoView = (PhotoView) findViewById(R.id.imgZoom);
        // Without the fade, PhotoView gets the picture itself and keeps its zoom.
        Glide.with(this).load(getIntent().getStringExtra("ImageZoom")).dontAnimate().into(photoView);
    }
}
