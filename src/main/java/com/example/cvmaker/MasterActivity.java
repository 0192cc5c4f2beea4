/*
 * Common base for the app's screens, adding UI behaviour on top of the ad-aware activity. It runs
 * a one-time hook when the window first gains focus, places banner views delivered by the ad
 * controller into a holder view, and forwards start-interstitial availability to LoadingManager.
 * It also runs a runtime-permission flow: checkPermision stores the permission, request code,
 * dialog texts and optional callback in fields, then either requests the permission or reports it
 * granted at once. onRequestPermissionsResult and onActivityResult read those same fields to
 * report a grant, ask again with a rationale, or send the user to the app's settings screen.
 */
package com.example.cvmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.AdsController;
import com.ads.CMSMasterActivity;
import com.example.cvmaker.helper.LoadingManager;

public class MasterActivity extends CMSMasterActivity {


  FrameLayout adViewHolder;
  /**
   * Starts true and is cleared after the first focus gain, so onFirstInit runs once per activity
   * instance.
   */
  boolean firstInit = true;
  /**
   * When set, the next closed interstitial finishes the activity; interstitialClosed clears it
   * first.
   */
  boolean onBackPressed = false;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Runs onFirstInit on the first focus gain only; the flag is cleared after the hook, so later
   * focus changes, such as a dialog closing, do not run it again.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (firstInit) {
      onFirstInit();
      firstInit = false;
    }
  }

  public boolean isFirstInit() {
    return this.firstInit;
  }

  protected void onFirstInit() {
  }

  /**
   * Back always closes this screen directly, skipping the default handling.
   */
  @Override
  public void onBackPressed() {
    this.finish();
  }

  @Override
  public void interstitialClosed(int actionId) {
    super.interstitialClosed(actionId);
    if (this.onBackPressed) {
      this.onBackPressed = false;
      this.finish();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    LoadingManager.getInstance().onPause(this);
  }


  /**
   * Subclasses must call this after setContentView with a layout containing adViewHolder; until
   * then adViewHolder is null and bannerAvailable ignores banners.
   */
  protected void initBanner() {
    adViewHolder = findViewById(R.id.adViewHolder);
    adViewHolder.setVisibility(View.VISIBLE);
  }

  @Override
  public void bannerAvailable(View banner) {
    if (adViewHolder != null && banner != null) {
      // A view can have only one parent, so a banner still attached to an earlier holder is
      // detached first; addView would otherwise throw.
      if (banner.getParent() != null) {
        ((ViewGroup) banner.getParent()).removeView(banner);
      }

      // Clearing first keeps at most one banner in the holder.
      adViewHolder.removeAllViews();
      adViewHolder.addView(banner);
      adViewHolder.setVisibility(View.VISIBLE);
      adViewHolder.invalidate();
    }

  }

  @Override
  public void bannerUnavailable(View banner) {
    super.bannerUnavailable(banner);
    if (adViewHolder != null) {
      adViewHolder.removeAllViews();
    }
  }

  @Override
  public void startinterstitialAvailable() {
    super.startinterstitialAvailable();
    // Reads the controller's public startInterstitial field at callback time and hands it to
    // LoadingManager together with this activity.
    LoadingManager.getInstance().startInterstitialAvaiableForActionID(this, AdsController.getInstance().startInterstitial);
  }

  @Override
  public void startinterstitialUnAvailable() {
    super.startinterstitialUnAvailable();
    LoadingManager.getInstance().startInterstitialUnavaiableForActionID(this);
  }

  /**
   * The fields below hold the state of the permission request in progress; a new checkPermision
   * call overwrites them, so only the latest request code is matched in the result callbacks.
   */
  IPermissionInterface instance;
  private String permission;
  private int permissionCode;
  private String message, message2;

  /**
   * Variant without a callback: it clears any earlier callback, falls back to the
   * storage-permission text when message is empty (message must not be null), and always uses the
   * default settings text as the second message. If the permission is already granted,
   * onRequestedPermission runs immediately without a system request.
   */
  public void checkPermision(String permission, int permissionCode, String message) {
    instance = null;
    this.permission = permission;
    this.permissionCode = permissionCode;
    this.message = message;

    if (message.equals("")) {
      this.message = getString(R.string.permission_storage);
    }
    this.message2 = getString(R.string.permission_storage_save_settings);
    if (ContextCompat.checkSelfPermission(this,
        permission)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          new String[]{permission},
          permissionCode);
    } else {
      onRequestedPermission(permission, permissionCode);
    }
  }

  protected void onRequestedPermission(String permission, int permissionCode) {

  }

  protected void onDeniedPermission(String permission, int permissionCode) {

  }

  /**
   * Same flow with both dialog texts and a callback; each empty text is replaced by its default.
   * When the permission is already held, onRequestedPermission runs first and then
   * permissionAllowed.
   */
  public void checkPermision(String permission, int permissionCode, String message, String message2, IPermissionInterface instance) {
    this.instance = instance;
    this.permission = permission;
    this.permissionCode = permissionCode;
    this.message = message;
    this.message2 = message2;

    if (message.equals("")) {
      this.message = getString(R.string.permission_storage);
    }
    if (message2.equals("")) {
      this.message2 = getString(R.string.permission_storage_save_settings);
    }

    if (ContextCompat.checkSelfPermission(this,
        permission)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          new String[]{permission},
          permissionCode);
    } else {
      onRequestedPermission(permission, permissionCode);
      if (this.instance != null) {
        this.instance.permissionAllowed();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is read, since checkPermision always requests a single permission; an
    // empty array, which the platform delivers when the request is cancelled, is ignored.
    if (grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Results for request codes other than the stored one are ignored, for example one from an
        // earlier request that a later checkPermision overwrote.
        if (requestCode == this.permissionCode) {
          onRequestedPermission(permission, permissionCode);
          if (this.instance != null) {
            this.instance.permissionAllowed();
          }
        }
      } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        if (requestCode == this.permissionCode) {
          // A true rationale means the user denied without choosing never to be asked again, so
          // the dialog offers to request once more. False after a denial means further requests
          // would be refused without a prompt, so the user is sent to the settings screen instead.
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,
                      int id) {
                    // Asking again comes back into this callback with the same stored code.
                    ActivityCompat.requestPermissions(MasterActivity.this,
                        new String[]{permission},
                        permissionCode);
                  }
                });
            builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,
                      int id) {
                    onDeniedPermission(permission, permissionCode);
                    if (instance != null) {
                      instance.permissionDenied();
                    }

                  }
                });
            builder.show();
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(message2);
            builder.setPositiveButton(getString(R.string.goToSettings),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,
                      int id) {
                    // The settings screen is opened for result with the permission code, so
                    // onActivityResult can check the permission again when the user returns.
                    Intent intent = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, permissionCode);
                  }
                });
            builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,
                      int id) {
                    onDeniedPermission(permission, permissionCode);
                    if (instance != null) {
                      instance.permissionDenied();
                    }

                  }
                });
            builder.show();
          }
        }
      }
    }
  }

  /**
   * Unlike the dialog paths, a denial found here calls only the callback and not
   * onDeniedPermission.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result code from settings is ignored; the real permission state is checked directly
    // instead, once a permission has been requested.
    if (permission != null && requestCode == permissionCode) {
      if (ContextCompat.checkSelfPermission(this,
          permission)
          != PackageManager.PERMISSION_GRANTED) {
        if (instance != null) {
          instance.permissionDenied();
        }

      } else {
        onRequestedPermission(permission, permissionCode);
        if (instance != null) {
          instance.permissionAllowed();
        }

      }
    }
  }


  public interface IPermissionInterface {

    void permissionAllowed();

    void permissionDenied();
  }

  /**
   * Static, so any activity can call it, not only subclasses; a flags value of 0 asks for the
   * keyboard to be hidden with no extra conditions.
   */
  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
        Activity.INPUT_METHOD_SERVICE);
    //Find the currently focused view, so we can grab the correct window token from it.
    View view = activity.getCurrentFocus();
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
      view = new View(activity);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

}
