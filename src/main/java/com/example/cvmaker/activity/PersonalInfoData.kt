/*
 * Edits the CV's personal details: display copies mCV.personalInfo into the fields, the birth-date
 * field opens a date picker, and save writes everything back. The birth date lives in the field's
 * tag as epoch millis, with -1L meaning none, and display fills that tag before any save so the
 * cast there has a value. save does no validation and always returns true.
 */
package com.example.cvmaker.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.EditText
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.helper.format
import com.example.cvmaker.helper.toDate
import com.rengwuxian.materialedittext.MaterialEditText
import java.text.DateFormat
import java.util.Calendar

class PersonalInfoData : DataActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)

        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<MaterialEditText>(R.id.editBirthDate).setOnClickListener {
            val today = Calendar.getInstance()
            // The picker opens on 1 January 1970 (months count from 0) rather than on the stored
            // date; the chosen day keeps the current time of day because only year, month and day
            // are set.
            val datePickerDialog =
                DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    today.set(year, month, day)
                    findViewById<MaterialEditText>(R.id.editBirthDate).setText(today.time.format(DateFormat.SHORT))
                    findViewById<MaterialEditText>(R.id.editBirthDate).tag = today.timeInMillis
                }, 1970, 0, 1)

            //If user cancels the dialog the birth date is cleared
            datePickerDialog.setOnCancelListener {
                findViewById<MaterialEditText>(R.id.editBirthDate).setText("")
                // -1L is the same no-date value display checks, so a cancelled pick saves and
                // later shows as an empty field.
                findViewById<MaterialEditText>(R.id.editBirthDate).tag = -1L
            }
            datePickerDialog.show()
        }
    }

    override fun save(): Boolean {
        FA.log("Save_Data", "section", "Personal Info")
        mCV.personalInfo.firstName = findViewById<MaterialEditText>(R.id.editFirstName).text.toString()
        mCV.personalInfo.lastName = findViewById<MaterialEditText>(R.id.editLastName).text.toString()
        mCV.personalInfo.birthDate = findViewById<MaterialEditText>(R.id.editBirthDate).tag as Long
        mCV.personalInfo.profession = findViewById<MaterialEditText>(R.id.editProfession).text.toString()

        val sectionName = findViewById<EditText>(R.id.editSectionName).text.toString()
        mCV.sections["Personal Info"] = sectionName.ifBlank { "Personal Info" }

        return true
    }

    override fun display() {
        findViewById<MaterialEditText>(R.id.editFirstName).setText(mCV.personalInfo.firstName)
        findViewById<MaterialEditText>(R.id.editLastName).setText(mCV.personalInfo.lastName)
        // -1L shows an empty field instead of a formatted date.
        findViewById<MaterialEditText>(R.id.editBirthDate).setText(if (mCV.personalInfo.birthDate != -1L) mCV.personalInfo.birthDate.toDate().format(DateFormat.SHORT) else "")
        findViewById<MaterialEditText>(R.id.editProfession).setText(mCV.personalInfo.profession)
        // Restoring the tag lets save write the stored birth date back unchanged when the picker
        // is never opened.
        findViewById<MaterialEditText>(R.id.editBirthDate).tag = mCV.personalInfo.birthDate

        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Personal Info"])
        // The !! throws if sections has no Personal Info entry; the cursor lands after the title.
        findViewById<EditText>(R.id.editSectionName).setSelection(mCV.sections["Personal Info"]!!.length)
    }
}
