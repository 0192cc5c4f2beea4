/*
 * Lets the user pick a layout skin for MyCVManager.tmpCV from a horizontal strip. Picking a skin
 * updates the preview image and the in-memory skin value. finish is overridden to call saveTmp, so
 * the choice is stored on every exit. Back first tries interstitial type 2.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.MasterAppCompatActivity
import com.example.cvmaker.R
import com.example.cvmaker.adapters.LayoutSkinAdapter
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.Utils
import com.tomergoldst.tooltips.ToolTip

class DesignActivity : MasterAppCompatActivity(), LayoutSkinAdapter.ILayoutSkinAdapter {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_design)
        initBanner()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.recyclerTab).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerTab).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerTab).adapter = LayoutSkinAdapter(this)
        // Skin numbers start at 1 and adapter positions at 0, so skin 3 scrolls to position 2.
        findViewById<RecyclerView>(R.id.recyclerTab).scrollToPosition(MyCVManager.tmpCV.skin - 1)
    }

    /**
     * Callback from LayoutSkinAdapter. It only changes tmpCV in memory; saving happens in finish.
     */
    override fun onSkinSelected(skin: Int, imageRes: Int) {
        findViewById<ImageView>(R.id.imgPreview).setImageResource(imageRes)
        MyCVManager.tmpCV.skin = skin
    }

    override fun onBackPressed() {
        if (!showInterstitial(2)) {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Shown from the footer on the first focus change, then suppressed under the key
        // "TipScrollLayout".
        Utils.showTip(
            "TipScrollLayout",
            findViewById<ConstraintLayout>(R.id.footerCL),
            findViewById<ConstraintLayout>(R.id.mainCL),
            "Scroll right for more layouts",
            ToolTip.POSITION_ABOVE
        )
    }

    /**
     * Every exit path, back or after an interstitial, goes through here, so the chosen skin is
     * always saved before closing.
     */
    override fun finish() {
        MyCVManager.saveTmp()
        super.finish()
    }

    override fun interstitialClosed(type: Int) {
        finish()
    }
}
