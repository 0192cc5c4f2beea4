/*
 * Lets the user edit the CV's language list as draggable rows. display turns each entry of
 * mCV.languages into a row. AddLanguagePopup adds rows through onPopupDismissed, and each row's
 * delete icon removes that row. Until save runs, edits live only in the views; save then rebuilds
 * mCV.languages from the rows in their on-screen order and stores the section title.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.data.Language
import com.example.cvmaker.popups.AddLanguagePopup
import com.example.cvmaker.popups.PopupDialog
import kotlinx.android.synthetic.main.activity_languages.*
import kotlinx.android.synthetic.main.item_language.view.*

class LanguagesData : DataActivity(), PopupDialog.IPopupDialog {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)

        languagesLL.setContainerScrollView(scrollView)

        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()

        btnAddLanguage.setOnClickListener { AddLanguagePopup(this).show() }
    }

    override fun display() {

        mCV.languages.forEach {
            val view = createCell(it)
            languagesLL.addDragView(view, view.imgDrag)
        }

        findViewById<EditText>(R.id.editSectionName)
            .setText(mCV.sections["Languages"])
        // The !! requires a "Languages" key in mCV.sections, and setting the selection to its
        // length puts the cursor after the existing title.
        findViewById<EditText>(R.id.editSectionName)
            .setSelection(mCV.sections["Languages"]!!.length)

    }

    override fun save(): Boolean {
        val languages = mutableListOf<Language>()

        // Rows are read in child order, so dragging a row changes its position in the saved list.
        languagesLL.children.forEach {
            val name: String = it.name.text.toString()
            val level: String = it.level.text.toString()

            languages.add(Language(name, level))
        }

        FA.log("Save_Data", "section", "Languages")

        // Clearing and refilling keeps the same list object in mCV instead of replacing it.
        mCV.languages.clear()
        mCV.languages.addAll(languages)

        val name: String =
            findViewById<EditText>(R.id.editSectionName).text.toString()
        // A blank title such as "  " falls back to "Languages", so the section never gets an empty
        // heading.
        mCV.sections["Languages"] = name.ifBlank { "Languages" }

        return true
    }

    private fun createCell(it: Language): View {
        val view = layoutInflater.inflate(
            R.layout.item_language,
            languagesLL,
            false
        )
        view.name.text = it.name
        view.level.text = it.level
        view.delete.setOnClickListener(deleteListener)

        return view
    }

    override fun onPopupDismissed(dialog: PopupDialog, result: Any?) {
        // A null result adds no row; any other result is cast to Language and appended as a
        // draggable row.
        if (result != null) {
            result as Language

            val view = createCell(result)
            languagesLL.addDragView(view, view.imgDrag)
        }
    }

    // Removes the whole language row that contains the clicked delete icon
    private val deleteListener = View.OnClickListener {
        // This works only while the delete icon is a direct child of the row layout inflated in
        // createCell.
        languagesLL.removeView(it.parent as View)
    }
}
