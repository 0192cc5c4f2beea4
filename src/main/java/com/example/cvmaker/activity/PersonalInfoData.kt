package com.example.cvmaker.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.EditText
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.helper.format
import com.example.cvmaker.helper.toDate
import com.rengwuxian.materialedittext.MaterialEditText
import java.util.Calendar

/**
 * Personal info form; birthDate -1L means no date and shows as empty text.
 */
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
            val datePickerDialog =
                DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    today.set(year, month, day)
                    findViewById<MaterialEditText>(R.id.editBirthDate).setText(today.time.format(3))
                    findViewById<MaterialEditText>(R.id.editBirthDate).tag = today.timeInMillis
                }, 1970, 0, 1)

            //If user cancels the dialog the birth date is cleared
            datePickerDialog.setOnCancelListener {
                findViewById<MaterialEditText>(R.id.editBirthDate).setText("")
                findViewById<MaterialEditText>(R.id.editBirthDate).tag = -1L
            }
            datePickerDialog.show()
        }
    }

    /**
     * Has no validation and always returns true; the tag cast depends on display() having set it
     * first.
     */
    override fun save(): Boolean {
        FA.log("Save_Data", "section", "Personal Info")
        MCV.personalInfo.firstName = findViewById<MaterialEditText>(R.id.editFirstName).text.toString()
        MCV.personalInfo.lastName = findViewById<MaterialEditText>(R.id.editLastName).text.toString()
        MCV.personalInfo.birthDate = findViewById<MaterialEditText>(R.id.editBirthDate).tag as Long
        MCV.personalInfo.profession = findViewById<MaterialEditText>(R.id.editProfession).text.toString()

        val sectionName = findViewById<EditText>(R.id.editSectionName).text.toString()
        MCV.sections["Personal Info"] = sectionName.ifBlank { "Personal Info" }

        return true
    }

    override fun display() {
        findViewById<MaterialEditText>(R.id.editFirstName).setText(MCV.personalInfo.firstName)
        findViewById<MaterialEditText>(R.id.editLastName).setText(MCV.personalInfo.lastName)
        findViewById<MaterialEditText>(R.id.editBirthDate).setText(if (MCV.personalInfo.birthDate != -1L) MCV.personalInfo.birthDate.toDate().format(3) else "")
        findViewById<MaterialEditText>(R.id.editProfession).setText(MCV.personalInfo.profession)
        // Seeds the tag so save() has a Long even if the picker is never opened.
        findViewById<MaterialEditText>(R.id.editBirthDate).tag = MCV.personalInfo.birthDate

        findViewById<EditText>(R.id.editSectionName).setText(MCV.sections["Personal Info"])
        // Assumes a name was stored under "Personal Info"; a missing key throws here.
        findViewById<EditText>(R.id.editSectionName).setSelection(MCV.sections["Personal Info"]!!.length)
    }
}
