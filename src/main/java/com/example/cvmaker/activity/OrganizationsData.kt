/*
 * Shows the CV's organizations as draggable cards that the user can add, delete, reorder and date,
 * then writes them back. display builds one card per stored entry through createCell, and the add
 * button appends an empty card. save walks the cards in their on-screen order, checks each with
 * hasError, then builds Organization objects. Dates pass between picker, card and model only
 * through the date fields' tags, never by parsing the visible text.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.data.Organization
import com.example.cvmaker.helper.Utils
import com.example.cvmaker.helper.formatDate
import com.jmedeisis.draglinearlayout.DragLinearLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.tomergoldst.tooltips.ToolTip
import com.whiteelephant.monthpicker.MonthPickerDialog
import java.util.Calendar

/**
 * Edits one card per organization; dateTo Long.MAX_VALUE means "Present". Each date field's tag
 * holds the chosen epoch millis, and a null tag means no date picked yet.
 */
class OrganizationsData : DataActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organizations)

        setListeners()

        display()
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<TextView>(R.id.btnAddOrganization).setOnClickListener {
            val cell = createCell()
            // The card's imgDrag view is the drag handle, so reordering starts only from that
            // icon.
            findViewById<DragLinearLayout>(R.id.organizationsLL).addDragView(cell, cell.findViewById(R.id.imgDrag))
            //scroll to bottom
            findViewById<DragLinearLayout>(R.id.organizationsLL).post {
                Utils.scrollToBottom(findViewById(R.id.scrollView))
                showTip(TIP_ITEM_REORDER, cell.findViewById(R.id.imgDrag),
                    cell.findViewById<ViewGroup>(R.id.root),
                    "Hold & Drag this to reorder", ToolTip.POSITION_RIGHT_TO)
                cell.requestFocus()
            }
        }
    }

    override fun display() {
        for (o in mCV.organizations) {
            val cell = createCell()
            // Long.MAX_VALUE as dateTo is the "Present" marker set by the present toggle in createCell.
            val isPresent = o.dateTo == Long.MAX_VALUE
            cell.findViewById<MaterialEditText>(R.id.editOrganizationName).setText(o.name)
            cell.findViewById<MaterialEditText>(R.id.orgDateFrom).setText(o.dateFrom.formatDate("MMM, yyyy"))
            cell.findViewById<MaterialEditText>(R.id.orgDateTo).setText(o.dateTo.formatDate("MMM, yyyy"))
            cell.findViewById<MaterialEditText>(R.id.orgDateTo).isEnabled = !isPresent
            cell.findViewById<ImageView>(R.id.btnPresent).setImageResource(
                if (isPresent) R.drawable.present_checked
                else R.drawable.present_not_checked
            )
            // save reads these tags, not the formatted text, so a reopened card saves its dates
            // unchanged unless new ones are picked.
            cell.findViewById<MaterialEditText>(R.id.orgDateFrom).tag = o.dateFrom
            cell.findViewById<MaterialEditText>(R.id.orgDateTo).tag = o.dateTo
            // Keeps the toggle's tag in step with its icon so the first tap in createCell's
            // listener flips it the right way.
            cell.findViewById<ImageView>(R.id.btnPresent).tag = isPresent
            findViewById<DragLinearLayout>(R.id.organizationsLL).addDragView(cell, cell.findViewById(R.id.imgDrag))
        }

        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Organizations"])
        // Puts the cursor after the title; the !! throws if sections has no Organizations entry.
        findViewById<EditText>(R.id.editSectionName).setSelection(mCV.sections["Organizations"]!!.length)
    }

    /**
     * All-or-nothing: mCV.organizations is replaced only when every card passes, so one bad card
     * leaves the saved list untouched.
     */
    override fun save(): Boolean {
        val list = ArrayList<Organization>()
        var err = false
        // Children are visited in their current order, so dragging cards changes the order of the
        // saved list.
        findViewById<DragLinearLayout>(R.id.organizationsLL).children.forEach {
            // Once err is true the || skips hasError, so only the first failing card gets error
            // markers and later cards are neither checked nor read.
            if (err || hasError(it)) err = true
            if (!err) {
                val name = it.findViewById<MaterialEditText>(R.id.editOrganizationName).text.toString()
                // These casts rely on hasError having just confirmed that both tags are set.
                val dateFrom = it.findViewById<MaterialEditText>(R.id.orgDateFrom).tag as Long
                val dateTo = it.findViewById<MaterialEditText>(R.id.orgDateTo).tag as Long
                list.add(Organization(name, dateFrom, dateTo))
            }
        }
        if (!err) {
            FA.log("Save_Data", "section", "Organizations")
            mCV.organizations.clear()
            mCV.organizations.addAll(list)

            val sectionName = findViewById<EditText>(R.id.editSectionName).text.toString()
            // A blank title such as "  " falls back to the default "Organizations".
            mCV.sections["Organizations"] = if (sectionName.isBlank()) "Organizations" else sectionName
        }
        return !err
    }

    override fun hasError(view: View): Boolean {
        var res = false
        // The three checks run independently rather than stopping at the first, so every empty
        // field on the card shows its message at once.
        if (view.findViewById<MaterialEditText>(R.id.editOrganizationName).text.isNullOrBlank()) {
            res = true
            view.findViewById<MaterialEditText>(R.id.editOrganizationName).error = "Field is empty"
        }
        // A null tag means no month was picked; the visible text is not looked at.
        if (view.findViewById<MaterialEditText>(R.id.orgDateFrom).tag == null) {
            res = true
            view.findViewById<MaterialEditText>(R.id.orgDateFrom).error = "No date"
        }
        if (view.findViewById<MaterialEditText>(R.id.orgDateTo).tag == null) {
            res = true
            view.findViewById<MaterialEditText>(R.id.orgDateTo).error = "No date"
        }
        return res
    }


    fun createCell(): View {
        // Inflated against the list for its layout params but not attached, since addDragView does
        // the attaching.
        val cell = layoutInflater.inflate(
            R.layout.item_organization,
            findViewById<DragLinearLayout>(R.id.organizationsLL),
            false
        )
        // The toggle below casts this tag to Boolean, so it must be set before the first tap.
        cell.findViewById<ImageView>(R.id.btnPresent).tag = false
        cell.findViewById<ImageView>(R.id.btnDelete).setOnClickListener(deleteListener)
        cell.findViewById<MaterialEditText>(R.id.orgDateFrom).setOnClickListener(dateListener)
        cell.findViewById<MaterialEditText>(R.id.orgDateTo).setOnClickListener(dateListener)
        cell.findViewById<ImageView>(R.id.btnPresent).setOnClickListener {
            if (it.tag as Boolean) {
                (it as ImageView).setImageResource(R.drawable.present_not_checked)
                // Unchecking clears both the end date and its tag, so hasError reports "No date"
                // until a new month is picked.
                it.tag = false
                cell.findViewById<MaterialEditText>(R.id.orgDateTo).setText("")
                cell.findViewById<MaterialEditText>(R.id.orgDateTo).tag = null
                cell.findViewById<MaterialEditText>(R.id.orgDateTo).isEnabled = true
            } else {
                (it as ImageView).setImageResource(R.drawable.present_checked)
                it.tag = true
                cell.findViewById<MaterialEditText>(R.id.orgDateTo).setText("Present")
                // Long.MAX_VALUE stores "Present"; the field is disabled so the picker cannot overwrite
                // it.
                cell.findViewById<MaterialEditText>(R.id.orgDateTo).tag = Long.MAX_VALUE
                cell.findViewById<MaterialEditText>(R.id.orgDateTo).isEnabled = false
            }
        }
        return cell
    }

    private val deleteListener = View.OnClickListener {
        // Removes the delete button's direct parent, so the button must sit directly inside the
        // card's root view.
        findViewById<DragLinearLayout>(R.id.organizationsLL).removeView(it.parent as View)
    }

    private val dateListener = View.OnClickListener {
        val today = Calendar.getInstance()
        val builder =
            MonthPickerDialog.Builder(this, { month, year ->
                today.set(year, month, 1)
                (it as MaterialEditText).setText(today.timeInMillis.formatDate("MMM, yyyy"))
                it.tag = today.timeInMillis
            }, today[Calendar.YEAR], today[Calendar.MONTH])
        builder.build().show()
    }
}
