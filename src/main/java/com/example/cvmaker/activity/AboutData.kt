/*
 * Screen for the CV's About Me text and that section's heading. display copies the mCV values into
 * the fields, and save writes them back and always returns true.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.widget.EditText
import com.ads.events.FA
import com.example.cvmaker.R
import kotlinx.android.synthetic.main.activity_about.*

class AboutData : DataActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setListeners()
        display()
    }

    override fun save(): Boolean {
        FA.log("Save_Data", "section", "About Me")

        mCV.aboutMe = editAbout.text.toString()
        val title = findViewById<EditText>(R.id.editSectionName).text.toString()
        // A blank heading falls back to "About Me", which is also the map key.
        mCV.sections["About Me"] =  if(title.isBlank()) "About Me" else title


        return true
    }

    override fun display() {
        editAbout.setText(mCV.aboutMe)
        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["About Me"])
        // The !! needs sections to already hold the About Me key. The cursor is placed at the end
        // of the heading.
        findViewById<EditText>(R.id.editSectionName).setSelection((mCV.sections["About Me"]!!).length)

    }

}
