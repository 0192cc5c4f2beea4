/*
 * Shows the CV's skills as a reorderable list of cells and writes them back on save. Each cell
 * keeps its Skill in its tag, so the views hold the working list. display and onPopupDismissed add
 * cells, and the delete listener removes them. save rebuilds mCV.skills from the children in
 * on-screen order.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.data.Skill
import com.example.cvmaker.popups.AddSkillPopup
import com.example.cvmaker.popups.PopupDialog
import kotlinx.android.synthetic.main.activity_skills.*
import me.grantland.widget.AutofitTextView

class SkillsData : DataActivity(), PopupDialog.IPopupDialog {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skills)
        skillsLL.setContainerScrollView(scrollView)
        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()
        btnAddSkill.setOnClickListener {
            AddSkillPopup(this).show()
        }
    }

    override fun display() {
        for (i in mCV.skills) {
            var view = createCell(i)
            // Only imgDrag inside each cell acts as the drag handle.
            skillsLL.addDragView(view, view.findViewById(R.id.imgDrag))
        }
        editSectionName.setText(mCV.sections["Skills"])
        // The !! throws if mCV.sections lacks a "Skills" key.
        editSectionName.setSelection(mCV.sections["Skills"]!!.length)
    }

    /**
     * Children come in on-screen order after any drags, so that becomes the saved order; a blank
     * title falls back to "Skills".
     */
    override fun save(): Boolean {
        val skills = ArrayList<Skill>()
        for (it in skillsLL.children) {
            skills.add(it.tag as Skill)
        }
        FA.log("Save_Data", "section", "Skills")
        mCV.skills.clear()
        mCV.skills.addAll(skills)
        findViewById<EditText>(R.id.editSectionName).let {
            val s = it.text.toString()
            mCV.sections["Skills"] = if (s.isBlank()) "Skills" else s
        }
        return true
    }

    private fun createCell(skill: Skill): View {
        val view = layoutInflater.inflate(R.layout.item_skill, skillsLL, false)
        view.findViewById<AutofitTextView>(R.id.name).text = skill.name
        // For example, a level of 3 reads "3/5".
        view.findViewById<TextView>(R.id.level).text = "${skill.level}/5"
        view.findViewById<ImageView>(R.id.delete).setOnClickListener(deleteListener)
        // save casts this tag back to Skill, so every child of skillsLL must come from this
        // method.
        view.tag = skill
        return view
    }

    override fun onPopupDismissed(dialog: PopupDialog, result: Any?) {
        result?.let {
            var view = createCell(it as Skill)
            skillsLL.addDragView(view, view.findViewById(R.id.imgDrag))
        }
    }

    private val deleteListener = View.OnClickListener {
        // The delete icon must sit directly in the cell's root view for this to remove the whole
        // cell.
        skillsLL.removeView(it.parent as View)
    }
}
