/*
 * Drives the list sections (skills, languages, hobbies and social profiles) through their add
 * popups, delete buttons and drag handle, then presses Save and checks the CV the manager stored.
 * Each test starts with an empty manager from the base class, so saved() finds exactly the one CV
 * this screen saved.
 */
package com.example.cvmaker

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import com.example.cvmaker.data.Hobby
import com.example.cvmaker.data.Language
import com.example.cvmaker.data.Section
import com.example.cvmaker.data.Skill
import com.example.cvmaker.data.SocialProfile
import com.example.cvmaker.helper.MyCVManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ListSectionsTest : RobolectricBase() {

    /**
     * The child rows of the list layout, in display order. The result is empty when nothing was
     * added.
     */
    private fun Activity.rows(list: Int) = findViewById<ViewGroup>(list).let { ll -> (0 until ll.childCount).map { ll.getChildAt(it) } }

    /** Fills the popup that the add button opens and presses OK. */
    private fun Activity.addThroughPopup(add: Int, name: String, level: Int? = null): Dialog {
        // click idles the looper, so the popup already exists and is the latest dialog.
        click(add)
        val popup = latestDialog()
        popup.findViewById<EditText>(R.id.edit).setText(name)
        // Sets the picker only when a level is given, because hobby popups are filled with a name
        // alone.
        level?.let { popup.findViewById<NumberPicker>(R.id.picker).value = it }
        popup.findViewById<View>(R.id.btnOk).performClick()
        // Lets the dismissal and the new row run before the caller inspects anything.
        idle()
        // Returns the popup so that callers can tell whether it closed (accepted) or stayed open
        // (refused).
        return popup
    }

    @Test
    fun skillIsAddedThroughItsPopupAndShownOutOfFive() {
        val screen = openSection(Section.SKILLS)
        // An empty name keeps the popup open with an error and adds no row.
        val refused = screen.addThroughPopup(R.id.btnAddSkill, "")
        assertTrue(refused.isShowing)
        assertEquals("Field is empty", refused.findViewById<EditText>(R.id.edit).error)
        refused.cancel()
        idle()
        assertTrue(screen.rows(R.id.skillsLL).isEmpty())

        // A level of 4 is listed as "4/5".
        assertFalse(screen.addThroughPopup(R.id.btnAddSkill, "Kotlin", 4).isShowing)
        assertEquals("4/5", screen.rows(R.id.skillsLL).single().text(R.id.level))
        screen.click(R.id.btnSave)
        assertEquals(listOf(Skill("Kotlin", 4)), saved().skills)
    }

    @Test
    fun languagesAreAddedThroughTheirPopupDeletedAndReordered() {
        // A language already on the CV shows its level as soon as the screen opens.
        MyCVManager.tmpCV.languages.add(Language("English", Language.C1))
        val screen = openSection(Section.LANGUAGES)
        assertEquals("C1", screen.rows(R.id.languagesLL).single().text(R.id.level))
        // The saved result below shows picker value 1 stored as A2 and value 5 stored as C2.
        screen.addThroughPopup(R.id.btnAddLanguage, "German", 1)
        screen.addThroughPopup(R.id.btnAddLanguage, "French", 5)
        assertEquals("A2", screen.rows(R.id.languagesLL)[1].text(R.id.level))

        // Deletes English. The remaining rows are captured, then French's handle is dragged up by
        // one row height so that it lands above German.
        screen.rows(R.id.languagesLL)[0].findViewById<View>(R.id.delete).performClick()
        val (german, french) = screen.rows(R.id.languagesLL)
        idle()
        drag(french.findViewById(R.id.imgDrag), -german.height.toFloat())
        screen.click(R.id.btnSave)
        assertEquals(listOf(Language("French", Language.C2), Language("German", Language.A2)), saved().languages)
    }

    @Test
    fun hobbiesAreAddedThroughTheirPopupAndDeleted() {
        val screen = openSection(Section.HOBBIES)
        screen.addThroughPopup(R.id.btnAddHobby, "Chess")
        screen.addThroughPopup(R.id.btnAddHobby, "Music")
        screen.addThroughPopup(R.id.btnAddHobby, "Golf")
        assertEquals(listOf("Chess", "Music", "Golf"), screen.rows(R.id.hobbiesLL).map { it.text(R.id.name) })

        // Deleting the middle row keeps the order of the others.
        screen.rows(R.id.hobbiesLL)[1].findViewById<View>(R.id.delete).performClick()
        screen.click(R.id.btnSave)
        assertEquals(listOf(Hobby("Chess"), Hobby("Golf")), saved().hobbies)
    }

    @Test
    fun aNetworkPickedInThePopupAddsAProfileAndBlankOnesAreDropped() {
        val screen = openSection(Section.SOCIAL_PROFILES)
        for (network in listOf("Facebook", "Twitter")) {
            screen.click(R.id.btnAddSocial)
            val popup = latestDialog()
            idle()
            // Taps the parent of the network's label, the row view that takes the click. The popup
            // then closes.
            popup.withText(network).let { it.parent as View }.performClick()
            idle()
            assertFalse(popup.isShowing)
        }
        val (facebook, twitter) = screen.rows(R.id.profilesLL)
        assertEquals(R.drawable.facebook_ic, drawableId(facebook.findViewById<ImageView>(R.id.icon)))
        assertEquals(R.drawable.twitter_ic, drawableId(twitter.findViewById<ImageView>(R.id.icon)))

        // Only Facebook gets a link, so the blank Twitter row is left out on save.
        facebook.findViewById<EditText>(R.id.text).setText("facebook.com/ada")
        screen.click(R.id.btnSave)
        assertEquals(listOf(SocialProfile("Facebook", "facebook.com/ada")), saved().socialProfiles)
    }
}
