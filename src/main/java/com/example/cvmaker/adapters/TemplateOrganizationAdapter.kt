/*
 * Binds the organizations of a CV into RecyclerView rows whose layout name comes from cv.skin.
 * Each holder caches the two date views and the name view once. Binding fills them from
 * cv.organizations at the given position, and getItemCount reports the size of that same list, so
 * the two stay in step.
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

/**
 * Lists organizations with their date range.
 */
class TemplateOrganizationAdapter(private val mActivity: Activity, private val cv: CV) :
    RecyclerView.Adapter<TemplateOrganizationAdapter.OrganizationHolder>() {


    class OrganizationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateFrom: TextView = itemView.findViewById(R.id.dateFrom)
        val dateTo: TextView = itemView.findViewById(R.id.dateTo)
        val organization: TextView = itemView.findViewById(R.id.organization)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationHolder {
        val itemView = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_organization", mActivity),
            parent,
            false
        )

        return OrganizationHolder(itemView)
    }

    override fun onBindViewHolder(holder: OrganizationHolder, position: Int) {
        val item = cv.organizations[position]
        // Both ends of the range go through formatDate with the same "MMM, yyyy" pattern, so the
        // start and end dates render alike.
        holder.dateFrom.text = item.dateFrom.formatDate("MMM, yyyy")
        holder.dateTo.text = item.dateTo.formatDate("MMM, yyyy")
        holder.organization.text = item.name
    }

    override fun getItemCount() = cv.organizations.size
}
