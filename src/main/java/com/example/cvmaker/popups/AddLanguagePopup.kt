/*
 * Sets up the shared add-item layout for a language. The wheel's value is an index into levels. OK
 * hands the typed name and the picked level to closeWith, which builds a Language and closes only
 * when the name is not blank.
 */
package com.example.cvmaker.popups

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.example.cvmaker.R
import com.example.cvmaker.data.Language

/**
 * Asks for a language's name and its level from A1 to C2; the result is a Language.
 */
class AddLanguagePopup(activity: Activity) : PopupDialog(activity, R.layout.popup_add_item) {

    private val levels = arrayOf(Language.A1, Language.A2, Language.B1, Language.B2, Language.C1, Language.C2)

    init {
        findViewById<TextView>(R.id.title).text = "Add Language"
        findViewById<EditText>(R.id.edit).hint = "Enter language"
        val level = findViewById<NumberPicker>(R.id.picker)
        level.minValue = 0
        // The wheel runs over the indexes 0 to 5, so levels[level.value] is always in range; for
        // example, value 2 gives Language.B1.
        level.maxValue = levels.size - 1
        level.displayedValues = levels
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            closeWith(findViewById(R.id.edit)) { Language(it, levels[level.value]) }
        }
    }
}
