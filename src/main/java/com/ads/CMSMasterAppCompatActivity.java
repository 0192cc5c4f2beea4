/*
 * Same ad wiring as the plain-Activity base, for screens built on AppCompatActivity. On creation
 * it registers as listener of the shared AdsController, initialises it with two identifiers from
 * string resources and loads the configuration. On resume it registers and reloads again, and
 * pause and resume are forwarded to IronSource. The show methods return the controller's result
 * unchanged, and all listener callbacks are empty hooks for subclasses.
 */
package com.ads;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cvmaker.R;
import com.ironsource.mediationsdk.IronSource;

public class CMSMasterAppCompatActivity extends AppCompatActivity implements AdsController.IAdsListener {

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

  /**
   * The no-argument reward overload and the one taking an action ID reach separate controller
   * methods; the boolean is whatever the controller reports.
   */
  public boolean showReward() {
    return AdsController.getInstance().showReward();
  }

  public boolean showReward(int actionID) {
    return AdsController.getInstance().showReward(actionID);
  }


  @Override
  protected void onResume() {
    super.onResume();
    // IronSource is told of each resume here and of each pause in onPause, so the two calls stay
    // paired.
    IronSource.onResume(this);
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
