/*
 * Base activity that screens extend. It runs a one-time hook on the first window focus change,
 * shows banner ad views in a holder and passes interstitial availability to LoadingManager. It
 * also runs a single-permission request flow: checkPermision stores the permission, request code,
 * messages and optional callback in fields, and onRequestPermissionsResult, the dialogs and
 * onActivityResult read them back. Because each call overwrites those fields, only the latest
 * request is tracked. Pressing back or closing an interstitial finishes the activity.
 */
package com.example.cvmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.AdsController;
import com.ads.CMSMasterAppCompatActivity;
import com.example.cvmaker.helper.LoadingManager;

public class MasterAppCompatActivity extends CMSMasterAppCompatActivity {

    //-----------------------    Permission     -------------------------
    public interface IPermissionInterface{
        /**
         * Called when the permission is already granted, is granted from the system prompt, or is
         * found granted on return from the settings screen.
         */
        void permissionAllowed();
        /**
         * Called from either dialog's negative button, or when the permission is still missing on
         * return from settings.
         */
        void permissionDenied();
    }

    /**
     * Hook that subclasses override. It runs once, on the first focus change, even if hasFocus is
     * false.
     */
    protected void onFirstInit() {
    }

    /**
     * These fields hold the request in progress. The result callbacks compare requestCode with
     * permissionCode and reuse the permission and messages stored here.
     */
    private String permission;
    private int permissionCode;
    private String message;
    private String message2;
    /**
     * Stays null after the three-argument checkPermision, so only the protected hooks fire for
     * that overload.
     */
    IPermissionInterface instance;

    boolean firstInit = true;

    boolean onBackPressed = false;
    String backActionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // For example, a first call with hasFocus true runs onFirstInit and clears the flag, so
        // later focus changes skip it.
        if (firstInit)
        {
            onFirstInit();
            firstInit = false;
        }
    }

    public boolean isFirstInit()
    {
        return firstInit;
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the default back handling never runs. The activity just closes.
        finish();
    }

    @Override
    public void interstitialClosed(int id) {
        super.interstitialClosed(id);
        // The activity closes as soon as an interstitial closes, after the base class has handled
        // it.
        finish();
    }


    @Override
    public void onPause()
    {
        super.onPause();
        LoadingManager.getInstance().onPause(this);
    }

    // -----------------------------------------------------------------
    // -------------------------   Banner   ----------------------------
    // -----------------------------------------------------------------
    FrameLayout adViewHolder;
    protected void initBanner() {
        // Must run after the layout containing adViewHolder is set. Until then adViewHolder is
        // null and bannerAvailable drops every banner.
        adViewHolder = findViewById(R.id.adViewHolder);
        adViewHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void bannerAvailable(View adView) {
        super.bannerAvailable(adView);
        if (adViewHolder == null || adView == null) {
            return;
        }
        // An Android view can have only one parent, and addView throws if the banner is still
        // attached elsewhere, so it is detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) (adView.getParent())).removeView(adView);
        }
        // Clearing the holder first keeps at most one banner inside it.
        adViewHolder.removeAllViews();
        adViewHolder.addView(adView);
        adViewHolder.setVisibility(View.VISIBLE);
        adViewHolder.invalidate();
    }

    @Override
    public void bannerUnavailable(View adView) {
        super.bannerUnavailable(adView);
        if (adViewHolder != null) {
            // Only the content is removed. The holder keeps its current visibility.
            adViewHolder.removeAllViews();
        }
    }

    // -------------------------------------------------------------------
    // -------------------    Interstitial    ----------------------------
    // -------------------------------------------------------------------
    @Override
    public void startinterstitialAvailable() {
        super.startinterstitialAvailable();
        // Passes the current startInterstitial value from AdsController along with this activity.
        LoadingManager.getInstance().startInterstitialAvaiableForActionID(this, AdsController.getInstance().startInterstitial);
    }

    @Override
    public void startinterstitialUnAvailable() {
        super.startinterstitialUnAvailable();
        LoadingManager.getInstance().startInterstitialUnavaiableForActionID(this);
    }

    //-------------------------------------------------------------------------------
    // Request Permission
    public void checkPermision(String permission, int permissionCode, String message)
    {
        // Clears any callback from an earlier request so it is not notified about this one.
        instance = null;
        this.permission = permission;
        this.permissionCode = permissionCode;
        this.message = message;
        // message must be non-null. An empty string falls back to the storage-permission text.
        if (message.equals("")) {
            this.message = getString(R.string.permission_storage);
        }
        // This overload always uses the default settings text for the "never ask again" dialog.
        this.message2 = getString(R.string.permission_storage_save_settings);
        if (ContextCompat.checkSelfPermission(MasterAppCompatActivity.this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MasterAppCompatActivity.this, new String[]{
                    permission},
                    permissionCode);
        }
        else {
            // Already granted: only the hook runs, since instance was cleared above.
            onRequestedPermission(permission, permissionCode);
        }
    }

    public void checkPermision(String permission, int permissionCode, String message, String message2, IPermissionInterface instance)
    {
        this.instance = instance;
        this.permission = permission;
        this.permissionCode = permissionCode;
        this.message = message;
        this.message2 = message2;
        if (message.equals(""))
        {
            this.message = getString(R.string.permission_storage);
        }
        // The passed message2 must also be non-null. Empty falls back to the default settings
        // text.
        if (this.message2.equals(""))
        {
            this.message2 = getString(R.string.permission_storage_save_settings);
        }
        if (ContextCompat.checkSelfPermission(MasterAppCompatActivity.this,
                permission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MasterAppCompatActivity.this, new String[] {permission}, permissionCode);
        }
        else
        {
            // When already granted, the hook runs before the callback, matching the order used
            // after a later grant.
            onRequestedPermission(permission, permissionCode);
            if (instance != null) {
                instance.permissionAllowed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array ends the method without calling either hook or the callback.
        if(grantResults.length > 0) {

            // Only the first entry is read, because each request asks for exactly one permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Results with another request code are ignored here, leaving them to super or
                // subclasses.
                if (requestCode == permissionCode){
                    onRequestedPermission(permission, permissionCode);
                    if (instance != null) {
                        instance.permissionAllowed();
                    }
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (requestCode == permissionCode) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MasterAppCompatActivity.this,
                            permission)) {
//                                            This case when you don't select "never show again"
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle(getString(R.string.permission_denied));
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asking again loops back into this method with the same code.
                                ActivityCompat.requestPermissions(MasterAppCompatActivity.this,
                                        new String[] {permission}, permissionCode);
                            }
                        });

                        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On refusal, the hook runs before the callback.
                                onDeniedPermission(permission, permissionCode);
                                if (instance != null) {
                                    instance.permissionDenied();
                                }
                            }
                        });
                        alertDialog.show();

                    } else {
//                                        The case when you select "never show again"
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle(getString(R.string.permission_denied));
                        alertDialog.setMessage(message2);
                        alertDialog.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings. Its result
                                // comes back to onActivityResult under permissionCode.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, permissionCode);
                            }
                        });

                        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDeniedPermission(permission, permissionCode);
                                if (instance != null) {
                                    instance.permissionDenied();
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen reports no grant result, so the permission state is read again here
        // instead of trusting resultCode; before any request there is no permission to read.
        if (permission != null && requestCode == permissionCode) {
            if (ContextCompat.checkSelfPermission(MasterAppCompatActivity.this,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                if (instance != null) {
                    // This denied path notifies only the callback. onDeniedPermission is not
                    // called here.
                    instance.permissionDenied();
                }
            }
            else {
                onRequestedPermission(permission, permissionCode);
                if (instance != null) {
                    instance.permissionAllowed();
                }
            }
        }
    }

    /**
     * Static, so any activity can call it.
     */
    static public void hideKeyboard(Activity activity)
    {
        InputMethodManager imm =  (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard regardless of how it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hook run on every grant path: immediate, after the prompt, or after settings. The default
     * does nothing.
     */
    protected void onRequestedPermission(String permission, int permissionCode) {

    }


    /**
     * Hook run only from the negative buttons of the two denial dialogs. The default does nothing.
     */
    protected void onDeniedPermission(String permission, int permissionCode)
    {

    }

}
