/*
 * Sets UploadService's NAMESPACE to the app package once, when the application process starts.
 */
package com.cyvilix.android;

import android.app.Application;

import com.alexbbb.uploadservice.UploadService;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UploadService.NAMESPACE = "com.cyvilix.android";
    }
}
