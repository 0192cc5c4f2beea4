/*
 * Edits the CV's achievements as rows inflated into a drag-reorderable container. display adds one
 * filled row per stored achievement, the add button appends an empty row, and the shared delete
 * listener removes rows. save reads the rows in their current on-screen order, so dragging changes
 * the saved order. It replaces mCV.achievements only when no row fails hasError.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.data.Achievement
import com.example.cvmaker.helper.Utils
import com.tomergoldst.tooltips.ToolTip
import kotlinx.android.synthetic.main.activity_achievements.*
import kotlinx.android.synthetic.main.item_achievement.view.*

class AchievementsData : DataActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievements)

        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()

        btnAddAchievement.setOnClickListener {
            val cell = createCell()
            achievementsLL.addDragView(cell, cell.findViewById(R.id.imgDrag))
            // Posted so the scroll and the tooltip run after the new row has been laid out. Run
            // earlier, the scroll could stop short of the row and the tooltip would anchor to an
            // unmeasured view.
            achievementsLL.post {
                Utils.scrollToBottom(findViewById<ScrollView>(R.id.scrollView))
                showTip(
                    TIP_ITEM_REORDER,
                    cell.findViewById<View>(R.id.imgDrag),
                    cell.findViewById<ViewGroup>(R.id.root),
                    "Hold & Drag this to reorder",
                    ToolTip.POSITION_RIGHT_TO
                )
                cell.requestFocus()
            }
        }
    }

    override fun display() {
        mCV.achievements.forEach { item ->
            val cell = createCell()
            cell.editAchievementName.setText(item.name)
            cell.editAchievementDescription.setText(item.description)
            achievementsLL.addDragView(cell, cell.imgDrag)
        }
        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Achievements & Awards"])
        findViewById<EditText>(R.id.editSectionName).setSelection((mCV.sections["Achievements & Awards"]!!).length)

    }

    override fun save(): Boolean {
        var error = false
        val achievements = mutableListOf<Achievement>()

        achievementsLL.children.forEach { cell ->
            error = error || hasError(cell)
            if (!error) {
                val name = cell.editAchievementName.text.toString()
                val description = cell.editAchievementDescription.text.toString()

                achievements.add(
                    Achievement(
                        name,
                        description
                    )
                )
            }
        }
        // On any error, the stored list and heading stay untouched and false is returned. With no
        // rows at all, the list is cleared to empty and true is returned.
        if (!error) {
            FA.log("Save_Data", "section", "Achievements & Awards")
            mCV.achievements.clear()
            mCV.achievements.addAll(achievements)

            val title = findViewById<EditText>(R.id.editSectionName).text.toString()
            mCV.sections["Achievements & Awards"] =
                if (title.isBlank()) "Achievements & Awards" else title

        }
        return !error
    }

    // Only the name is required; a blank description is accepted.
    override fun hasError(view: View): Boolean {
        if (view.editAchievementName.text.isNullOrBlank()) {
            view.editAchievementName.error = "Field is empty"
            return true
        }
        return false
    }

    // One listener serves every row. It removes the button's parent, so btnDelete must sit
    // directly inside the row's root view.
    private val deleteListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            achievementsLL.removeView(v.parent as View)
        }
    }

    fun createCell(): View {
        val view = layoutInflater.inflate(
            R.layout.item_achievement,
            achievementsLL, false
        )
        view.btnDelete.setOnClickListener(deleteListener)

        return view
    }

}
