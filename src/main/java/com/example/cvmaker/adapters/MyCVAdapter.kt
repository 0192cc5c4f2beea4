/*
 * Lists the saved CVs held in MyCVManager.list, showing each CV's name and a cached preview image.
 * Tapping a row puts that CV into MyCVManager.tmpCV and opens CreateActivity. The adapter keeps no
 * list of its own, so the item count and every bind read the shared list directly.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.cvmaker.R
import com.example.cvmaker.activity.CreateActivity
import com.example.cvmaker.helper.MyCVManager
import me.grantland.widget.AutofitTextView
import java.io.File

class MyCVAdapter(private val mActivity: Activity) :
    RecyclerView.Adapter<MyCVAdapter.CVHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CVHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_main, parent, false)
        return CVHolder(view)
    }

    override fun onBindViewHolder(holder: CVHolder, position: Int) {
        // The preview is read from cacheDir/preview_<id>.jpg with both the memory and disk caches
        // off, so a file rewritten under the same name is loaded fresh; a missing file shows
        // no_cv_preview.
        Glide.with(mActivity).load(File(mActivity.cacheDir, "preview_${MyCVManager.list[position].id}.jpg"))
            .error(R.drawable.no_cv_preview).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.preview)
        holder.name.text = MyCVManager.list[position].name
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Uses the position captured when the row was bound, so the shared list must not
                // shift between binding and the tap.
                MyCVManager.tmpCV = MyCVManager.list[position]
                mActivity.startActivity(Intent(mActivity, CreateActivity::class.java))
            }
        })
    }

    override fun getItemCount(): Int {
        return MyCVManager.list.size
    }


    class CVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: AutofitTextView = itemView.findViewById(R.id.name)
        val preview: ImageView = itemView.findViewById(R.id.preview)
    }
}
