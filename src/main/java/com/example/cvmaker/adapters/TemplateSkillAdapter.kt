/*
 * Shows a CV's skills as RecyclerView rows that alternate between a left and a right layout, with
 * each level drawn as a row of on/off images. All four resource ids are resolved once, from
 * cv.skin at construction. getItemViewType picks the layout, onCreateViewHolder inflates it, and
 * onBindViewHolder sets the name and calls setLevel.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.R
import com.example.cvmaker.data.CV
import com.example.cvmaker.helper.ResourcesHelper
import me.grantland.widget.AutofitTextView

class TemplateSkillAdapter(private val mActivity: Activity, private val cv: CV) :
    RecyclerView.Adapter<TemplateSkillAdapter.SkillHolder>() {

    private val layoutLeft =
        ResourcesHelper.getLayout("skin_${cv.skin}_item_skill_left", mActivity)
    private val layoutRight =
        ResourcesHelper.getLayout("skin_${cv.skin}_item_skill_right", mActivity)

    private val levelOn =
        ResourcesHelper.getRes("skin_${cv.skin}_circle_on", mActivity)
    private val levelOff =
        ResourcesHelper.getRes("skin_${cv.skin}_circle_off", mActivity)

    class SkillHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val skill: AutofitTextView = itemView.findViewById(R.id.skill)
        val levelLL: LinearLayout = itemView.findViewById(R.id.levelLL)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillHolder {
        val itemView = mActivity.layoutInflater.inflate(
            if (viewType == 0) layoutLeft else layoutRight,
            parent,
            false
        )
        return SkillHolder(itemView)

    }

    override fun onBindViewHolder(holder: SkillHolder, position: Int) {
        holder.skill.text = cv.skills[position].name
        setLevel(holder.levelLL, cv.skills[position].level)
    }

    override fun getItemCount() = cv.skills.size

    /**
     * Even positions give type 0 and the left layout; odd positions give 1 and the right layout.
     * Position 3, for example, gives 1.
     */
    override fun getItemViewType(position: Int) = position % 2

    /**
     * Every child of levelLL must be an ImageView. Child i is on when i < level, so level 3 across
     * five children lights the first three. Level 0 lights none.
     */
    private fun setLevel(parent: ViewGroup, level: Int) {
        parent.children.forEachIndexed { i, v ->
            (v as ImageView).setImageResource(if (i < level) levelOn else levelOff)
        }
    }
}
