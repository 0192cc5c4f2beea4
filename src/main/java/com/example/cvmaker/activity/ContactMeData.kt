/*
 * Screen for the CV's contact details and the Contact section heading. display loads phone,
 * address, email and website from mCV.contact into their fields. save writes all four back without
 * validation and always returns true.
 */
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


        mCV.contact.phone = editPhone.text.toString()
        mCV.contact.address = editAddress.text.toString()
        mCV.contact.email = editEmail.text.toString()
        mCV.contact.website = editWebsite.text.toString()

        val title = findViewById<EditText>(R.id.editSectionName).text.toString()
        // A blank heading reverts to "Contact", the same string used as the sections key, which
        // display then dereferences with !!.
        mCV.sections["Contact"] =  if(title.isBlank()) "Contact" else title

        return true
    }


    override fun display() {
        editPhone.setText(mCV.contact.phone)
        editAddress.setText(mCV.contact.address)
        editEmail.setText(mCV.contact.email)
        editWebsite.setText(mCV.contact.website)

        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Contact"])
        findViewById<EditText>(R.id.editSectionName).setSelection((mCV.sections["Contact"]!!).length)

    }

}
