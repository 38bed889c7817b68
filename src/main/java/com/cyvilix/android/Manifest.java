/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.cyvilix.android;

public final class Manifest {
    public static final class permission {
		public static final String MAPS_RECEIVE = "com.cyvilix.android.permission.MAPS_RECEIVE";
	}
}
