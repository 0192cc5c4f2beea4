/*
 * Lists a fixed set of five social network names, each with its icon, and passes a tapped name to
 * the hosting activity through ISocialNetworkAdapter. The names are the only data: each one sets
 * the label, picks the icon and is the value sent back on a click, so every string in networks
 * must match a case in onBindViewHolder.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.R

class SocialNetworkAdapter(private val mActivity: Activity) :
    RecyclerView.Adapter<SocialNetworkAdapter.NetworkHolder>() {

    private val networks =
        arrayListOf("Linked In", "Facebook", "Twitter", "Instagram", "Skype")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_popup_social, parent, false)
        return NetworkHolder(view)
    }

    override fun onBindViewHolder(holder: NetworkHolder, position: Int) {
        holder.network.text = networks[position]
        // Any name that matches no case here, including a new entry added to networks, gets the
        // Skype icon.
        holder.icon.setImageResource(when (networks[position]) {
            "Linked In" -> R.drawable.linked_in_ic
            "Facebook" -> R.drawable.facebook_ic
            "Twitter" -> R.drawable.twitter_ic
            "Instagram" -> R.drawable.instagram_ic
            else -> R.drawable.skype_ic
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the host does not implement the interface, the tap does nothing.
                if (mActivity is ISocialNetworkAdapter)
                    mActivity.networkSelected(networks[position])
            }
        })

    }


    override fun getItemCount(): Int {
        return networks.size
    }

    class NetworkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val network: TextView = itemView.findViewById(R.id.social)
    }


    /**
     * Receives the display name exactly as written in networks, for example "Linked In" with its
     * space.
     */
    interface ISocialNetworkAdapter {
        fun networkSelected(n: String)
    }
}
