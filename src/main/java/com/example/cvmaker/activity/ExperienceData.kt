/*
 * Lets the user edit the experience entries of mCV as a reorderable list of cells inside a
 * DragLinearLayout, and writes them back on save. display builds one cell per stored entry, and
 * the add button appends a blank one. save walks the layout's children in their current, possibly
 * dragged, order. Each cell keeps its state in view tags: both date fields hold -1L until a month
 * is picked, Long.MAX_VALUE marks the end date as current, and btnPresent holds a Boolean.
 * hasError and save read those tags, so every cell must come from createCell for its defaults to
 * be set.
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
import com.example.cvmaker.data.Experience
import com.example.cvmaker.helper.Utils
import com.example.cvmaker.helper.formatDate
import com.jmedeisis.draglinearlayout.DragLinearLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.tomergoldst.tooltips.ToolTip
import com.whiteelephant.monthpicker.MonthPickerDialog
import java.util.ArrayList
import java.util.Calendar

class ExperienceData : DataActivity() {
    /**
     * Removes the whole cell, which relies on the delete button being a direct child of the cell
     * view.
     */
    private val deleteListener = View.OnClickListener {
        val layout = findViewById<DragLinearLayout>(R.id.experienceLL)
        layout.removeView(it.parent as View)
    }

    /**
     * Both date fields of every cell share this listener, and the clicked view is the field that
     * receives the result.
     */
    private val dateListener = View.OnClickListener {
        // The calendar starts at the current time, so the picker opens on the current month and
        // year.
        val c = Calendar.getInstance()
        MonthPickerDialog.Builder(
            this,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
                c.set(selectedYear, selectedMonth, 1)
                (it as MaterialEditText).setText(c.timeInMillis.formatDate("MMM, yyyy"))
                // save and hasError read the tag, not the text, so the tag must be set together
                // with the text.
                it.tag = c.timeInMillis
            },
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH)
        )
            .build()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_experience)

        findViewById<DragLinearLayout>(R.id.experienceLL).setContainerScrollView(findViewById(R.id.scrollView))

        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()

        findViewById<TextView>(R.id.btnAddExperience).setOnClickListener {
            val cell = createCell()
            findViewById<DragLinearLayout>(R.id.experienceLL).addDragView(cell, cell.findViewById(R.id.imgDrag))
            // Posting defers the scroll and tooltip until the new cell has been laid out, so the
            // bottom the view scrolls to includes the cell.
            findViewById<DragLinearLayout>(R.id.experienceLL).post {
                Utils.scrollToBottom(findViewById(R.id.scrollView))
                val imgDrag = cell.findViewById<View>(R.id.imgDrag)
                val root = cell.findViewById<ViewGroup>(R.id.root)
                showTip(TIP_ITEM_REORDER, imgDrag, root, "Hold & Drag this to reorder", ToolTip.POSITION_RIGHT_TO)
                cell.requestFocus()
            }
        }
    }

    override fun display() {
        // Each cell starts with the -1L defaults from createCell, which the stored values then
        // replace.
        for (experience in mCV.experience) {
            val cell = createCell()
            val btnPresent = cell.findViewById<ImageView>(R.id.btnPresent)
            // Long.MAX_VALUE as end date marks a current position
            val present = experience.dateTo == Long.MAX_VALUE

            cell.findViewById<MaterialEditText>(R.id.editCompany).setText(experience.companyName)
            cell.findViewById<MaterialEditText>(R.id.editPosition).setText(experience.position)
            cell.findViewById<MaterialEditText>(R.id.expDateFrom).setText(experience.dateFrom.formatDate("MMM, yyyy"))
            cell.findViewById<MaterialEditText>(R.id.expDateTo).setText(experience.dateTo.formatDate("MMM, yyyy"))
            // A current position locks the end field, so only btnPresent can change it.
            cell.findViewById<MaterialEditText>(R.id.expDateTo).isEnabled = !present
            btnPresent.setImageResource(
                if (present)
                    R.drawable.present_checked
                else
                    R.drawable.present_not_checked
            )
            cell.findViewById<MaterialEditText>(R.id.editExperienceDescription).setText(experience.description)

            // The tags follow the stored values, so an entry saved again unchanged passes hasError
            // and round-trips to the same numbers.
            cell.findViewById<MaterialEditText>(R.id.expDateFrom).tag = experience.dateFrom
            cell.findViewById<MaterialEditText>(R.id.expDateTo).tag = experience.dateTo
            btnPresent.tag = present

            findViewById<DragLinearLayout>(R.id.experienceLL).addDragView(cell, cell.findViewById(R.id.imgDrag))
        }

        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Experience"])
        // The cursor is placed at the end of the section name. The !! throws if mCV.sections has
        // no "Experience" key.
        findViewById<EditText>(R.id.editSectionName).setSelection(mCV.sections["Experience"]!!.length)
    }

    override fun save(): Boolean {
        val experienceList = ArrayList<Experience>()
        var error = false

        // Children are read in their on-screen order, so a drag reorder is what gets saved.
        for (cell in findViewById<DragLinearLayout>(R.id.experienceLL).children) {
            // Once one cell fails, the short-circuit skips hasError and collection for all later
            // cells, so they are neither checked nor marked.
            error = error || hasError(cell)

            if (!error) {
                val company = cell.findViewById<MaterialEditText>(R.id.editCompany).text.toString()
                val position = cell.findViewById<MaterialEditText>(R.id.editPosition).text.toString()
                val description = cell.findViewById<MaterialEditText>(R.id.editExperienceDescription).text.toString()
                val dateFrom = cell.findViewById<MaterialEditText>(R.id.expDateFrom).tag as Long
                val dateTo = cell.findViewById<MaterialEditText>(R.id.expDateTo).tag as Long

                experienceList.add(
                    Experience(
                        company,
                        position,
                        description,
                        dateFrom,
                        dateTo
                    )
                )
            }
        }

        // mCV changes only when every cell passed, so a failed save leaves the stored list as it
        // was.
        if (!error) {
            FA.log("Save_Data", "section", "Experience")
            mCV.experience.clear()
            mCV.experience.addAll(experienceList)

            val sectionName = findViewById<EditText>(R.id.editSectionName).text.toString()
            // A blank section name falls back to "Experience".
            mCV.sections["Experience"] =
                if (sectionName.isBlank())
                    "Experience"
                else
                    sectionName
        }

        return !error
    }

    /**
     * Every failing field gets an error text, not just the first one, so a single call can flag
     * the company and both dates together. Position and description may be empty.
     */
    override fun hasError(view: View): Boolean {
        var error = false

        if (view.findViewById<MaterialEditText>(R.id.editCompany).text.isNullOrBlank()) {
            view.findViewById<MaterialEditText>(R.id.editCompany).error = "Field is empty"
            error = true
        }

        // The tag is typed Any, so this compares a boxed Long. -1L is the createCell default,
        // meaning no month has been picked yet.
        if (view.findViewById<MaterialEditText>(R.id.expDateFrom).tag == -1L) {
            view.findViewById<MaterialEditText>(R.id.expDateFrom).error = "No date"
            error = true
        }

        if (view.findViewById<MaterialEditText>(R.id.expDateTo).tag == -1L) {
            view.findViewById<MaterialEditText>(R.id.expDateTo).error = "No date"
            error = true
        }

        return error
    }

    /**
     * The cell is inflated without being attached, and callers add it through addDragView with
     * imgDrag as the handle.
     */
    fun createCell(): View {
        val cell = layoutInflater.inflate(
            R.layout.item_experience,
            findViewById<DragLinearLayout>(R.id.experienceLL), false
        )
        val btnPresent = cell.findViewById<ImageView>(R.id.btnPresent)
        btnPresent.tag = false
        cell.findViewById<MaterialEditText>(R.id.expDateFrom).tag = -1L
        cell.findViewById<MaterialEditText>(R.id.expDateTo).tag = -1L
        cell.findViewById<ImageView>(R.id.btnDelete).setOnClickListener(deleteListener)
        cell.findViewById<MaterialEditText>(R.id.expDateFrom).setOnClickListener(dateListener)
        cell.findViewById<MaterialEditText>(R.id.expDateTo).setOnClickListener(dateListener)
        btnPresent.setOnClickListener {
            // Unchecking returns the end date to the unset -1L state, so the user must pick a
            // month again before save passes.
            if (it.tag as Boolean) {
                it as ImageView
                it.setImageResource(R.drawable.present_not_checked)
                it.tag = false
                cell.findViewById<MaterialEditText>(R.id.expDateTo).setText("")
                cell.findViewById<MaterialEditText>(R.id.expDateTo).tag = -1L
                cell.findViewById<MaterialEditText>(R.id.expDateTo).isEnabled = true
            } else {
                // Checking stores Long.MAX_VALUE, which display later reads as a current position.
                it as ImageView
                it.setImageResource(R.drawable.present_checked)
                it.tag = true
                cell.findViewById<MaterialEditText>(R.id.expDateTo).setText("Present")
                cell.findViewById<MaterialEditText>(R.id.expDateTo).tag = Long.MAX_VALUE
                cell.findViewById<MaterialEditText>(R.id.expDateTo).isEnabled = false
            }
        }
        return cell
    }
}
