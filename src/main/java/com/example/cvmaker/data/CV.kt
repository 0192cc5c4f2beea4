/*
 * Models one CV as a mutable record made of scalar fields, a personal-info holder, a contact
 * holder and one list per repeatable section, and each list or holder has a check that reports
 * whether it has content. The companion's string constants seed the sections map. The
 * Activity-taking copy builds a fresh CV, rebuilds every list entry and duplicates the
 * profile-picture file into the cache directory, so the copy's picture path points at its own
 * file.
 */
package com.example.cvmaker.data

import android.app.Activity
import java.io.File

/**
 * The default id is the creation time in milliseconds, so two CVs made within the same millisecond
 * share an id. The generated equals and hashCode compare only id, because every other field is
 * declared in the body.
 */
data class CV(val id: Long = System.currentTimeMillis()) {
    var name = ""
    var skin = 1
    var profilePicture = ""
    val personalInfo = PersonalInfo()
    var aboutMe = ""
    val contact = Contact()
    /**
     * The list references are read-only, but their contents change in place; copy fills a new CV's
     * lists through these same references.
     */
    val experience = arrayListOf<Experience>()
    val education = arrayListOf<Education>()
    val socialProfiles = arrayListOf<SocialProfile>()
    val skills = ArrayList<Skill>()
    val languages = arrayListOf<Language>()
    val projects = arrayListOf<Project>()
    val achievements = arrayListOf<Achievement>()
    val organizations = arrayListOf<Organization>()
    val hobbies = arrayListOf<Hobby>()

    /**
     * Each of the thirteen section constants starts out mapped to itself; as a HashMap, its
     * iteration order does not follow the order written here.
     */
    val sections = hashMapOf<String, String>(
        SECTION_PROFILE_PICTURE to SECTION_PROFILE_PICTURE,
        SECTION_ABOUT_ME to SECTION_ABOUT_ME,
        SECTION_PERSONAL_INFORMATION to SECTION_PERSONAL_INFORMATION,
        SECTION_CONTACT to SECTION_CONTACT,
        SECTION_EDUCATION to SECTION_EDUCATION,
        SECTION_EXPERIENCES to SECTION_EXPERIENCES,
        SECTION_SKILLS to SECTION_SKILLS,
        SECTION_LANGUAGES to SECTION_LANGUAGES,
        SECTION_SOCIAL_PROFILES to SECTION_SOCIAL_PROFILES,
        SECTION_PROJECTS to SECTION_PROJECTS,
        SECTION_ACHIEVEMENTS to SECTION_ACHIEVEMENTS,
        SECTION_ORGANIZATIONS to SECTION_ORGANIZATIONS,
        SECTION_HOBBIES to SECTION_HOBBIES
    )

    fun hasProfilePicture(): Boolean {
        // This uses isNotEmpty, so a path made only of spaces counts as a picture, while
        // hasAboutMe treats blank text as absent.
        return profilePicture.isNotEmpty() == true
    }

    fun hasPersonalInfo(): Boolean {
        return personalInfo.isNotEmpty()
    }

    fun hasAboutMe(): Boolean {
        return aboutMe.isNotBlank() == true
    }

    fun hasContactMe(): Boolean {
        return contact.isNotEmpty() == true
    }

    fun hasExperience(): Boolean {
        return experience.isNotEmpty() == true
    }

    fun hasEducation(): Boolean {
        return education.isNotEmpty() == true
    }

    fun hasSocialProfiles(): Boolean {
        return socialProfiles.isNotEmpty() == true
    }

    fun hasSkills(): Boolean {
        return skills.isNotEmpty() == true
    }

    fun hasLanguages(): Boolean {
        return languages.isNotEmpty() == true
    }

    fun hasOrganizations(): Boolean {
        return organizations.isNotEmpty() == true
    }

    fun hasProjects(): Boolean {
        return projects.isNotEmpty() == true
    }

    fun hasAchievements(): Boolean {
        return achievements.isNotEmpty() == true
    }

    fun hasHobbies(): Boolean {
        return hobbies.isNotEmpty() == true
    }

    /**
     * This overloads the generated copy(id) by taking an Activity, which is used only for its
     * cacheDir. The result gets a new timestamp id, and its name and sections keep their defaults.
     */
    fun copy(c: Activity): CV {
        val copy = CV()
        copy.skin = skin
        // Personal info and contact are val, so they are filled in place on the copy's own
        // instances.
        copy.personalInfo.copy(personalInfo)
        copy.aboutMe = aboutMe
        copy.contact.copy(contact)
        // Every entry is rebuilt through its constructor, so later edits to the copy's entries
        // leave this CV's entries unchanged.
        education.forEach {
            copy.education.add(Education(
                it.institution, it.department, it.description, it.dateFrom, it.dateTo, it.avgScore
            ))
        }
        experience.forEach {
            copy.experience.add(Experience(
                it.companyName, it.position, it.description, it.dateFrom, it.dateTo
            ))
        }
        skills.forEach {
            copy.skills.add(Skill(it.name, it.level))
        }
        languages.forEach {
            copy.languages.add(Language(it.name, it.level))
        }
        projects.forEach {
            copy.projects.add(Project(it.name, it.description))
        }
        achievements.forEach {
            copy.achievements.add(Achievement(it.name, it.description))
        }
        organizations.forEach {
            copy.organizations.add(Organization(it.name, it.dateFrom, it.dateTo))
        }
        hobbies.forEach {
            copy.hobbies.add(Hobby(it.name))
        }
        socialProfiles.forEach {
            copy.socialProfiles.add(SocialProfile(it.network, it.link))
        }

        // If the path is empty or the file is missing, the copy keeps an empty profilePicture.
        if (hasProfilePicture()) {
            val imageFile = File(profilePicture)
            if (imageFile.exists()) {
                try {
                    // Define the destination file in the cache directory
                    val copiedFile = File(c.cacheDir, "profile_picture_${copy.id}.png")

                    // Copy the file to the cache directory
                    imageFile.copyTo(copiedFile)

                    // Update the profile picture path for the copied CV
                    copy.profilePicture = copiedFile.absolutePath
                } catch (e: Exception) {
                    // Print the error message
                    e.printStackTrace()
                }
            }
        }
        return copy

    }

    companion object {
        const val SECTION_PROFILE_PICTURE = "Photo"
        const val SECTION_ABOUT_ME = "About Me"
        const val SECTION_PERSONAL_INFORMATION = "Personal Info"
        const val SECTION_CONTACT = "Contact"
        const val SECTION_EDUCATION = "Education"
        const val SECTION_EXPERIENCES = "Experience"
        const val SECTION_SKILLS = "Skills"
        const val SECTION_LANGUAGES = "Languages"
        const val SECTION_SOCIAL_PROFILES = "Social Profiles"
        const val SECTION_PROJECTS = "Projects"
        const val SECTION_ACHIEVEMENTS = "Achievements & Awards"
        const val SECTION_ORGANIZATIONS = "Organizations"
        const val SECTION_HOBBIES = "Interests & Hobbies"
    }
}
