package com.cyvilix.android.utils;

import java.text.DecimalFormat;

/**
 * Shared references: the preferences file of the user's data, the server's base URL and the
 * number format of the rows.
 */
public class Referensi {

    /** Preferences file holding UserId, UserName and Email. */
    public static final String PREF_NAME = "cyvilixPref";

    /** Base of the server's pages, without the closing slash. */
    public static final String url = "http://eventhub.example";

    /** Two decimals with grouping, e.g. 2.345 gives "2.35". */
    public static String currencyFormater(Double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }
}
