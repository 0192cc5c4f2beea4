/*
 * Renders a CV's achievements as one row per entry in cv.achievements, using the row layout that
 * belongs to the CV's skin, and hides a row's description when it is blank.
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

class TemplateAchievementAdapter(private val mActivity: Activity, private val cv:CV) :
    RecyclerView.Adapter<TemplateAchievementAdapter.AchievementHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementHolder {
        // The layout name is built from the skin number, so skin 2 needs skin_2_item_achievement;
        // each such layout must hold views with the ids achievement and description.
        val view = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_achievement", mActivity),
            parent, false
        )
        return AchievementHolder(view)
    }

    override fun onBindViewHolder(holder: AchievementHolder, position: Int) {
        val achievement = cv.achievements[position]
        holder.achievement.text = achievement.name
        holder.description.text = achievement.description
        // GONE frees the space a blank description would take. Visibility is set on every bind
        // because a recycled holder keeps whatever it had for an earlier row.
        holder.description.visibility = if (achievement.description.isNotBlank()) View.VISIBLE else View.GONE

    }

    override fun getItemCount(): Int {
        return cv.achievements.size
    }

    class AchievementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val achievement: TextView = itemView.findViewById(R.id.achievement)
        val description: TextView = itemView.findViewById(R.id.description)
    }


}
