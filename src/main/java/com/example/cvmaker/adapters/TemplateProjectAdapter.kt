/*
 * Lists a CV's projects as RecyclerView rows, each with a project name and an optional
 * description, in a layout selected by cv.skin. A row is inflated once per holder and then rebound
 * from cv.projects by position as it is reused.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.R
import com.example.cvmaker.data.CV
import com.example.cvmaker.helper.ResourcesHelper

class TemplateProjectAdapter(private val mActivity: Activity, private val cv: CV) :
    RecyclerView.Adapter<TemplateProjectAdapter.ProjectHolder>() {


    class ProjectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val project: TextView = itemView.findViewById(R.id.project)
        val description: TextView = itemView.findViewById(R.id.description)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectHolder {
        val itemView = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_project", mActivity),
            parent,
            false
        )

        return ProjectHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProjectHolder, position: Int) {
        val item = cv.projects[position]
        holder.project.text = item.name
        holder.description.text = item.description
        // A blank description hides the view with GONE, and a non-blank one shows it again. This
        // must run on every bind, since a reused holder may still be hidden from an earlier item.
        holder.description.visibility =
            if (item.description.isNotBlank()) View.VISIBLE else View.GONE
    }

    override fun getItemCount() = cv.projects.size
}
