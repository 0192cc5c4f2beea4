/*
 * Edits a CV's education entries as a list of inflated rows that the user can drag to reorder.
 * Each row stores its chosen dates as Long tags on its date fields: -1L means unset and
 * Long.MAX_VALUE means ongoing. display and the add button both build rows through createCell,
 * which wires each row's delete, month-picker and present-toggle listeners. save checks rows
 * through hasError and replaces mCV.education and the section title only when no error is found.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.data.Education
import com.example.cvmaker.helper.Utils
import com.example.cvmaker.helper.formatDate
import com.jmedeisis.draglinearlayout.DragLinearLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.tomergoldst.tooltips.ToolTip
import com.whiteelephant.monthpicker.MonthPickerDialog
import java.util.Calendar

class EducationData: DataActivity() {

	/**
	 * Removes the delete button's parent view, which is taken to be the whole row sitting directly
	 * inside educationLL.
	 */
	private val deleteListener = View.OnClickListener { view ->
		val layout = findViewById<DragLinearLayout>(R.id.educationLL)
		layout.removeView(view.parent as View)
	}

	/**
	 * Opens a month picker at the current month. On selection, the date is set to day 1 of that
	 * month and shown as "MMM, yyyy".
	 */
	private val dateListener = View.OnClickListener { view ->
		val c = Calendar.getInstance()
		MonthPickerDialog.Builder(
			this,
			MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
				c.set(selectedYear, selectedMonth, 1)
				(view as MaterialEditText).setText(c.timeInMillis.formatDate("MMM, yyyy"))
				// The tag, not the displayed text, is the value that save and hasError read.
				view.tag = c.timeInMillis
			},
			c.get(Calendar.YEAR),
			c.get(Calendar.MONTH)
		).build().show()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_education)
		// Links the drag layout to the enclosing ScrollView so the list can scroll while a row is
		// being dragged.
		findViewById<DragLinearLayout>(R.id.educationLL).setContainerScrollView(findViewById(R.id.scrollView))
		setListeners()
		display()
	}

	override fun setListeners() {
		super.setListeners()
		findViewById<TextView>(R.id.btnAddEducation).setOnClickListener {
			val item = createCell()
			findViewById<DragLinearLayout>(R.id.educationLL).addDragView(item, item.findViewById(R.id.imgDrag))
			// The post defers this work until the new row has been laid out, so the scroll reaches
			// the real bottom and the tip anchors to a placed drag handle.
			findViewById<DragLinearLayout>(R.id.educationLL).post {
				val scrollView = findViewById<ScrollView>(R.id.scrollView)
				Utils.scrollToBottom(scrollView)
				showTip(TIP_ITEM_REORDER, item.findViewById(R.id.imgDrag), item.findViewById(R.id.root), "Hold & Drag this to reorder", ToolTip.POSITION_RIGHT_TO)
				item.requestFocus()
			}
		}
	}

	override fun display(){
		for (education in mCV.education) {
			val item = createCell()
			// Long.MAX_VALUE as end date marks an ongoing education
			val isPresent = education.dateTo == Long.MAX_VALUE
			item.findViewById<MaterialEditText>(R.id.editInstitution).setText(education.institution)
			item.findViewById<MaterialEditText>(R.id.editDepartment).setText(education.department)
			item.findViewById<MaterialEditText>(R.id.eduDateFrom).setText(education.dateFrom.formatDate("MMM, yyyy"))
			item.findViewById<MaterialEditText>(R.id.eduDateTo).setText(education.dateTo.formatDate("MMM, yyyy"))
			item.findViewById<MaterialEditText>(R.id.eduDateTo).isEnabled = !isPresent
			item.findViewById<ImageView>(R.id.btnPresent).setImageResource(if (isPresent) R.drawable.present_checked else R.drawable.present_not_checked)
			item.findViewById<MaterialEditText>(R.id.editEducationDescription).setText(education.description)
			item.findViewById<MaterialEditText>(R.id.editAvgScore).setText(education.avgScore)
			// Restores the stored millisecond values into the tags, so save gets them back
			// unchanged even if the picker is never reopened.
			item.findViewById<MaterialEditText>(R.id.eduDateFrom).tag = education.dateFrom
			item.findViewById<MaterialEditText>(R.id.eduDateTo).tag = education.dateTo
			item.findViewById<ImageView>(R.id.btnPresent).tag = isPresent
			findViewById<DragLinearLayout>(R.id.educationLL).addDragView(item, item.findViewById(R.id.imgDrag))
		}
		findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Education"])
		// Puts the cursor at the end of the title. The !! requires mCV.sections to hold an
		// "Education" key.
		findViewById<EditText>(R.id.editSectionName).setSelection(mCV.sections["Education"]!!.length)
	}

	override fun save(): Boolean {
		val educationData = ArrayList<Education>()
		val layout = findViewById<DragLinearLayout>(R.id.educationLL)
		var hasError = false
		for (item in layout.children) {
			// Once a row fails, hasError stays true and short-circuits. Later rows are then
			// neither checked nor marked, and none are collected.
			hasError = hasError || hasError(item)
			if (!hasError) {
				val institution = item.findViewById<MaterialEditText>(R.id.editInstitution).text.toString()
				val department = item.findViewById<MaterialEditText>(R.id.editDepartment).text.toString()
				val description = item.findViewById<MaterialEditText>(R.id.editEducationDescription).text.toString()
				// This cast holds because createCell sets -1L and the picker and present toggle
				// store only Long values.
				val dateFrom = item.findViewById<MaterialEditText>(R.id.eduDateFrom).tag as Long
				val dateTo = item.findViewById<MaterialEditText>(R.id.eduDateTo).tag as Long
				val avgScore = item.findViewById<MaterialEditText>(R.id.editAvgScore).text.toString()
				educationData.add(Education(institution, department, description, dateFrom, dateTo, avgScore))
			}
		}
		// mCV changes only on success, so a failed save leaves the previous list and title in
		// place.
		if (!hasError) {
			FA.log("Save_Data", "section", "Education")
			mCV.education.clear()
			mCV.education.addAll(educationData)

			val eduTitle = findViewById<EditText>(R.id.editSectionName).text.toString()
			// A blank title falls back to "Education".
			mCV.sections["Education"] = if (eduTitle.isBlank()) "Education" else eduTitle
		}
		return !hasError
	}

	/**
	 * All three checks run, so one row can show errors on several fields at once. Each failing
	 * field gets its own message.
	 */
	override fun hasError(view: View): Boolean {
		var hasError = false
		if (view.findViewById<MaterialEditText>(R.id.editInstitution).text.isNullOrBlank()) {
			view.findViewById<MaterialEditText>(R.id.editInstitution).error = "Field is empty"
			hasError = true
		}
		// -1L is the unset marker from createCell. The == on the boxed tag compares by value.
		if (view.findViewById<MaterialEditText>(R.id.eduDateFrom).tag == -1L) {
			view.findViewById<MaterialEditText>(R.id.eduDateFrom).error = "No date"
			hasError = true
		}
		if (view.findViewById<MaterialEditText>(R.id.eduDateTo).tag == -1L) {
			view.findViewById<MaterialEditText>(R.id.eduDateTo).error = "No date"
			hasError = true
		}
		return hasError
	}

	fun createCell(): View {
		// Passing false uses the container for layout params but leaves the row unattached. The
		// caller adds it with addDragView.
		val item = layoutInflater.inflate(R.layout.item_education, findViewById<DragLinearLayout>(R.id.educationLL), false)
		// New rows start with present off and both dates unset.
		item.findViewById<ImageView>(R.id.btnPresent).tag = false
		item.findViewById<MaterialEditText>(R.id.eduDateFrom).tag = -1L
		item.findViewById<MaterialEditText>(R.id.eduDateTo).tag = -1L
		item.findViewById<ImageView>(R.id.btnDelete).setOnClickListener(deleteListener)
		item.findViewById<MaterialEditText>(R.id.eduDateFrom).setOnClickListener(dateListener)
		item.findViewById<MaterialEditText>(R.id.eduDateTo).setOnClickListener(dateListener)
		item.findViewById<ImageView>(R.id.btnPresent).setOnClickListener {
			// Turning present off clears the end date back to unset and re-enables the field.
			// Turning it on stores Long.MAX_VALUE, shows "Present" and disables the field so the
			// picker cannot overwrite it.
			if (it.tag as Boolean) {
				(it as ImageView).setImageResource(R.drawable.present_not_checked)
				it.tag = false
				item.findViewById<MaterialEditText>(R.id.eduDateTo).setText("")
				item.findViewById<MaterialEditText>(R.id.eduDateTo).tag = -1L
				item.findViewById<MaterialEditText>(R.id.eduDateTo).isEnabled = true
			} else {
				(it as ImageView).setImageResource(R.drawable.present_checked)
				it.tag = true
				item.findViewById<MaterialEditText>(R.id.eduDateTo).setText("Present")
				item.findViewById<MaterialEditText>(R.id.eduDateTo).tag = Long.MAX_VALUE
				item.findViewById<MaterialEditText>(R.id.eduDateTo).isEnabled = false
			}
		}
		return item
	}
}
