/*
 * Edits the CV's social profiles as a reorderable list of cells, one per network. Picking a
 * network in AddProfilePopup calls back networkSelected, which adds a cell with an empty link.
 * Each cell's text field holds the link. save reads the cells in on-screen order, drops any with a
 * blank link, and replaces mCV.socialProfiles and the section title.
 */
package com.example.cvmaker.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.ads.events.FA
import com.example.cvmaker.R
import com.example.cvmaker.adapters.SocialNetworkAdapter
import com.example.cvmaker.data.SocialProfile
import com.example.cvmaker.popups.AddProfilePopup
import kotlinx.android.synthetic.main.activity_social_profiles.*
import kotlinx.android.synthetic.main.item_social.view.*

class SocialProfilesData : DataActivity(), SocialNetworkAdapter.ISocialNetworkAdapter {
    private lateinit var socialPopup: AddProfilePopup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_profiles)
        profilesLL.setContainerScrollView(scrollView)
        setListeners()
        display()
        socialPopup = AddProfilePopup(this)
    }

    override fun setListeners() {
        super.setListeners()
        btnAddSocial.setOnClickListener {
            if (!socialPopup.isShowing)
                socialPopup.show()
        }
    }

    override fun display() {
        for (pr in mCV.socialProfiles) {
            var view = createCell(pr)
            // The whole cell is its own drag handle here.
            profilesLL.addDragView(view, view)
        }
        editSectionName.setText(mCV.sections["Social Profiles"])
        // The !! throws if mCV.sections lacks a "Social Profiles" key.
        editSectionName.setSelection(mCV.sections["Social Profiles"]!!.length)
    }

    override fun save(): Boolean {
        var list = ArrayList<SocialProfile>()
        // each cell's tag holds its network name
        profilesLL.children.forEach {
            // it.text is the cell's text view from item_social, so a network that was picked but
            // left without a link is not saved.
            if (!it.text.text.toString().isBlank())
                list.add(SocialProfile(it.tag.toString(), it.text.text.toString()))
        }
        FA.log("Save_Data", "section", "Social Profiles")
        mCV.socialProfiles.clear()
        mCV.socialProfiles.addAll(list)
        findViewById<EditText>(R.id.editSectionName).let {
            val s = it.text.toString()
            mCV.sections["Social Profiles"] = if (s.isBlank()) "Social Profiles" else s
        }
        return true
    }

    private fun createCell(profile: SocialProfile): View {
        var view = layoutInflater.inflate(R.layout.item_social, profilesLL, false)
        // Any network name not listed here gets the skype icon.
        view.findViewById<ImageView>(R.id.icon).setImageResource(when (profile.network) {
            "Linked In" -> R.drawable.linked_in_ic
            "Facebook" -> R.drawable.facebook_ic
            "Twitter" -> R.drawable.twitter_ic
            "Instagram" -> R.drawable.instagram_ic
            else -> R.drawable.skype_ic
        })
        view.tag = profile.network
        view.findViewById<TextView>(R.id.text).text = profile.link
        view.findViewById<ImageView>(R.id.delete).setOnClickListener(deleteListener)
        return view
    }

    override fun networkSelected(n: String) {
        // The link starts empty, and focus is then requested on the new cell.
        var view = createCell(SocialProfile(n, ""))
        profilesLL.addDragView(view, view)
        socialPopup.dismiss()
        view.requestFocus()
    }

    private val deleteListener = View.OnClickListener {
        // The delete icon must sit directly in the cell's root view for this to remove the whole
        // cell.
        profilesLL.removeView(it.parent as View)
    }
}
