/*
 * Plain stand-in for Google's interstitial ad, which can't be had here: showing it shows nothing.
 */
package com.google.android.gms.ads;

public class InterstitialAd {

    public void show() {
    }
}
