/*
 * Stand-in for the MissMe ProgressDialog library, which no registry here serves: a modal progress
 * dialog that holds back the activity's back action while it is showing.
 */
package com.lmntrx.android.library.livin.missme;

import android.app.Activity;

public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Activity activity) {
        super(activity);
    }

    /** Runs the back action only when the dialog is not showing. */
    public void onBackPressed(Runnable action) {
        if (!isShowing()) action.run();
    }
}
