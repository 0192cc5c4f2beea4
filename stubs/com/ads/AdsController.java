/*
 * Plain stand-in for the ad mediation service, which can't be had here: it has no ads, so every
 * show answers false and each screen takes its no-ad path.
 */
package com.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

public class AdsController {

    public interface IAdsListener {
        void bannerAvailable(View banner);

        void bannerUnavailable(View banner);

        void interstitalAvailable();

        void interstitalUnavailable();

        void interstitialClosed(int actionID);

        void rewardedSuccessfully();

        void rewardInterrupted();

        void rewardStarted();

        void startinterstitialAvailable();

        void startinterstitialUnAvailable();

        void startinterstitialClosed();

        void startinterstitialShow();
    }

    private static AdsController instance;

    /** The start interstitial; there is none. */
    public InterstitialAd startInterstitial;

    public static AdsController getInstance() {
        if (instance == null) instance = new AdsController();
        return instance;
    }

    /**
     * The listener is not kept, so none of its callbacks ever fire here.
     */
    public void setListener(IAdsListener listener) {
    }

    public void init(Activity activity, String appId, String ironSourceAppId) {
    }

    public void loadConfig(Activity activity) {
    }

    public void showStartInterstitial(Activity activity) {
    }

    public boolean showInterstitial(int actionID) {
        return false;
    }

    public boolean showReward() {
        return false;
    }

    public boolean showReward(int actionID) {
        return false;
    }
}
