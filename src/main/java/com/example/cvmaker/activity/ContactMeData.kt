package com.example.cvmaker.activity

import android.os.Bundle
import android.widget.EditText
import com.ads.events.FA
import com.example.cvmaker.R
import kotlinx.android.synthetic.main.activity_contact_me.*

class ContactMeData : DataActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_me)

        setListeners()
        display()
    }

    override fun save(): Boolean {
        FA.log("Save_Data", "section", "Contact")


        // Fields are stored exactly as typed; an empty field saves an empty string.
        mcv.contact.phone = editPhone.text.toString()
        mcv.contact.address = editAddress.text.toString()
        mcv.contact.email = editEmail.text.toString()
        mcv.contact.website = editWebsite.text.toString()

        val title = findViewById<EditText>(R.id.editSectionName).text.toString()
        // A blank title falls back to "Contact", so the heading is never empty.
        mcv.sections["Contact"] =  if(title.isBlank()) "Contact" else title

        return true
    }


    override fun display() {
        editPhone.setText(mcv.contact.phone)
        editAddress.setText(mcv.contact.address)
        editEmail.setText(mcv.contact.email)
        editWebsite.setText(mcv.contact.website)

        findViewById<EditText>(R.id.editSectionName).setText(mcv.sections["Contact"])
        // The "!!" needs a "Contact" entry in sections; the cursor goes to the end of the title.
        findViewById<EditText>(R.id.editSectionName).setSelection((mcv.sections["Contact"]!!).length)

    }

}
