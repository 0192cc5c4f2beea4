package com.example.cvmaker.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.example.cvmaker.R
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

object Utils {

    /**
     * One manager for the whole app, since Utils is an object; tips from every screen go through
     * it.
     */
    private val toolTipsManager = ToolTipsManager()

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and the comparison with true gives
        // false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun scrollToBottom(scrollView: ScrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * The same one-time tip as DataActivity.showTip, for screens that are not section screens: shown
     * while the preference under id is missing or true, then that preference is set false.
     */
    fun showTip(id: String, anchorView: View, root: ViewGroup, message: String, @ToolTip.Position gravity: Int) {
        if (Pref.getBooleanValue(id, true)) {
            val context = anchorView.context
            toolTipsManager.show(
                ToolTip.Builder(context, anchorView, root, message, gravity)
                    .setBackgroundColor(context.resources.getColor(R.color.orange))
                    .setTextAppearance(R.style.TooltipTextAppearance)
                    .build()
            )
            // The preference is cleared in the same call that shows the tip, so a tip never shows
            // twice.
            Pref.setBooleanValue(id, false)
        }
    }

    /**
     * Draws the view at its whole laid-out size over a white background.
     */
    fun getBitmapFromView(view: View): Bitmap {
        // createBitmap throws when width or height is 0, so the view must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white goes first so transparent parts of the view come out white rather than
        // see-through.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }
}
