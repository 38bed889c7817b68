/*
 * Stand-in for the upload service library, which is not served here: only the namespace that App
 * sets at start.
 */
package com.alexbbb.uploadservice;

public class UploadService {

    public static String NAMESPACE = "com.alexbbb";
}
