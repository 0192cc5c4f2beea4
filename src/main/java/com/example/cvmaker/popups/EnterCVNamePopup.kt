package com.example.cvmaker.popups

import android.app.Activity

/**
 * Asks for the name of the CV, which also names its PDF.
 */
class EnterCVNamePopup(activity: Activity, title: String, data: String, hint: String) :
    EnterDataPopup(activity, title, data, hint)
