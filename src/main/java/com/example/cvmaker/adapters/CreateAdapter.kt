/*
 * Lists every CV section as a row on the create screen, one row per key in Section.all. Binding
 * looks up the row's key. The title comes from the CV's sections map, so a name the user changed
 * in a data activity shows here. The key picks a fixed icon, a check or empty mark from the CV's
 * matching has method, and the activity that edits that section. Each row's check mark reflects
 * the CV only as of that row's last bind.
 */
package com.example.cvmaker.adapters

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.R
import com.example.cvmaker.activity.AboutData
import com.example.cvmaker.activity.AchievementsData
import com.example.cvmaker.activity.AvatarData
import com.example.cvmaker.activity.ContactMeData
import com.example.cvmaker.activity.EducationData
import com.example.cvmaker.activity.ExperienceData
import com.example.cvmaker.activity.HobbiesData
import com.example.cvmaker.activity.LanguagesData
import com.example.cvmaker.activity.OrganizationsData
import com.example.cvmaker.activity.PersonalInfoData
import com.example.cvmaker.activity.ProjectsData
import com.example.cvmaker.activity.SkillsData
import com.example.cvmaker.activity.SocialProfilesData
import com.example.cvmaker.data.Section
import com.example.cvmaker.helper.MyCVManager
import me.grantland.widget.AutofitTextView

class CreateAdapter(private val mActivity: Activity) : RecyclerView.Adapter<CreateAdapter.SectionHolder>() {
    /**
     * Captures the tmpCV reference once; if MyCVManager.tmpCV is later pointed at another object,
     * this adapter keeps reading the old one.
     */
    private val mCV = MyCVManager.tmpCV
    /**
     * Positions index into this array, so its order is the row order and its length the item
     * count.
     */
    private val sections: Array<String> = Section.all

    /**
     * Inflated against parent but not attached, since RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val view = mActivity.layoutInflater.inflate(R.layout.item_create_section, parent, false)
        return SectionHolder(view)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        // Keys are the fixed section names such as "Skills", which the data activities write under
        // the same key; a key missing from the map leaves the title null, shown as empty text.
        holder.name.text = mCV.sections[sections[position]]
        // Each key from Section.all needs a branch, because a recycled holder keeps the icon, mark
        // and click listener set by its previous binding; matching is exact, so "Contact" must
        // equal the array entry character for character.
        when (sections[position]) {
            "Skills" -> {
                // Icons are fixed per key and ignore the user's own title.
                holder.icon.setImageResource(R.drawable.skills_ic)
                // The mark is not_checked whenever hasSkills returns false; every branch below
                // follows the same pattern with its own check.
                holder.check.setImageResource(if (!mCV.hasSkills()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    // The listener is replaced on every bind, so a reused holder opens only the
                    // activity for its current section.
                    mActivity.startActivity(Intent(mActivity, SkillsData::class.java))
                }
            }
            "Contact" -> {
                holder.icon.setImageResource(R.drawable.contact_me_ic)
                holder.check.setImageResource(if (!mCV.hasContactMe()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, ContactMeData::class.java))
                }
            }
            "Organizations" -> {
                holder.icon.setImageResource(R.drawable.org_ic)
                holder.check.setImageResource(if (!mCV.hasOrganizations()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, OrganizationsData::class.java))
                }
            }
            "Projects" -> {
                holder.icon.setImageResource(R.drawable.projects_ic)
                holder.check.setImageResource(if (!mCV.hasProjects()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, ProjectsData::class.java))
                }
            }
            "Languages" -> {
                holder.icon.setImageResource(R.drawable.language_ci)
                holder.check.setImageResource(if (!mCV.hasLanguages()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, LanguagesData::class.java))
                }
            }
            "Achievements & Awards" -> {
                holder.icon.setImageResource(R.drawable.awards_ic)
                holder.check.setImageResource(if (!mCV.hasAchievements()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, AchievementsData::class.java))
                }
            }
            "Photo" -> {
                // The Photo row's title also comes from the map, so it shows text only if the
                // sections map has a "Photo" entry.
                holder.icon.setImageResource(R.drawable.avatar_ic)
                holder.check.setImageResource(if (!mCV.hasProfilePicture()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, AvatarData::class.java))
                }
            }
            "Social Profiles" -> {
                holder.icon.setImageResource(R.drawable.social_network_ic)
                holder.check.setImageResource(if (!mCV.hasSocialProfiles()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    // SocialProfilesData stores its title under the same "Social Profiles" key
                    // this row reads.
                    mActivity.startActivity(Intent(mActivity, SocialProfilesData::class.java))
                }
            }
            "Personal Info" -> {
                holder.icon.setImageResource(R.drawable.personal_info_ic)
                holder.check.setImageResource(if (!mCV.hasPersonalInfo()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, PersonalInfoData::class.java))
                }
            }
            "About Me" -> {
                holder.icon.setImageResource(R.drawable.about_me)
                holder.check.setImageResource(if (!mCV.hasAboutMe()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, AboutData::class.java))
                }
            }
            "Education" -> {
                holder.icon.setImageResource(R.drawable.education_ic)
                holder.check.setImageResource(if (!mCV.hasEducation()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, EducationData::class.java))
                }
            }
            "Experience" -> {
                holder.icon.setImageResource(R.drawable.expirience_ic)
                holder.check.setImageResource(if (!mCV.hasExperience()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, ExperienceData::class.java))
                }
            }
            "Interests & Hobbies" -> {
                holder.icon.setImageResource(R.drawable.hobbies_ic)
                holder.check.setImageResource(if (!mCV.hasHobbies()) R.drawable.not_checked else R.drawable.checked)
                holder.itemView.setOnClickListener {
                    mActivity.startActivity(Intent(mActivity, HobbiesData::class.java))
                }
            }
        }
    }

    /**
     * One row per section key, so Section.all fixes the count.
     */
    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Looks up the three child views once per holder, so rebinding only sets their content.
     */
    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: AutofitTextView = itemView.findViewById(R.id.name)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val check: ImageView = itemView.findViewById(R.id.check)
    }
}
