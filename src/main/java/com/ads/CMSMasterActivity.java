/*
 * Base activity that connects each screen to the shared AdsController singleton. On creation it
 * registers itself as the ad listener, initialises the controller with two app identifiers read
 * from string resources, and loads the ad configuration. It forwards pause and resume to
 * IronSource, the show methods just delegate and return the controller's answer, and every
 * listener callback is left empty for subclasses to override.
 */
package com.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.cvmaker.R;
import com.ironsource.mediationsdk.IronSource;

public class CMSMasterActivity extends Activity implements AdsController.IAdsListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AdsController.getInstance().setListener(this);
    AdsController.getInstance().init(this, getString(R.string.app_id), getString(R.string.iron_source_app_id));
    AdsController.getInstance().loadConfig(this);
  }

  public void showStartInterstitial() {
    AdsController.getInstance().showStartInterstitial(this);
  }

  public boolean showInterstitial(int actionID) {
    return AdsController.getInstance().showInterstitial(actionID);
  }

  public boolean showReward() {
    return AdsController.getInstance().showReward();
  }

  public boolean showReward(int actionID) {
    return AdsController.getInstance().showReward(actionID);
  }


  @Override
  protected void onResume() {
    super.onResume();
    IronSource.onResume(this);
    // The controller is a singleton shared by all activities, so this screen registers itself
    // again each time it returns to the foreground instead of relying only on the registration
    // made in onCreate.
    AdsController.getInstance().setListener(this);
    AdsController.getInstance().loadConfig(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    IronSource.onPause(this);
  }

  @Override
  public void bannerAvailable(View banner) {

  }

  @Override
  public void bannerUnavailable(View banner) {

  }

  @Override
  public void interstitalAvailable() {

  }

  @Override
  public void interstitalUnavailable() {

  }

  @Override
  public void interstitialClosed(int actionID) {

  }

  @Override
  public void rewardedSuccessfully() {

  }

  @Override
  public void rewardInterrupted() {

  }

  @Override
  public void rewardStarted() {
  }


  @Override
  public void startinterstitialAvailable() {

  }

  @Override
  public void startinterstitialUnAvailable() {

  }

  @Override
  public void startinterstitialClosed() {

  }

  @Override
  public void startinterstitialShow() {
  }
}
