/*
 * Stand-in for the Parse installation record, which is not served here: saving it sends nothing.
 */
package com.parse;

public class ParseInstallation {

    private static final ParseInstallation current = new ParseInstallation();

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    public void saveInBackground() {
    }
}
