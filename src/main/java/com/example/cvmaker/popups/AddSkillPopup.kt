/*
 * Sets up the shared add-item layout for a skill, with a wheel from 1 to 5. Once closeWith accepts
 * a non-blank name, the wheel's value becomes the Skill's level directly.
 */
package com.example.cvmaker.popups

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.example.cvmaker.R
import com.example.cvmaker.data.Skill

/**
 * Asks for a skill's name and its level from 1 to 5; the result is a Skill.
 */
class AddSkillPopup(activity: Activity) : PopupDialog(activity, R.layout.popup_add_item) {

    init {
        findViewById<TextView>(R.id.title).text = "Add Skill"
        findViewById<EditText>(R.id.edit).hint = "Enter skill"
        val level = findViewById<NumberPicker>(R.id.picker)
        level.minValue = 1
        level.maxValue = 5
        // Labels are indexed from value minus minValue, so wheel value 3 shows the label at index
        // 2, which is "3/5".
        level.displayedValues = Array(5) { "${it + 1}/5" }
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            closeWith(findViewById(R.id.edit)) { Skill(it, level.value) }
        }
    }
}
