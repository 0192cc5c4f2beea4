/*
 * Defines the CV section titles as string constants and exposes them in a fixed display order
 * through all, which callers can walk to build or list sections.
 */
package com.example.cvmaker.data

class Section {
    companion object {
        const val PHOTO = "Photo"
        const val BASIC_INFO = "Personal Info"
        const val ABOUT_ME = "About Me"
        const val CONTACT_ME = "Contact"
        const val EDUCATION = "Education"
        const val EXPERIENCE = "Experience"
        const val SKILLS = "Skills"
        const val PROJECTS = "Projects"
        const val ACHIEVEMENTS = "Achievements & Awards"
        const val HOBBIES = "Interests & Hobbies"
        const val ORGANIZATIONS = "Organizations"
        const val LANGUAGES = "Languages"
        const val SOCIAL_PROFILES = "Social Profiles"

        /**
         * Builds a new 13-element array on each access, so a caller that changes it does not
         * affect later calls. The order differs from the declaration order: LANGUAGES comes right
         * after SKILLS, and ORGANIZATIONS comes before HOBBIES.
         */
        val all
            get() = arrayOf(
                    PHOTO,
                    BASIC_INFO,
                    ABOUT_ME,
                    CONTACT_ME,
                    EDUCATION,
                    EXPERIENCE,
                    SKILLS,
                    LANGUAGES,
                    PROJECTS,
                    ACHIEVEMENTS,
                    ORGANIZATIONS,
                    HOBBIES,
                    SOCIAL_PROFILES
            )
    }
}
