/*
 * An activity screen that edits the CV's project list. display() builds one draggable cell per
 * stored project from mCV.projects and fills in the section heading. The add button appends a
 * blank cell, and each cell's delete icon removes that cell. save() walks the cells in their
 * current on-screen order, so reordering by drag becomes the stored order, and it writes back to
 * mCV only when no cell fails hasError(). onCreate sets the content view before setListeners() and
 * display(), since both look up views by id.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.data.Project
import com.example.cvmaker.helper.Utils
import com.jmedeisis.draglinearlayout.DragLinearLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.tomergoldst.tooltips.ToolTip

class ProjectsData : DataActivity() {
    /**
     * One listener is shared by every cell. It removes v.parent, so btnDelete must sit directly
     * inside the cell's root view; otherwise only the inner group holding the button would
     * disappear.
     */
    private val deleteListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val layout = findViewById<DragLinearLayout>(R.id.projectsLL)
            layout.removeView(v.parent as View)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_projects)
        setListeners()
        display()
    }

    override fun setListeners() {
        super.setListeners()

        findViewById<TextView>(R.id.btnAddProject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val cell = createCell()
                findViewById<DragLinearLayout>(R.id.projectsLL).addDragView(
                    cell,
                    cell.findViewById<View>(R.id.imgDrag)
                )

                // Scroll down
                findViewById<DragLinearLayout>(R.id.projectsLL).post(object :
                    Runnable {
                    // Posting defers this until after the add has been handled, so the scroll
                    // view's content already includes the new cell when it is scrolled to the
                    // bottom.
                    override fun run() {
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
                })
            }
        })
    }

    override fun display() {
        for (p in mCV.projects) {
            val cell = createCell()
            cell.findViewById<MaterialEditText>(R.id.editProjectName).setText(p.name)
            cell.findViewById<MaterialEditText>(R.id.editProjectDescription)
                .setText(p.description)
            findViewById<DragLinearLayout>(R.id.projectsLL).addDragView(
                cell,
                cell.findViewById<View>(R.id.imgDrag)
            )
        }
        findViewById<EditText>(R.id.editSectionName).setText(mCV.sections["Projects"])
        // The cursor goes to the end of the heading, which needs its length. The !! means a CV
        // with no "Projects" entry in sections throws here.
        findViewById<EditText>(R.id.editSectionName).setSelection(mCV.sections["Projects"]!!.length)
    }

    override fun save(): Boolean {
        var hasError = false
        val projects: MutableList<Project> =
            ArrayList()
        for (v in findViewById<DragLinearLayout>(R.id.projectsLL).children) {
            // Once one cell fails, later cells are neither checked nor collected, so only the
            // first blank name gets an error shown. Take three cells where the second has an empty
            // name: the first is collected, the second is flagged, the third is skipped, and save
            // returns false.
            if (!hasError) {
                hasError = hasError(v)
            }
            if (!hasError) {
                val name =
                    v.findViewById<MaterialEditText>(R.id.editProjectName).text.toString()
                val desc =
                    v.findViewById<MaterialEditText>(R.id.editProjectDescription).text.toString()
                projects.add(Project(name, desc))
            }
        }
        if (!hasError) {
            // Logging happens only on a successful save.
            FA.log("Save_Data","section", "Projects")
            // The stored list is replaced only when every cell passed, so a failed save leaves
            // mCV.projects as it was rather than half updated.
            mCV.projects.clear()
            mCV.projects.addAll(projects)

            var sectionName = findViewById<EditText>(R.id.editSectionName).text.toString()
            //use default if header is empty
            sectionName = if (sectionName.isBlank()) "Projects" else sectionName
            mCV.sections["Projects"] = sectionName
        }
        return !hasError
    }

    /**
     * A cell counts as invalid only when its name is null, empty or whitespace; an empty
     * description is accepted.
     */
    override fun hasError(v: View): Boolean {
        var hasError = false
        // Check if the project name is empty
        if (v.findViewById<MaterialEditText>(R.id.editProjectName).text.isNullOrBlank()) {
            hasError = true
            v.findViewById<MaterialEditText>(R.id.editProjectName).error = "Field is empty"
        }
        return hasError
    }

    /**
     * Inflating against the list with attachToRoot false gives the cell layout params from that
     * container without adding it. Callers then attach it through addDragView with imgDrag as the
     * drag handle.
     */
    fun createCell(): View {
        val cell = layoutInflater.inflate(
            R.layout.item_project,
            findViewById<DragLinearLayout>(R.id.projectsLL),
            false
        )
        cell.findViewById<ImageView>(R.id.btnDelete).setOnClickListener(deleteListener)
        return cell
    }

}
