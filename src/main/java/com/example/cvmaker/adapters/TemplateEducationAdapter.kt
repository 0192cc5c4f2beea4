/*
 * Renders a CV's education entries, one row per entry in cv.education, using the row layout of the
 * CV's skin. Each row shows the start and end dates formatted as "MMM, yyyy", along with the
 * institution. The department, average score and description are optional and are hidden when
 * blank, so they take no space in the row.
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

class TemplateEducationAdapter(private val mActivity: Activity, private val cv: CV) :
    RecyclerView.Adapter<TemplateEducationAdapter.EducationHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EducationHolder {
        // The layout is found by skin number, so skin 3 needs skin_3_item_education with the six
        // view ids that EducationHolder looks up.
        val view = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_education", mActivity),
            parent, false
        )
        return EducationHolder(view)
    }

    override fun onBindViewHolder(holder: EducationHolder, position: Int) {
        val education = cv.education[position]
        // Both dates go through formatDate with no blank check, so they are always shown, while
        // only the three optional fields below can be hidden.
        holder.dateFrom.text = education.dateFrom.formatDate("MMM, yyyy")
        holder.dateTo.text = education.dateTo.formatDate("MMM, yyyy")
        holder.institution.text = education.institution
        holder.department.text = education.department
        holder.averageScore.text = education.avgScore
        holder.description.text = education.description
        // Visibility is set on every bind, because a recycled holder would otherwise keep a field
        // hidden or shown from an earlier row.
        holder.department.visibility = if(education.department.isNotBlank()) View.VISIBLE else View.GONE
        holder.averageScore.visibility = if(education.avgScore.isNotBlank()) View.VISIBLE else View.GONE
        holder.description.visibility = if(education.description.isNotBlank()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return cv.education.size
    }

    class EducationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateFrom: TextView = itemView.findViewById(R.id.dateFrom)
        val dateTo: TextView = itemView.findViewById(R.id.dateTo)
        val institution: TextView = itemView.findViewById(R.id.institution)
        val department: TextView = itemView.findViewById(R.id.department)
        val averageScore: TextView = itemView.findViewById(R.id.averageScore)
        val description: TextView = itemView.findViewById(R.id.description)
    }
}
