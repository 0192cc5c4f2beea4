/*
 * Wraps Firebase Analytics behind a lazily created singleton. init stores one FirebaseAnalytics
 * instance in a static field, and the static log methods send events through it. Until init has
 * run, every log call is silently dropped.
 */
package com.ads.events;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs events to Firebase Analytics.
 */

public class FA {
  private static FirebaseAnalytics mFirebaseAnalytics = null;
  private static FA instance;

  public static FA getInstance(){
    if(instance == null){
      instance = new FA();
    }
    return instance;
  }
  private FA(){}

  public void  init(Context context){
    if(mFirebaseAnalytics == null){
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
  }

  public static void log(String EVENT_NAME, Bundle params) {
    if(mFirebaseAnalytics != null && EVENT_NAME != null && params != null) {
      mFirebaseAnalytics.logEvent(EVENT_NAME, params);
    }
  }

  /**
   * With both parameter name and value present the event carries a one-entry bundle; if either is
   * null the event is still logged, with no parameters.
   */
  public static void log(String EVENT_NAME, String PARAM_NAME, String PARAM_VALUE) {
    if(mFirebaseAnalytics != null && EVENT_NAME != null) {
      if (PARAM_NAME != null && PARAM_VALUE != null) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NAME, PARAM_VALUE);
        mFirebaseAnalytics.logEvent(EVENT_NAME, bundle);
      } else {
        mFirebaseAnalytics.logEvent(EVENT_NAME, null);
      }
    }
  }
}
