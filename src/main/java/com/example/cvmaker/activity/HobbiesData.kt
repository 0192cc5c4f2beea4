/*
 * Lets the user edit the hobby list of mCV as draggable cells. Each cell stores its Hobby object
 * as the view tag, so save rebuilds the list by reading those tags in on-screen order. The add
 * button opens an EnterDataPopup, and onPopupDismissed turns a non-null result into a new cell at
 * the end of the list.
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
import com.example.cvmaker.data.Hobby
import com.example.cvmaker.popups.EnterDataPopup
import com.example.cvmaker.popups.PopupDialog
import com.jmedeisis.draglinearlayout.DragLinearLayout
import java.util.ArrayList
import me.grantland.widget.AutofitTextView

class HobbiesData : DataActivity(), PopupDialog.IPopupDialog {
    /**
     * Removes the whole cell, which relies on the delete button being a direct child of the cell
     * view.
     */
    private val deleteListener = View.OnClickListener {
        val layout = findViewById<DragLinearLayout>(R.id.hobbiesLL)
        layout.removeView(it.parent as View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hobbies)

        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()

        findViewById<TextView>(R.id.btnAddHobby).setOnClickListener {
            EnterDataPopup(this, "Add Interest or Hobby", "", "Enter interest or hobby").show()
        }
    }

    override fun onPopupDismissed(dialog: PopupDialog, result: Any?) {
        // A null result adds nothing. Otherwise the result is cast to String as the hobby name and
        // appended as the last cell.
        result?.let {
            val view = createCell(Hobby(it as String))
            findViewById<DragLinearLayout>(R.id.hobbiesLL).addDragView(view, view.findViewById(R.id.imgDrag))
        }
    }

    override fun display() {
        for (hobby in mCV.hobbies) {
            val view = createCell(hobby)
            findViewById<DragLinearLayout>(R.id.hobbiesLL).addDragView(view, view.findViewById(R.id.imgDrag))
        }

        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Interests & Hobbies"])
        // The cursor is placed at the end of the name. The !! throws if mCV.sections has no
        // "Interests & Hobbies" key.
        findViewById<EditText>(R.id.editSectionName).setSelection(mCV.sections["Interests & Hobbies"]!!.length)
    }

    /**
     * No validation applies, so this always returns true. The cell tags already hold the Hobby
     * objects, so no widget text is read back.
     */
    override fun save(): Boolean {
        val hobbies = ArrayList<Hobby>()

        for (cell in findViewById<DragLinearLayout>(R.id.hobbiesLL).children) {
            hobbies.add(cell.tag as Hobby)
        }

        FA.log("Save_Data", "section", "Interests & Hobbies")
        mCV.hobbies.clear()
        mCV.hobbies.addAll(hobbies)
        val sectionName = findViewById<EditText>(R.id.editSectionName).text.toString()
        // A blank section name falls back to "Interests & Hobbies".
        mCV.sections["Interests & Hobbies"] =
            if (sectionName.isBlank())
                "Interests & Hobbies"
            else
                sectionName

        return true
    }

    private fun createCell(hobby: Hobby): View {
        val view = layoutInflater.inflate(R.layout.item_hobby, findViewById<DragLinearLayout>(R.id.hobbiesLL), false)
        view.findViewById<AutofitTextView>(R.id.name).text = hobby.name
        view.findViewById<ImageView>(R.id.delete).setOnClickListener(deleteListener)
        // This tag is the only link from the view back to its Hobby, and save depends on it.
        view.tag = hobby
        return view
    }
}
