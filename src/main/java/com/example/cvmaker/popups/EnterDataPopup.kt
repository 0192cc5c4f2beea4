/*
 * Sets up the single-field layout with the given title, hint and starting text. OK passes the text
 * unchanged to closeWith, so a blank field is only marked, and a filled one becomes the result
 * handed to the activity.
 */
package com.example.cvmaker.popups

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.example.cvmaker.R

/**
 * Asks for one line of text; the result is that text.
 */
open class EnterDataPopup(activity: Activity, title: String, data: String, hint: String) :
    PopupDialog(activity, R.layout.popup_enter_data) {

    init {
        findViewById<TextView>(R.id.title).text = title
        findViewById<EditText>(R.id.edit).hint = hint
        setData(data)
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            closeWith(findViewById(R.id.edit)) { it }
        }
    }

    /**
     * It can also be called after construction to replace the text in the field.
     */
    fun setData(data: String) {
        findViewById<EditText>(R.id.edit).setText(data)
    }
}
