/*
 * Shows the sections of the CV held in MyCVManager.tmpCV as a list built by CreateAdapter, and
 * links to the design and preview screens. Leaving the screen, by back or after a delete, first
 * calls showInterstitial(0). If that returns true, closing waits for interstitialClosed. Otherwise
 * the activity finishes at once. The delete button only appears when the CV being edited is
 * already in MyCVManager.list.
 */
package com.example.cvmaker.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.events.FA
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.example.cvmaker.MasterAppCompatActivity
import com.example.cvmaker.R
import com.example.cvmaker.adapters.CreateAdapter
import com.example.cvmaker.helper.MyCVManager

class CreateActivity : MasterAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create)
        // Without a CV being edited there is nothing to show, so the activity is asked to close.
        if (MyCVManager.tmpCV == null)
            finish()
        initBanner()
        findViewById<RecyclerView>(R.id.recyclerCreate).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerCreate).setHasFixedSize(true)
        // The adapter gets this activity as its context.
        findViewById<RecyclerView>(R.id.recyclerCreate).adapter = CreateAdapter(this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.btnDeleteCV).setOnClickListener { showDeletePopup() }
        findViewById<Button>(R.id.btnDesign).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    DesignActivity::class.java
                )
            )
        }
        findViewById<Button>(R.id.btnPreview).setOnClickListener {
            startActivity(Intent(this, ShareActivity::class.java))
        }
        // A CV that was never added to the saved list has nothing to delete. INVISIBLE rather than
        // GONE keeps the button's space in the layout.
        findViewById<ImageView>(R.id.btnDeleteCV).visibility =
            if (MyCVManager.list.contains(MyCVManager.tmpCV))
                View.VISIBLE
            else
                View.INVISIBLE
    }

    override fun onStart() {
        super.onStart()
        // The list is rebuilt each time the screen becomes visible again, so changes made in other
        // screens appear on return. The !! relies on the adapter set in onCreate.
        findViewById<RecyclerView>(R.id.recyclerCreate).adapter!!.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // A true result means an ad is showing, and finish is left to interstitialClosed.
        if (!showInterstitial(0)) {
            finish()
        }
    }

    private fun showDeletePopup() {
        CFAlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Do you want to delete this CV from your list?")
            .addButton(
                "Yes",
                -1,
                resources.getColor(R.color.orange),
                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { dialog: DialogInterface, _: Int ->
                FA.log("Delete_pressed", null, null)
                // The dialog is dismissed before the activity may finish, so it is not left
                // attached to a closing window.
                MyCVManager.deleteTmp(this)
                dialog.dismiss()
                if (!showInterstitial(0)) {
                    finish()
                }
            }
            .addButton(
                "No",
                -1,
                resources.getColor(R.color.orange),
                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .show()
    }

    /**
     * Completes the exit that was postponed while the interstitial was showing, whether it came
     * from back or from delete.
     */
    override fun interstitialClosed(type: Int) {
        finish()
    }
}
