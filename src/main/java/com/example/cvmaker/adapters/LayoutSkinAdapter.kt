/*
 * Shows one preview image per skin and tracks which one is selected, with list position i standing
 * for skin number i + 1. The starting selection comes from the skin number of MyCVManager.tmpCV.
 * Both construction and each tap report the chosen skin number and its preview resource id to the
 * hosting activity when it implements ILayoutSkinAdapter. A tap stores the new position and
 * rebinds every row, so each row works out again whether its selector mark is shown.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.cvmaker.R
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.ResourcesHelper

class LayoutSkinAdapter(private val mActivity: Activity) :
    RecyclerView.Adapter<LayoutSkinAdapter.SkinHolder>() {

    /**
     * Preview drawable ids found by their name prefix; their count is the item count, and index i
     * is the preview for skin i + 1.
     */
    private val previews = ResourcesHelper.getResourcesIdsForPrefixWithDigits("skin_preview_", mActivity)
    private var selected: Int
    init {
        // skins are numbered from 1, list positions from 0
        selected = MyCVManager.tmpCV.skin - 1
        // Reports the starting skin before any tap: tmpCV.skin 3 gives selected 2, and the host
        // gets 3 with previews[2]; tmpCV.skin must lie between 1 and the number of previews for
        // this lookup.
        if (mActivity is ILayoutSkinAdapter)
            mActivity.onSkinSelected(selected + 1, previews[selected])

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkinHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_layout_skin, parent, false)
        val holder = SkinHolder(view)
        // Width is taken from the parent's height as well, so each item is a square as tall as the
        // list.
        holder.itemView.layoutParams.height = parent.height
        holder.itemView.layoutParams.width = parent.height
        return holder
    }

    override fun onBindViewHolder(holder: SkinHolder, position: Int) {
        Glide.with(mActivity).load(previews[position]).into(holder.preview)
        holder.preview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                selected = position
                // Rebinding every row lets the row selected before hide its selector and the new
                // row show it.
                notifyDataSetChanged()
                if (mActivity is ILayoutSkinAdapter)
                    mActivity.onSkinSelected(position + 1, previews[position])
            }
        })
        holder.selector.visibility = if(selected == position) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return previews.size
    }

    class SkinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val preview: ImageView = itemView.findViewById(R.id.preview)
        val selector: ImageView = itemView.findViewById(R.id.selector)
    }

    interface ILayoutSkinAdapter {
        fun onSkinSelected(skin: Int, id: Int)
    }

}
