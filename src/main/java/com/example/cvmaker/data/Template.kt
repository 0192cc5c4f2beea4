/*
 * Renders a CV as an Android view whose look depends on cv.skin. getView inflates the layout for
 * that skin and picks per-skin options: list or grid layout managers, a hobby separator, and
 * whether skills and hobbies are shown as tags. It then runs one setter per section. Most setters
 * fill their section from cv, or hide its whole container when cv reports nothing to show. All
 * setters look views up by id in the inflated layout, so every skin layout has to supply every id
 * used here.
 */
package com.example.cvmaker.data

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.lujun.androidtagview.TagContainerLayout

import com.bumptech.glide.Glide
import com.example.cvmaker.R
import com.example.cvmaker.adapters.TemplateAchievementAdapter
import com.example.cvmaker.adapters.TemplateContactAdapter
import com.example.cvmaker.adapters.TemplateEducationAdapter
import com.example.cvmaker.adapters.TemplateExperienceAdapter
import com.example.cvmaker.adapters.TemplateLanguageAdapter
import com.example.cvmaker.adapters.TemplateOrganizationAdapter
import com.example.cvmaker.adapters.TemplateProjectAdapter
import com.example.cvmaker.adapters.TemplateSkillAdapter
import com.example.cvmaker.adapters.TemplateSocialAdapter
import com.example.cvmaker.helper.ResourcesHelper
import com.example.cvmaker.helper.formatDate

import me.grantland.widget.AutofitTextView

/**
 * Holds only the CV, which every setter reads. Each getView call inflates a fresh view with fresh
 * layout managers, so calling it again leaves earlier views unchanged.
 */
class Template(val cv: CV) {

    /**
     * The layout resource name is built from the skin number, e.g. skin 3 gives "skin_3_template".
     * Inflating with root but attachToRoot false applies root's layout params, but the caller
     * still has to add the returned view to a parent itself.
     */
    fun getView(activity: Activity, root: ViewGroup): View {
        val layout = activity
            .layoutInflater
            .inflate(
                ResourcesHelper.getLayout("skin_" + cv.skin + "_template", activity),
                root,
                false
            )

        // For skins 9 and 10 hobbies go into a TagContainerLayout, so the separator below has no
        // effect for them.
        val drawHobbiesAsTags = cv.skin == 9 || cv.skin == 10
        // Joins hobby names when they are drawn as plain text. Skins 3 and 4 give one hobby per
        // line; skins 1 and 2 and 5 to 8 use a comma list. Any other skin gets a single space.
        val separator = when (cv.skin) {
            1 -> ", "
            2 -> ", "
            3 -> "\n"
            4 -> "\n"
            5 -> ", "
            6 -> ", "
            7 -> ", "
            8 -> ", "
            else -> " "
        }
        // Uses the same skin test as drawHobbiesAsTags. When it is true, setSkills fills the tag
        // view and never attaches layoutManagerSkills.
        val tagsSkills = cv.skin == 9 || cv.skin == 10
        // Skills use a two-column grid for skins 1, 2 and 5 to 8, and a single vertical list for
        // 3, 4 and any other value.
        val layoutManagerSkills = when (cv.skin) {
            1 -> GridLayoutManager(activity, 2)
            2 -> GridLayoutManager(activity, 2)
            3 -> LinearLayoutManager(activity)
            4 -> LinearLayoutManager(activity)
            5 -> GridLayoutManager(activity, 2)
            6 -> GridLayoutManager(activity, 2)
            7 -> GridLayoutManager(activity, 2)
            8 -> GridLayoutManager(activity, 2)
            else -> LinearLayoutManager(activity)
        }
        // Contacts use a four-column grid for skins 7 to 10 and a vertical list otherwise. Each
        // RecyclerView gets its own manager instance, because a LayoutManager can only be attached
        // to one RecyclerView at a time.
        val layoutManagerContacts = when (cv.skin) {
            1 -> LinearLayoutManager(activity)
            2 -> LinearLayoutManager(activity)
            3 -> LinearLayoutManager(activity)
            4 -> LinearLayoutManager(activity)
            5 -> LinearLayoutManager(activity)
            6 -> LinearLayoutManager(activity)
            7 -> GridLayoutManager(activity, 4)
            8 -> GridLayoutManager(activity, 4)
            9 -> GridLayoutManager(activity, 4)
            10 -> GridLayoutManager(activity, 4)
            else -> LinearLayoutManager(activity)
        }
        // Social profiles follow the same skin split as contacts, but need a separate instance for
        // the reason given above.
        val layoutManagerSocialProfiles = when (cv.skin) {
            1 -> LinearLayoutManager(activity)
            2 -> LinearLayoutManager(activity)
            3 -> LinearLayoutManager(activity)
            4 -> LinearLayoutManager(activity)
            5 -> LinearLayoutManager(activity)
            6 -> LinearLayoutManager(activity)
            7 -> GridLayoutManager(activity, 4)
            8 -> GridLayoutManager(activity, 4)
            9 -> GridLayoutManager(activity, 4)
            10 -> GridLayoutManager(activity, 4)
            else -> LinearLayoutManager(activity)
        }
        // Languages switch to a four-column grid only for skins 9 and 10.
        val layoutManagerLanguages = when (cv.skin) {
            1 -> LinearLayoutManager(activity)
            2 -> LinearLayoutManager(activity)
            3 -> LinearLayoutManager(activity)
            4 -> LinearLayoutManager(activity)
            5 -> LinearLayoutManager(activity)
            6 -> LinearLayoutManager(activity)
            7 -> LinearLayoutManager(activity)
            8 -> LinearLayoutManager(activity)
            9 -> GridLayoutManager(activity, 4)
            10 -> GridLayoutManager(activity, 4)
            else -> LinearLayoutManager(activity)
        }

        // Each setter touches a separate set of views, so their order does not change the result.
        // setProfilePicture only starts an image load, which may finish after the layout has been
        // returned.
        setSectionNames(layout)
        setProfilePicture(activity, layout)
        setBasicInfo(activity, layout)
        setAboutMe(activity, layout)
        setContactMe(activity, layoutManagerContacts, layout)
        setEducation(activity, layout)
        setExperience(activity, layout)
        setSkills(activity, tagsSkills, layoutManagerSkills, layout)
        setProjects(activity, layout)
        setAchievements(activity, layout)
        setOrganizations(activity, layout)
        setHobbies(separator, drawHobbiesAsTags, layout)
        setLanguages(activity, layoutManagerLanguages, layout)
        setSocialProfiles(activity, layoutManagerSocialProfiles, layout)

        return layout
    }

    /**
     * Section titles come from cv.sections under fixed English keys. If a key is missing the
     * lookup gives null, and the label shows empty text. Contacts, about-me and social profiles
     * get no label from this method.
     */
    private fun setSectionNames(layout: View) {
        layout.findViewById<AutofitTextView>(R.id.labelEducation).text =
            cv.sections["Education"]
        layout.findViewById<AutofitTextView>(R.id.labelExperience).text =
            cv.sections["Experience"]
        layout.findViewById<AutofitTextView>(R.id.labelSkills).text = cv.sections["Skills"]
        layout.findViewById<AutofitTextView>(R.id.labelLanguages).text =
            cv.sections["Languages"]
        layout.findViewById<AutofitTextView>(R.id.labelAchievements).text =
            cv.sections["Achievements & Awards"]
        layout.findViewById<AutofitTextView>(R.id.labelProjects).text =
            cv.sections["Projects"]
        layout.findViewById<AutofitTextView>(R.id.labelOrganizations).text =
            cv.sections["Organizations"]
        layout.findViewById<AutofitTextView>(R.id.labelHobbies).text =
            cv.sections["Interests & Hobbies"]
    }

    private fun setProfilePicture(context: Activity, layout: View) {
        // Glide loads the image asynchronously and crops it to a circle. The request is tied to
        // the activity's lifecycle through Glide.with.
        if (cv.hasProfilePicture()) { // Check if the CV has a profile picture
            Glide
                .with(context)
                .load(cv.profilePicture)
                .optionalCircleCrop()
                .into(layout.findViewById<ImageView>(R.id.imgProfilePicture)) // Set the profile picture
        } else {
            // No profile picture, hide ImageView
            layout.findViewById<ImageView>(R.id.imgProfilePicture).visibility = View.GONE
        }
    }

    /**
     * Each name or profession field is hidden on its own when it is empty or only whitespace, so
     * the rest of the header can still show.
     */
    private fun setBasicInfo(context: Activity, layout: View) {
        if (cv.personalInfo.firstName.isNotBlank()) {
            layout.findViewById<TextView>(R.id.txtFirstName).text = cv.personalInfo.firstName
        } else {
            // No first name, hide TextView
            layout.findViewById<TextView>(R.id.txtFirstName).visibility = View.GONE
        }

        if (cv.personalInfo.lastName.isNotBlank()) {
            layout.findViewById<TextView>(R.id.txtLastName).text = cv.personalInfo.lastName
        } else {
            // No last name, hide TextView
            layout.findViewById<TextView>(R.id.txtLastName).visibility = View.GONE
        }

        // -1L marks a missing birth date. Any other value, including 0, is formatted with the
        // "dd.MM.yyyy" pattern.
        if (cv.personalInfo.birthDate != -1L) {
            layout.findViewById<TextView>(R.id.txtBirthDate).text = cv.personalInfo.birthDate.formatDate("dd.MM.yyyy")
        } else {
            // No birth date, hide TextView
            layout.findViewById<TextView>(R.id.txtBirthDate).visibility = View.GONE
        }

        if (cv.personalInfo.profession.isNotBlank()) {
            layout.findViewById<TextView>(R.id.txtProfession).text = cv.personalInfo.profession
        } else {
            // No profession, hide TextView
            layout.findViewById<TextView>(R.id.txtProfession).visibility = View.GONE
        }
    }

    /**
     * The text is set even when the panel ends up hidden. Visibility is set both ways, so the
     * result does not depend on the layout's default.
     */
    private fun setAboutMe(context: Activity, layout: View) {
        layout.findViewById<TextView>(R.id.txtAboutMe).text = cv.aboutMe
        // About Me not specified, hide panelAbout
        layout.findViewById<ConstraintLayout>(R.id.panelAbout).visibility = if (cv.hasAboutMe())
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * The manager comes from getView's per-skin choice. setHasFixedSize tells the RecyclerView
     * that changes to adapter content will not resize the view itself.
     */
    private fun setContactMe(context: Activity, layoutManager: RecyclerView.LayoutManager?, layout: View) {
        if (cv.hasContactMe()) {
            val recyclerContacts = layout.findViewById<RecyclerView>(R.id.recyclerContacts)
            recyclerContacts.layoutManager = layoutManager
            recyclerContacts.setHasFixedSize(true)
            recyclerContacts.adapter = TemplateContactAdapter(context, cv)
        } else {
            // Hiding the container removes the section's title along with its list.
            layout.findViewById<ConstraintLayout>(R.id.contactMeCL).visibility = View.GONE
        }
    }

    /**
     * Education, like experience, projects, achievements and organizations, always uses a vertical
     * list whatever the skin.
     */
    private fun setEducation(context: Activity, layout: View) {
        if (cv.hasEducation()) {
            val recyclerEducation = layout.findViewById<RecyclerView>(R.id.recyclerEducation)
            recyclerEducation.layoutManager = LinearLayoutManager(context)
            recyclerEducation.setHasFixedSize(true)
            recyclerEducation.adapter = TemplateEducationAdapter(context, cv)
        } else {
            layout.findViewById<ConstraintLayout>(R.id.educationCL).visibility = View.GONE
        }
    }

    /**
     * Same fill-or-hide pattern as education, with the experience adapter reading entries from cv.
     */
    private fun setExperience(context: Activity, layout: View) {
        if (cv.hasExperience()) {
            val recyclerExperience = layout.findViewById<RecyclerView>(R.id.recyclerExperience)
            recyclerExperience.layoutManager = LinearLayoutManager(context)
            recyclerExperience.setHasFixedSize(true)
            recyclerExperience.adapter = TemplateExperienceAdapter(context, cv)
        } else {
            // Hides the whole experience block when hasExperience() is false.
            layout.findViewById<ConstraintLayout>(R.id.experienceCL).visibility = View.GONE
        }
    }

    /**
     * tagSkills decides between two different views in the same section. Tags show only skill
     * names, while the adapter path hands the whole cv to TemplateSkillAdapter.
     */
    private fun setSkills(context: Activity, tagSkills: Boolean, layoutManager: RecyclerView.LayoutManager?, layout: View) {
        if (cv.hasSkills()) {
            if (tagSkills) {
                // Replaces any tags the tag view already holds with one tag per skill name, in
                // list order.
                layout.findViewById<TagContainerLayout>(R.id.tagSkills).tags = cv.skills.map { it.name }
            } else {
                val recyclerSkills = layout.findViewById<RecyclerView>(R.id.recyclerSkills)

                // Initialize RecyclerView
                recyclerSkills.layoutManager = layoutManager
                recyclerSkills.setHasFixedSize(true)
                recyclerSkills.adapter = TemplateSkillAdapter(context, cv)
            }
        } else {
            // No skills data, hide the section
            layout.findViewById<ConstraintLayout>(R.id.skillsCL).visibility = View.GONE
        }
    }

    /**
     * Same fill-or-hide pattern, with a vertical list for projects.
     */
    private fun setProjects(context: Activity, layout: View) {
        if (cv.hasProjects()) {
            val recyclerProjects = layout.findViewById<RecyclerView>(R.id.recyclerProjects)
            recyclerProjects.layoutManager = LinearLayoutManager(context)
            recyclerProjects.setHasFixedSize(true)
            recyclerProjects.adapter = TemplateProjectAdapter(context, cv)
        } else {
            layout.findViewById<ConstraintLayout>(R.id.projectsCL).visibility = View.GONE
        }
    }

    /**
     * Same fill-or-hide pattern, with a vertical list for achievements.
     */
    private fun setAchievements(context: Activity, layout: View) {
        if (cv.hasAchievements()) {
            val recyclerAchievements =
                layout.findViewById<RecyclerView>(R.id.recyclerAchievements)
            recyclerAchievements.layoutManager = LinearLayoutManager(context)
            recyclerAchievements.setHasFixedSize(true)
            recyclerAchievements.adapter = TemplateAchievementAdapter(context, cv)
        } else {
            layout.findViewById<ConstraintLayout>(R.id.achievementsCL).visibility = View.GONE
        }
    }

    /**
     * Same fill-or-hide pattern, with a vertical list for organizations.
     */
    private fun setOrganizations(context: Activity, layout: View) {
        if (cv.hasOrganizations()) {
            val recyclerOrganizations =
                layout.findViewById<RecyclerView>(R.id.recyclerOrganizations)
            recyclerOrganizations.layoutManager = LinearLayoutManager(context)
            recyclerOrganizations.setHasFixedSize(true)
            recyclerOrganizations.adapter = TemplateOrganizationAdapter(context, cv)
        } else {
            layout.findViewById<ConstraintLayout>(R.id.organizationsCL).visibility = View.GONE
        }
    }

    /**
     * Unlike the other list sections, the non-tag path draws hobbies as one TextView string rather
     * than through an adapter.
     */
    private fun setHobbies(separator: String, tagHobbies: Boolean, layout: View) {
        if (cv.hasHobbies()) {
            if (tagHobbies) {
                layout.findViewById<TagContainerLayout>(R.id.tagHobbies).tags = cv.hobbies.map { it.name }
            } else {
                // Indexing the first hobby needs at least one entry; this branch only runs when
                // hasHobbies() is true. Worked example: hobbies Chess and Running under skin 3
                // produce "Chess\nRunning", and under skin 1 produce "Chess, Running".
                var hobbies = cv.hobbies[0].name
                for (i in 1 until cv.hobbies.size) {
                    hobbies += separator + cv.hobbies[i].name
                }
                layout.findViewById<TextView>(R.id.txtHobbies).text = hobbies
            }
        } else {
            // With no hobbies the container is hidden, so the empty list is never indexed.
            layout.findViewById<ConstraintLayout>(R.id.hobbiesCL).visibility = View.GONE
        }
    }

    /**
     * Uses the per-skin manager, a four-column grid for skins 9 and 10 and a vertical list
     * otherwise.
     */
    private fun setLanguages(context: Activity, layoutManager: RecyclerView.LayoutManager?, layout: View) {
        if (cv.hasLanguages()) {
            val recyclerLanguages =
                layout.findViewById<RecyclerView>(R.id.recyclerLanguages)
            recyclerLanguages.layoutManager = layoutManager
            recyclerLanguages.setHasFixedSize(true)
            recyclerLanguages.adapter = TemplateLanguageAdapter(context, cv)
        } else {
            layout.findViewById<ConstraintLayout>(R.id.languagesCL).visibility = View.GONE
        }
    }

    /**
     * The section's RecyclerView id is recyclerSocial. It is laid out by the per-skin social
     * manager, a four-column grid for skins 7 to 10.
     */
    private fun setSocialProfiles(context: Activity, layoutManager: RecyclerView.LayoutManager?, layout: View) {
        if (cv.hasSocialProfiles()) {
            val recyclerSocialProfiles =
                layout.findViewById<RecyclerView>(R.id.recyclerSocial)
            recyclerSocialProfiles.layoutManager = layoutManager
            recyclerSocialProfiles.setHasFixedSize(true)
            recyclerSocialProfiles.adapter = TemplateSocialAdapter(context, cv)
        } else {
            // Hides the social block, and with it the last section, when hasSocialProfiles() is
            // false.
            layout.findViewById<ConstraintLayout>(R.id.socialProfilesCL).visibility = View.GONE
        }
    }
}
