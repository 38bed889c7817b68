/*
 * Stand-in for the Parse push service, which is not served here: no push ever arrives, so the
 * default callback is only accepted.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
