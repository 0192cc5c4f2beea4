/*
 * Renders each work-experience entry of a CV as one RecyclerView row, using a row layout chosen by
 * the CV's skin. RecyclerView sizes the list with getItemCount from cv.experience, inflates rows
 * in onCreateViewHolder, and fills a holder from the entry at that index in onBindViewHolder. The
 * holder finds its five views once when it is created, so binding only sets text and visibility.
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
import com.example.cvmaker.helper.formatDate

class TemplateExperienceAdapter(private val mActivity: Activity, private val cv: CV) :
    RecyclerView.Adapter<TemplateExperienceAdapter.ExperienceHolder>() {


    class ExperienceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateFrom: TextView = itemView.findViewById(R.id.dateFrom)
        val dateTo: TextView = itemView.findViewById(R.id.dateTo)
        val company: TextView = itemView.findViewById(R.id.company)
        val positionView: TextView = itemView.findViewById(R.id.position)
        val description: TextView = itemView.findViewById(R.id.description)

    }

    /**
     * The layout name is built from cv.skin; a skin value of 2, for example, gives
     * skin_2_item_experience. Passing parent with attach set to false gives the row the parent's
     * layout params, while RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExperienceHolder {
        val itemView = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_experience", mActivity),
            parent,
            false
        )

        return ExperienceHolder(itemView)
    }

    override fun onBindViewHolder(holder: ExperienceHolder, position: Int) {
        val item = cv.experience[position]
        holder.dateFrom.text = item.dateFrom.formatDate("MMM, yyyy")
        holder.dateTo.text = item.dateTo.formatDate("MMM, yyyy")
        holder.company.text = item.companyName
        holder.positionView.text = item.position
        holder.description.text = item.description
        // Blank means empty or whitespace-only, so a position of "  " is hidden with GONE, which
        // also frees its space. The text is still assigned first, and visibility is reset on every
        // bind because holders are reused.
        holder.positionView.visibility = if (item.position.isNotBlank()) View.VISIBLE else View.GONE
        holder.description.visibility = if (item.description.isBlank()) View.GONE else View.VISIBLE


    }

    override fun getItemCount() = cv.experience.size
}
