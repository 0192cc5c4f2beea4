package com.example.cvmaker.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.example.cvmaker.R;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * This class is a manager of the loading screen
 * <p>
 * To dock the element inside the RelativeLayout, all values need to be set as px. The values are stored in strings.
 */
public class LoadingManager {
    private int progressBarId = -1;
    private int loadingContainerId = -1;
    private int progressTextId = -1;
    private int progressStatus = 0;
    private int marginBottomInPixels;
    private int loadingHeight;
    private int loadingWidth;
    private boolean showPercent = false;
    AlertDialog alertDialog;

    private CountDownTimer loadingTimer;
    /**
     * Also used as the bar max and as the divisor for the percent, so it must not be zero.
     */
    private int loadingDuration = 10000;
    private int loadingTick = 60;

    /**
     * The first argument is the current progress and the second is the total.
     */
    private String formatProgress  = "%1$d of %2$d";
    private String formatProgressPercent = "%1$d %%";

    // Used to bitmap on the loading imageview
    private Bitmap bmp;
    // Screen information
    private DisplayMetrics display;
    // Listener member to initialise the listener
    private ILoadingManagerCallback listener;

    private boolean isHiding = false;
    private boolean isShowing = false;
    private static LoadingManager mLoadingManagerInstance;
    private boolean isActivityPaused = false;

    // Set listener object
    public void setListener(ILoadingManagerCallback listener) {
        this.listener = listener;
    }

    // Creates an instance of {@code LoadingManager}
    public static LoadingManager getInstance() {
        // Created lazily on the first call. Every caller shares this one instance and its view ids
        // and flags.
        if (mLoadingManagerInstance == null) {
            mLoadingManagerInstance = new LoadingManager();
        }
        return mLoadingManagerInstance;
    }

    public void onPause(Activity activity) {
        // When the activity is paused cancel the loadingTimer
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }

        // remove all view added
        if (!isHiding) {
            // Skipped while a hide is in progress, because the fade's end callback clears the
            // container itself.
            clearAll(activity, activity.findViewById(loadingContainerId));
        }
        // Blocks hideLoading until cmsStarted clears this flag.
        isActivityPaused = true;
    }

    // Called when the intersttial is availiable
    public void startInterstitialAvaiableForActionID(Activity activity, InterstitialAd interstitial) {
        hideLoading(activity, true, interstitial);
    }

    // Called when the intersttial is unavailiable
    public void startInterstitialUnavaiableForActionID(Activity activity) {
        hideLoading(activity, false, null);
    }

    public void cmsStarted(Activity activity, boolean show) {
        // Resets the paused flag even when show is false, so a later hide can proceed.
        isActivityPaused = false;
        if (show)
            this.showLoading(activity);
    }

    // If activity has been created show loading
    public void onCreate(final Activity activity) {
        this.showLoading(activity);
    }

    // Load resource to be used as loading background
    private void loadResourceToImageView(String resourceName, ImageView loadingImage, Activity activity) {

        bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier(resourceName, "drawable", activity.getPackageName()));
        //check if bitmap has been loaded fine
        if (bmp != null) {
            // We need to resize bitmap with the same ratio to fit the entire screen
            float scale = Math.max((float) display.widthPixels / (float) bmp.getWidth(), (float) display.heightPixels / (float) bmp.getHeight());
            // Checked after the scale is computed. A zero size yields an infinite or NaN float
            // with no exception, and this check keeps it away from createScaledBitmap.
            if (bmp.getWidth() > 0 && bmp.getHeight() > 0) {
                // Resize the bitmap
                bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true);
                // Set the resized bitmap to the imageview
                loadingImage.setImageBitmap(bmp);
            }
        }
    }

    // Create progress bar
    private ProgressBar createProgress(final Activity activity) {

        // Create progressbar
        final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        // Set progressbar id
        progressBarId = View.generateViewId();
        progressBar.setId(progressBarId);

        // Get loading height
        String loadingHeightString = activity.getString(R.string.loading_height);
        // The resource is either a code from 1 to 6, which is mapped to a fraction of the screen
        // height, or any other integer, which is kept as a raw pixel height. For example, code 3
        // on a 2000 px screen gives 60 px. A non-numeric string throws NumberFormatException.
        loadingHeight = Integer.valueOf(loadingHeightString);
        switch (loadingHeight) {
            case 1:
                loadingHeight = (int) (display.heightPixels * 0.015);
                break;
            case 2:
                loadingHeight = (int) (display.heightPixels * 0.02);
                break;
            case 3:
                loadingHeight = (int) (display.heightPixels * 0.03);
                break;
            case 4:
                loadingHeight = (int) (display.heightPixels * 0.04);
                break;
            case 5:
                loadingHeight = (int) (display.heightPixels * 0.05);
                break;
            case 6:
                loadingHeight = (int) (display.heightPixels * 0.06);
                break;
            default:
                break;
        }

        // Get loading width
        String loadingWidthString = activity.getString(R.string.loading_width);
        // Codes 1 to 9 map to a fraction of the screen width, where a higher code means a smaller
        // fraction. Any other value is used as raw pixels. This value becomes side padding, so a
        // larger loadingWidth gives a shorter visible bar.
        loadingWidth = Integer.valueOf(loadingWidthString);
        switch (loadingWidth) {
            case 1:
                loadingWidth = (int) (display.widthPixels * 0.4);
                break;
            case 2:
                loadingWidth = (int) (display.widthPixels * 0.35);
                break;
            case 3:
                loadingWidth = (int) (display.widthPixels * 0.3);
                break;
            case 4:
                loadingWidth = (int) (display.widthPixels * 0.25);
                break;
            case 5:
                loadingWidth = (int) (display.widthPixels * 0.2);
                break;
            case 6:
                loadingWidth = (int) (display.widthPixels * 0.15);
                break;
            case 7:
                loadingWidth = (int) (display.widthPixels * 0.1);
                break;
            case 8:
                loadingWidth = (int) (display.widthPixels * 0.05);
                break;
            case 9:
                loadingWidth = (int) (display.widthPixels * 0.01);
                break;
            default:
                break;
        }


        // Create layout for the progressbar
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, loadingHeight);

        // Dock the progressbar to the bottom of the parent
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Get vertical position
        String loadingVertical = activity.getString(R.string.loading_vertical_position);
        // Codes 1 to 7 map to a bottom margin as a fraction of the screen height. For example,
        // code 4 on a 2000 px screen gives 1000 px. Other values are used as raw pixels. The same
        // value feeds the posted setY below.
        marginBottomInPixels = Integer.valueOf(loadingVertical);
        switch (marginBottomInPixels) {
            case 1:
                marginBottomInPixels = (int) (display.heightPixels * 0.97);
                break;
            case 2:
                marginBottomInPixels = (int) (display.heightPixels * 0.89);
                break;
            case 3:
                marginBottomInPixels = (int) (display.heightPixels * 0.8);
                break;
            case 4:
                marginBottomInPixels = (int) (display.heightPixels * 0.5);
                break;
            case 5:
                marginBottomInPixels = (int) (display.heightPixels * 0.2);
                break;
            case 6:
                marginBottomInPixels = (int) (display.heightPixels * 0.09);
                break;
            case 7:
                marginBottomInPixels = (int) (display.heightPixels * 0.03);
                break;
            default:
                break;
        }
        layoutParams.setMargins(0, 0, 0, marginBottomInPixels);

        // Add layout params to the progressbar
        progressBar.setLayoutParams(layoutParams);

        // Progress bar horizonatal position
        String loadingHorizontal = activity.getString(R.string.loading_horizontal_position);
        int loadingHorizontalPosition = Integer.valueOf(loadingHorizontal);
        switch (loadingHorizontalPosition) {
            case 1:
                // progressbar is on the left side
                progressBar.setPadding((int) convertDpToPixel(5f), 0, loadingWidth * 2, 0);
                break;
            case 2:
                // progressbar is centered
                progressBar.setPadding(loadingWidth, 0, loadingWidth, 0);
                break;
            case 3:
                // progressbar is on the right side
                progressBar.setPadding(loadingWidth * 2, 0, (int) convertDpToPixel(5f), 0);
                break;
        }

        progressBar.setIndeterminate(false);
        progressBar.setMax(loadingDuration);
        progressBar.setProgress(0);

        // Set the progress drawable
        Drawable progressBarDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.loading_style_horizontal, null);
        progressBar.setProgressDrawable(progressBarDrawable);

        // Consume clicks so they don't reach the views below
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally left blank
            }
        });


        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, because the bar's height is only known once it has been
                // measured. It pins the bar's top edge explicitly. For example, with a 2000 px
                // screen, a 40 px bar and a 180 px margin, y = 2000 - 40 - 180 = 1780.
                progressBar.setY(display.heightPixels - progressBar.getHeight() - marginBottomInPixels);
            }
        });

        return progressBar;
    }

    // Creates image
    private ImageView createLoadingBgImage(final Activity activity) {
        // Create new image view
        ImageView loadingImage = new ImageView(activity);
        loadingImage.setId(View.generateViewId());
        // Set image size
        loadingImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Image view scale type
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Consume clicks so they don't reach the views below
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally left blank
            }
        });

        // First use loading splash image, if this is not available we'll use AndroidV
        if (activity != null && activity.getResources().getIdentifier("loading_splash", "drawable", activity.getPackageName()) != 0) {
            loadResourceToImageView("loading_splash", loadingImage, activity);
        } else if (activity != null && activity.getResources().getIdentifier("android_v", "drawable", activity.getPackageName()) != 0) {
            loadResourceToImageView("android_v", loadingImage, activity);
        }
        // If none of the images are available the background would be black
        else {
            loadingImage.setBackgroundColor(Color.parseColor("#000000"));
        }

        return loadingImage;
    }

    // Shows a RelativeLayout containing like the loading Screen
    private void showLoading(Activity activity) {
        // Proceed if the internet connection is available otherwise, quit the process. If a loading screen is already showing, don't
        //create it again.
        if (!Utils.INSTANCE.isNetworkAvailable(activity) || isShowing) {
            if (!Utils.INSTANCE.isNetworkAvailable(activity)) {
                if (listener != null) {
                    listener.onLoadingHidden();
                }
            }
            return;
        }

        // Get screen information
        display = activity.getResources().getDisplayMetrics();
        // Set before any views are built, so a re-entrant call returns early instead of stacking a
        // second overlay.
        isShowing = true;

        // Entire screen container
        RelativeLayout loadingView = new RelativeLayout(activity);
        loadingContainerId = View.generateViewId();
        loadingView.setId(loadingContainerId);


        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Consume clicks so they don't reach the views below
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally left blank
            }
        });


        loadingView.addView(createLoadingBgImage(activity));

        // Create progressbar
        loadingView.addView(createProgress(activity));

        // Create loading text
        TextView loadingTextLabel = new TextView(activity);
        // Loading text color
        loadingTextLabel.setTextColor(ContextCompat.getColor(activity, R.color.loading_loading_text));
        // Now, text views
        String loadingText = activity.getString(R.string.loading_loading_text_position);
        int loadingTextPosition = Integer.valueOf(loadingText);
        createTextView(activity, loadingTextLabel, loadingTextPosition);
        loadingView.addView(loadingTextLabel);

        // Create progress text view
        TextView progressTextLabel = new TextView(activity);
         // Loading text color
        progressTextLabel.setTextColor(ContextCompat.getColor(activity, R.color.loading_progress_text));
        progressTextId = View.generateViewId();
        progressTextLabel.setId(progressTextId);

        // Now, text views
        String progressText = activity.getString(R.string.loading_progress_text_position);
        int progressTextPosition = Integer.valueOf(progressText);
        createTextView(activity, progressTextLabel, progressTextPosition);

        String textStyle = activity.getString(R.string.loading_progress_text_style);
        if (textStyle.equalsIgnoreCase("1")) {
            // progress text is a percent
            showPercent = true;
        }
        loadingView.addView(progressTextLabel);


        // finally add hole screen Loading
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        ((ViewGroup) viewGroup.getChildAt(0)).addView(loadingView);

        // Called after the views are attached, because it looks them up by id through the
        // activity.
        startAnimationOfProgress(activity);
    }

    // Creates a textview
    private void createTextView(Activity activity, TextView textView, int align) {
        textView.setMaxLines(1);
        textView.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);

        // Codes for text placement: 0 hides the view with a zero size, and any other value keeps
        // the wrap_content size with only the left and right alignment rules.
        switch (align) {
            case 0:
                // hidden
                layoutParams = new RelativeLayout.LayoutParams(0, 0);
                break;
            case 1:
                // above the progressbar
                layoutParams.addRule(RelativeLayout.ABOVE, progressBarId);
                break;
            case 2:
                // middle
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, progressBarId);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, progressBarId);
                break;
            case 3:
                // bottom
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, progressBarId);
                // A top margin equal to the bar height places the text just below the bar.
                layoutParams.setMargins(0, loadingHeight, 0, 0);
                break;
        }

        // Progress bar horizontal position
        String loadingHorizontal = activity.getString(R.string.loading_horizontal_position);
        int loadingHorizontalPosition = Integer.valueOf(loadingHorizontal);
        switch (loadingHorizontalPosition) {
            case 1:
                // progressbar is on the left side
                textView.setPadding((int) convertDpToPixel(5f), 0, loadingWidth * 2, 0);
                break;
            case 2:
                // progressbar is centered
                textView.setPadding(loadingWidth, 0, loadingWidth, 0);
                break;
                case 3:
                // progressbar is on the right side
                textView.setPadding(loadingWidth * 2, 0, (int) convertDpToPixel(5f), 0);
                break;
        }
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, progressBarId);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, progressBarId);
        textView.setLayoutParams(layoutParams);
        textView.setText(activity.getString(R.string.loading_loading_text));

        // Text size
        String loadingHeightString = activity.getString(R.string.loading_height);
        // Text size follows the same height code. A raw pixel height outside 1 to 6 leaves the
        // default text size.
        switch (Integer.valueOf(loadingHeightString)) {
            case 1:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                break;
            case 2:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case 3:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 4:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case 5:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 6:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
        }
    }

    // Start progress bar animation
    private void startAnimationOfProgress(final Activity activity) {
        final ProgressBar progressBar = activity.findViewById(progressBarId);
        final TextView progressText = activity.findViewById(progressTextId);
        if (progressBar != null) {
            progressStatus = 0;
            // Cancels any earlier timer so two timers cannot advance the same bar.
            if (loadingTimer != null) {
                loadingTimer.cancel();
            }

            // Start loading timer
            loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Progress advances by a fixed 60 per tick rather than from
                    // millisUntilFinished, so it tracks the tick count. A late or skipped tick
                    // makes it lag behind real time. The guard below keeps it from exceeding the
                    // bar max of loadingDuration.
                    progressStatus += loadingTick;
                    if (progressStatus <= loadingDuration) {
                        progressBar.setProgress(progressStatus);
                    }
                    if (progressText!= null) {
                        if (showPercent)
                            progressText.setText(String.format(Locale.US, formatProgressPercent, (progressStatus * 100) / loadingDuration));
                        else
                            progressText.setText(String.format(Locale.US, formatProgress, progressStatus, loadingDuration));
                    }
                }

                //When timer finishes tore the loading screen
                public void onFinish() {
                    hideLoading(activity, false, null);
                }
            }.start();

        }
    }

    // Hides the loading screen, showing the interstitial if it is loaded
    private void hideLoading(final Activity activity, final boolean isInterstitialLoaded, final InterstitialAd interstitialAd) {
        // Proceed if loading screen is not being hide and loading screen is being shown
        if (isHiding || !isShowing || isActivityPaused || activity.isFinishing()) {
            clearAll(activity, activity.findViewById(loadingContainerId));
            return;
        }

        final ProgressBar progressBar = activity.findViewById(progressBarId);
        final TextView progressText = activity.findViewById(progressTextId);
        // Set we're proceeding hiding of loading screen
        isHiding = true;

        if (loadingTimer != null) {
            loadingTimer.cancel();
        }

        // Initilise values for ValueAnimator
        int initialProgress = 50;
        int finalProgress = 100;

        if (progressBar != null) {
            initialProgress = progressBar.getProgress();
            finalProgress = progressBar.getMax();
        }
        // Animates from wherever the timer left the bar up to its max over one second. The 50 to
        // 100 range is only a fallback used when the bar is not found.
        ValueAnimator animator = ValueAnimator.ofInt(initialProgress, finalProgress);
        animator.setDuration(1000);
        // When the progress is complete, show the ad and fade out
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dropping listeners keeps this end handler from running again.
                animator.removeAllListeners();


                // If the interstiatial is loded show ad
                if (isInterstitialLoaded) {

                    // Show the interstitial ad if it is not fist time
                    if (!Pref.Companion.getBooleanValue(Pref.FIRST_TIME, true)) {
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                    }
                    Pref.Companion.setBooleanValue(Pref.FIRST_TIME, false);


                    // Fade out the loading after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateLoadingContainer(activity);
                        }

                    }, 500); // delay
                } else {
                    // Otherwise no ad is shown and simply remove the loading
                    animateLoadingContainer(activity);
                    // Notified right after the fade starts, not after it ends.
                    if (listener != null) {
                        listener.onLoadingHidden();
                    }
                }
            }
        });

        // Update progress bar
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (progressBar != null) {
                    progressBar.setProgress((Integer) animation.getAnimatedValue());
                }
                if (progressText != null) {
                    if (showPercent)
                        progressText.setText(String.format(Locale.US, formatProgressPercent, ((Integer) animation.getAnimatedValue() * 100) / loadingDuration));
                    else
                        progressText.setText(String.format(Locale.US, formatProgress, (Integer) animation.getAnimatedValue(), loadingDuration));
                }
            }
        });
        animator.start();
    }

    // Fades out the loading container and then removes it
    private void animateLoadingContainer(final Activity activity) {
        if (!activity.isFinishing()) {
            final RelativeLayout loadingContainerR = activity.findViewById(loadingContainerId);
            if (loadingContainerR != null) {
                loadingContainerR.animate().
                        alpha(0f).
                        setDuration(300).
                        setInterpolator(new LinearInterpolator()).
                        setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The listener is cleared because the view's animator is reused by
                                // later animate() calls.
                                loadingContainerR.animate().setListener(null);
                                clearAll(activity, loadingContainerR);
                            }
                        });
                loadingContainerR.animate().start();
            }
        }
    }

    // Removes the loading container and resets the state
    private void clearAll(Activity activity, RelativeLayout container) {
        // The flags are reset even when the container is missing, so a later showLoading can run.
        if (container != null) {
            // remove all view
            container.removeAllViews();

            // Recycle bitmap
            if (bmp != null) {
                // The bitmap is recycled only after its views are removed, so no view still draws
                // it.
                bmp.recycle();
                bmp = null;
            }
            container.setVisibility(View.GONE);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            ((ViewGroup) viewGroup.getChildAt(0)).removeView(container);

        }

        // Reset member values
        isHiding = false;
        isShowing = false;
    }

    // Converts dp to pixels
    private float convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Uses system metrics, not the activity's. For example, 5 dp at 420 dpi gives 5 * 2.625 =
        // 13.125, which rounds to 13 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    // Showing consent alert dialog
    public void showConsent(final Activity activity, final String privacyPolicyUrl) {
        // show loading
        showLoading(activity);

        // If loading timer is still running cancel
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }

        // If alert dialog is null, or was built for another activity, instantiate
        if (alertDialog == null || alertDialog.getOwnerActivity() != activity) {
            //Uses the Holo Dialog theme
            alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)).create();
            alertDialog.setOwnerActivity(activity);
            // Set title
            alertDialog.setTitle(activity.getString(R.string.ppTitle));
            // Set text message
            TextView title = new TextView(activity);
            title.setPadding(dpToPx(20), 0, dpToPx(20), 0);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setText(activity.getString(R.string.ppMesage));
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            alertDialog.setView(title);


            // Agree: remove the loading and show it again
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ppAgreeBtn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing first resets isShowing, which lets showLoading build a fresh
                    // overlay and restart the timer.
                    clearAll(activity, activity.findViewById(loadingContainerId));
                    // Show the loading screen
                    showLoading(activity);
                    alertDialog.dismiss();
                }
            });

            // Go the privacy policy page
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.ppPolicyBtn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty URL makes this button do nothing.
                    if (privacyPolicyUrl.length() > 0) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                            activity.startActivity(browserIntent);
                        } catch (Exception e) {
                            //Added as an general exception should an error occur
                        }
                    }
                }
            });
            // The dialog can only be closed through its buttons.
            alertDialog.setCancelable(false);
        }

        // If alertDialog is not showing show it
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    // Converts the given value to pixel
    static int dpToPx(int dp) {
        // Truncates rather than rounds. For example, 20 dp at density 2.625 gives 52 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    interface ILoadingManagerCallback {
        void onLoadingHidden();
    }
}
