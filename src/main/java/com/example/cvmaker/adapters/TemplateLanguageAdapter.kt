/*
 * Shows each language of a CV and its level as a RecyclerView row, in a row layout picked by the
 * CV's skin. Both the item count and binding read cv.languages, so each position passed to
 * onBindViewHolder indexes that list directly. The level is shown as the given text, with no
 * mapping or hiding.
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
import me.grantland.widget.AutofitTextView

class TemplateLanguageAdapter(
    private val mActivity: Activity,
    private val cv: CV,
) : RecyclerView.Adapter<TemplateLanguageAdapter.LanguageHolder>() {


    class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val language: AutofitTextView = itemView.findViewById(R.id.language)
        val level: TextView = itemView.findViewById(R.id.level)

    }

    /**
     * The row is inflated without attaching, because RecyclerView adds it to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        val itemView = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_language", mActivity),
            parent,
            false
        )
        return LanguageHolder(itemView)

    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val item = cv.languages[position]
        holder.language.text = item.name
        holder.level.text = item.level
    }

    override fun getItemCount() = cv.languages.size
}
