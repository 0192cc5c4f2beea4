/*
 * Holds a social network name and a profile link; the constants supply the network names.
 */
package com.example.cvmaker.data

data class SocialProfile(var network: String, var link: String) {
    companion object {
        const val FACEBOOK = "Facebook"
        const val INSTAGRAM = "Instagram"
        const val TWITTER = "Twitter"
        const val SKYPE = "Skype"
        const val LINKEDIN = "Linked In"
    }
}
