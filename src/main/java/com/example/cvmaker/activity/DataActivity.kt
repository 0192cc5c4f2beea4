/*
 * Abstract base for screens that edit one part of the CV. It reads MyCVManager.tmpCV when the
 * instance is created. Subclasses fill the fields in display and copy them back in save. The Save
 * button persists the CV and closes the screen only when save returns true. Tooltips shown through
 * showTip appear once per key, remembered by a Pref boolean flag.
 */
package com.example.cvmaker.activity

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.cvmaker.R
import com.example.cvmaker.MasterAppCompatActivity
import com.example.cvmaker.data.CV
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.Pref
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

abstract class DataActivity : MasterAppCompatActivity() {

    /**
     * Set when the object is constructed, so it holds whatever tmpCV was at that moment.
     */
    @JvmField
    protected val mCV: CV = MyCVManager.tmpCV

    private val mToolTipsManager = ToolTipsManager()

    /**
     *
     * Add listeners for UI.
     */
    open fun setListeners() {
        // Subclasses that override this without calling super lose the banner, back and save
        // wiring.
        initBanner()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // A false result keeps the screen open and skips saveTmp, so nothing is persisted.
            if (save()) {
                MyCVManager.saveTmp()
                finish()
            }
        }
    }

    /**
     *
     * Display the CV data.
     */
    abstract fun display()

    /**
     *
     * Save data from fields to CV.
     */
    abstract fun save(): Boolean

    /**
     * The default reports no error for any view. Subclasses can override it to flag invalid input.
     */
    open fun hasError(view: View) = false

    override fun onBackPressed() {
        // Uses interstitial type 1. When an ad shows, interstitialClosed does the finish.
        if (!showInterstitial(1)) {
            finish()
        }
    }

    override fun interstitialClosed(type: Int) {
        finish()
    }

    /**
     * Runs on every focus change, including focus loss. Because of the flag check in showTip, the
     * tip still shows only once. Each subclass layout must contain editSectionName and headerCL.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        showTip(
            TIP_SECTION_NAME,
            findViewById<EditText>(R.id.editSectionName),
            findViewById<ConstraintLayout>(R.id.headerCL),
            "Click here to change section name",
            ToolTip.POSITION_ABOVE
        )
    }

    protected fun showTip(
        id: String,
        anchorView: View,
        root: ViewGroup,
        message: String,
        @ToolTip.Position gravity: Int
    ) {
        // The default of true means a key never stored counts as not yet shown. Storing false
        // afterward makes every later call do nothing.
        if (Pref.getBooleanValue(id, true)) {
            mToolTipsManager.show(
                ToolTip.Builder(
                    this,
                    anchorView,
                    root,
                    message,
                    gravity
                )
                    .setBackgroundColor(resources.getColor(R.color.orange))
                    .setTextAppearance(R.style.TooltipTextAppearance)
                    .build()
            )
            Pref.setBooleanValue(id, false)
        }
    }

    companion object {
        /**
         * Pref keys passed as the id to showTip, one per one-time tip.
         */
        const val TIP_ITEM_REORDER = "TipItemReorder"
        const val TIP_SECTION_NAME = "TipSectionName"
    }
}
