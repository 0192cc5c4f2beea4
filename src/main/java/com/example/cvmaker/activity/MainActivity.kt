/*
 * Shows the saved CVs in a horizontal list and starts the creation of a new CV. Every path into
 * CreateActivity first sets MyCVManager.tmpCV, either to a fresh CV() or, if the user chooses to
 * reuse data, to a copy of the last entry in MyCVManager.list. onStart refreshes the adapter each
 * time the screen becomes visible again.
 */
package com.example.cvmaker.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ads.events.FA
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.example.cvmaker.MasterAppCompatActivity
import com.example.cvmaker.R
import com.example.cvmaker.adapters.MyCVAdapter
import com.example.cvmaker.data.CV
import com.example.cvmaker.helper.MyCVManager
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : MasterAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initBanner()

        recyclerMain.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerMain.setHasFixedSize(true)
        recyclerMain.adapter = MyCVAdapter(this)

        btnCreate.setOnClickListener {
            // With no saved CVs there is nothing to reuse, so the popup is skipped; showPopup
            // relies on list.last(), which needs a non-empty list.
            if (MyCVManager.list.isEmpty()) {
                MyCVManager.tmpCV = CV()
                startActivity(Intent(this, CreateActivity::class.java))
            } else
                showPopup()
        }
    }

    override fun onStart() {
        super.onStart()
        // Redraws every item so that changes made on other screens appear when the user returns
        // here.
        recyclerMain.adapter!!.notifyDataSetChanged()
    }

    private fun showPopup() {
        CFAlertDialog.Builder(this)
            .setTitle("Reuse data")
            .setMessage("Do you want to reuse data from last created CV (${MyCVManager.list.last().name})?")
            .addButton(
                "Yes", -1, resources.getColor(R.color.orange),
                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { d, _ ->
                FA.log("Create_new_from_Old", null, null)
                // tmpCV is assigned before startActivity, so it already holds the copied data when
                // CreateActivity starts.
                MyCVManager.tmpCV = MyCVManager.list.last().copy(this)
                startActivity(Intent(this, CreateActivity::class.java))
                d.dismiss()
            }
            .addButton(
                "No", -1, resources.getColor(R.color.orange),
                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { d, _ ->
                MyCVManager.tmpCV = CV()
                startActivity(Intent(this, CreateActivity::class.java))
                d.dismiss()
            }.show()
    }
}
