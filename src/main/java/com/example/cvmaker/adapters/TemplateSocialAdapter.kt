/*
 * Renders a CV's social profiles as RecyclerView rows, each showing a profile link beside a
 * network icon. The row layout and the icon resources are both named after cv.skin. Binding reads
 * cv.socialProfiles at the row's position, sets the link text, and then picks an icon from the
 * network name.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.R
import com.example.cvmaker.data.CV
import com.example.cvmaker.helper.ResourcesHelper

class TemplateSocialAdapter(
    private val mActivity: Activity,
    private val cv: CV
) : RecyclerView.Adapter<TemplateSocialAdapter.SocialHolder>() {


    class SocialHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val link: TextView = itemView.findViewById(R.id.link)

    }

    /**
     * The skin is read on each inflation, so rows created after cv.skin changes use the new
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialHolder {
        val itemView = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_social", mActivity),
            parent,
            false
        )

        return SocialHolder(itemView)

    }

    override fun onBindViewHolder(holder: SocialHolder, position: Int) {
        val item = cv.socialProfiles[position]
        holder.link.text = item.link
        // Matching is exact and case-sensitive; for example, "Linked In", with its space, maps to
        // skin_N_linked_in_ic, where N is cv.skin. Any other name sets no image, so the view keeps
        // whatever it showed before.
        when (item.network) {
            "Skype" -> holder.icon.setImageResource(
                ResourcesHelper.getRes(
                    "skin_${cv.skin}_skype_ic",
                    mActivity
                )
            )
            "Linked In" -> holder.icon.setImageResource(
                ResourcesHelper.getRes(
                    "skin_${cv.skin}_linked_in_ic",
                    mActivity
                )
            )
            "Facebook" -> holder.icon.setImageResource(
                ResourcesHelper.getRes(
                    "skin_${cv.skin}_facebook_ic",
                    mActivity
                )
            )
            "Twitter" -> holder.icon.setImageResource(
                ResourcesHelper.getRes(
                    "skin_${cv.skin}_twitter_ic",
                    mActivity
                )
            )
            "Instagram" -> holder.icon.setImageResource(
                ResourcesHelper.getRes(
                    "skin_${cv.skin}_instagram_ic",
                    mActivity
                )
            )
        }


    }

    override fun getItemCount() = cv.socialProfiles.size
}
