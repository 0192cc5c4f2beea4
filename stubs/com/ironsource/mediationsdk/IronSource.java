/*
 * Plain stand-in for the IronSource ad SDK, which can't be had here: it follows no lifecycle.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
