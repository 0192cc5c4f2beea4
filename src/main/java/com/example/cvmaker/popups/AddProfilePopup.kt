package com.example.cvmaker.popups

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.R
import com.example.cvmaker.adapters.SocialNetworkAdapter

/**
 * Lists the social networks; a pick goes to the activity through SocialNetworkAdapter.
 */
class AddProfilePopup(activity: Activity) : PopupDialog(activity, R.layout.popup_add_profile) {

    init {
        val networks = findViewById<RecyclerView>(R.id.recyclerNetworks)
        networks.layoutManager = LinearLayoutManager(activity)
        // This popup never calls closeWith, so its own dismissal always reports a null result.
        networks.adapter = SocialNetworkAdapter(activity)
    }
}
