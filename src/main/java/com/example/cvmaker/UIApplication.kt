/*
 * Application entry point that measures the screen once when the process starts, then initializes
 * FA, Pref and MyCVManager in that order. getScreenSizeInInches returns a diagonal in inches. It
 * also updates WIDTH, HEIGHT, inches and scale as side effects, so these companion fields keep
 * their zero defaults until onCreate has run.
 */
package com.example.cvmaker

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.ads.events.FA
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.Pref
import kotlin.math.sqrt

class UIApplication : MultiDexApplication() {

    companion object {
        var scale = 0F

        var WIDTH: Float = 0F
        var HEIGHT: Float = 0F
        var screenInches: Double = 0.0
        var inches: Double = 0.0

        fun getScreenSizeInInches(context: Context): Double {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)


            WIDTH = windowManager.defaultDisplay.width.toFloat()
            HEIGHT = windowManager.defaultDisplay.height.toFloat()

            fun Double.pow(other: Double): Double {
                return Math.pow(this, other)
            }

            fun Double.sqrt(): Double {
                return Math.sqrt(this)
            }

            // Dividing pixels by dots per inch gives the physical inches along each side. The
            // returned diagonal comes from these defaultDisplay metrics, not from the resources
            // metrics below.
            val widthInches = displayMetrics.widthPixels / displayMetrics.densityDpi.toDouble()
            val heightInches = displayMetrics.heightPixels / displayMetrics.densityDpi.toDouble()

            val resources = context.resources
            val dm = resources.displayMetrics
            // This local shadows the companion screenInches and only feeds inches and the scale
            // choice. Example: 1600x2560 at 320 dpi gives sqrt(9113600)≈3019/320≈9.4 inches, so
            // scale becomes density×2. 1080x1920 at 480 dpi gives about 4.6 inches and leaves
            // scale at density.
            var screenInches =
                sqrt((dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels).toDouble()) / dm.densityDpi

            inches = screenInches
            scale = dm.density
            if (screenInches > 9) {
                scale *= 2

            } else if (screenInches > 6) {
                scale *= 1.5f

            }
            return (widthInches.pow(2.0) + heightInches.pow(2.0)).sqrt()
        }


    }

    override fun onCreate() {
        super.onCreate()

        screenInches = getScreenSizeInInches(applicationContext)
        FA.getInstance()
            .init(applicationContext)
        Pref.init(applicationContext)

        MyCVManager.loadAll()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

    }
}
