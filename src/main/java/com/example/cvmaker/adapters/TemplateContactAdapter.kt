/*
 * Renders the non-empty contact fields of a CV as rows of an icon and text, styled by the CV's
 * skin. The init block builds a list of field keys once, in the fixed order phone, address, email,
 * website. Binding maps each key back to its field value and to the icon named for the skin. The
 * list is not rebuilt, so a field filled in after construction shows only once a new adapter is
 * created.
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

class TemplateContactAdapter(private val mActivity: Activity, private val cv: CV) :
    RecyclerView.Adapter<TemplateContactAdapter.ContactHolder>() {

    /**
     * Holds keys, not values: with only phone and email set it is ["Phone", "Email"], and the item
     * count is 2.
     */
    private val list = ArrayList<String>()

    init {
        // isNotEmpty lets a value made only of spaces through, unlike the isNotBlank checks used
        // for the other sections.
        if (cv.contact.phone.isNotEmpty())
            list.add("Phone")
        if (cv.contact.address.isNotEmpty())
            list.add("Address")
        if (cv.contact.email.isNotEmpty())
            list.add("Email")
        if (cv.contact.website.isNotEmpty())
            list.add("Website")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        // The row layout is looked up by skin number, so skin 1 needs skin_1_item_contact with
        // views having the ids icon and text.
        val view = mActivity.layoutInflater.inflate(
            ResourcesHelper.getLayout("skin_${cv.skin}_item_contact", mActivity),
            parent, false
        )
        return ContactHolder(view)
    }

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        // The cases must match the strings added in init; a key with no case leaves the recycled
        // holder showing its old contents.
        when(list[position]){
            "Phone" -> {
                holder.contact.text = cv.contact.phone
                // Icon names follow skin_<n>_<kind>_ic, so every skin needs its own phone,
                // location, mail and web icons.
                holder.icon.setImageResource(ResourcesHelper.getRes("skin_${cv.skin}_phone_ic", mActivity))
            }
            "Address" -> {
                holder.contact.text = cv.contact.address
                holder.icon.setImageResource(ResourcesHelper.getRes("skin_${cv.skin}_location_ic", mActivity))
            }
            "Email" -> {
                holder.contact.text = cv.contact.email
                holder.icon.setImageResource(ResourcesHelper.getRes("skin_${cv.skin}_mail_ic", mActivity))
            }
            "Website" -> {
                holder.contact.text = cv.contact.website
                holder.icon.setImageResource(ResourcesHelper.getRes("skin_${cv.skin}_web_ic", mActivity))
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val contact: TextView  = itemView.findViewById(R.id.text)
    }


}
