/*
 * Robolectric tests of the section screens built from cards: education, experience, organizations,
 * projects and achievements. Each test adds cards with the section's add button, fills them in,
 * saves, and reads the stored CV through saved(). A refused save must mark the field, keep the
 * screen open and store nothing. Shared helpers drive the month picker, the Present button and a
 * run that deletes one of three cards and reorders the rest.
 */
package com.example.cvmaker

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import com.example.cvmaker.data.Section
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.formatDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardSectionsTest : RobolectricBase() {

    /**
     * The new card is taken to be the list's last child, so this relies on cards being added at
     * the bottom.
     */
    private fun Activity.addCard(add: Int, list: Int): View {
        click(add)
        return findViewById<ViewGroup>(list).let { it.getChildAt(it.childCount - 1) }
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.field(id: Int): EditText = findViewById(id)

    /**
     * The parent of the first NumberPicker is treated as the row of wheels, month first and year
     * second.
     */
    private fun pickMonth(field: View, month: Int, year: Int) {
        field.performClick()
        val dialog = latestDialog() as AlertDialog
        val wheels = (dialog.window!!.decorView.let { find(it) { v -> v is NumberPicker }!!.parent as ViewGroup })
        (wheels.getChildAt(0) as NumberPicker).value = month
        (wheels.getChildAt(1) as NumberPicker).value = year
        // OK is clicked and the looper run, so the chosen date is written to the field before it
        // is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Month pickers fill From, Present locks To; they are saved as "MMM, yyyy" and Present. */
    private fun date(card: View, from: Int, to: Int) {
        // Month value 2 gives March, so the month wheel counts from 0 for January, which yields
        // "Mar, 2019".
        pickMonth(card.field(from), 2, 2019)
        assertEquals("Mar, 2019", card.field(from).text.toString())
        card.findViewById<View>(R.id.btnPresent).performClick()
        assertEquals("Present", card.field(to).text.toString())
        // Present also disables To, so nothing else can be typed there.
        assertFalse(card.field(to).isEnabled)
    }

    /**
     * Three cards, the middle one without its required name: the save is refused and the field
     * marked; then the middle card is deleted and the last dragged above the first.
     */
    private fun requireDeleteAndReorder(key: String, add: Int, list: Int, name: Int, prepare: (View) -> Unit) {
        val screen = openSection(key)
        // prepare runs on each new card, so all three get valid dates and only the missing name
        // can block the save.
        val cards = (1..3).map { screen.addCard(add, list).also(prepare) }
        cards[0].type(name, "A")
        cards[2].type(name, "C")
        screen.click(R.id.btnSave)
        // The second card's empty name blocks the whole save: the field is marked, the screen
        // stays open, and MyCVManager.list stays empty.
        assertEquals("Field is empty", cards[1].field(name).error)
        assertFalse(screen.isFinishing)
        assertTrue(MyCVManager.list.isEmpty())

        cards[1].findViewById<View>(R.id.btnDelete).performClick()
        idle()
        // Dragging the last card's handle up by the first card's height moves it above the first
        // card; only two cards are left after the delete.
        drag(cards[2].findViewById(R.id.imgDrag), -cards[0].height.toFloat())
        assertEquals(listOf(cards[2], cards[0]), (0..1).map { screen.findViewById<ViewGroup>(list).getChildAt(it) })
        screen.click(R.id.btnSave)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun educationCardIsAddedDatedAndSaved() {
        val screen = openSection(Section.EDUCATION)
        val card = screen.addCard(R.id.btnAddEducation, R.id.educationLL)
        screen.click(R.id.btnSave)
        // With no dates picked, both date fields carry "No date" and the save stops.
        assertEquals("No date", card.field(R.id.eduDateFrom).error)
        assertEquals("No date", card.field(R.id.eduDateTo).error)
        assertFalse(screen.isFinishing)
        date(card, R.id.eduDateFrom, R.id.eduDateTo)
        card.type(R.id.editInstitution, "MIT")
        card.type(R.id.editDepartment, "Computer Science")
        card.type(R.id.editAvgScore, "A")
        card.type(R.id.editEducationDescription, "BSc")
        screen.click(R.id.btnSave)

        val education = saved().education.single()
        assertEquals(listOf("MIT", "Computer Science", "A", "BSc"),
            listOf(education.institution, education.department, education.avgScore, education.description))
        // From is stored as a time that formats back to "Mar, 2019", and Present is stored as
        // Long.MAX_VALUE.
        assertEquals("Mar, 2019", education.dateFrom.formatDate("MMM, yyyy"))
        assertEquals(Long.MAX_VALUE, education.dateTo)
    }

    @Test
    fun educationRequiresTheInstitutionAndSavesCardsInTheirOrder() {
        requireDeleteAndReorder(Section.EDUCATION, R.id.btnAddEducation, R.id.educationLL, R.id.editInstitution) {
            date(it, R.id.eduDateFrom, R.id.eduDateTo)
        }
        // The stored order follows the reordered cards, not the order in which they were added.
        assertEquals(listOf("C", "A"), saved().education.map { it.institution })
    }

    @Test
    fun experienceCardIsAddedDatedAndSaved() {
        val screen = openSection(Section.EXPERIENCE)
        val card = screen.addCard(R.id.btnAddExperience, R.id.experienceLL)
        screen.click(R.id.btnSave)
        assertEquals("No date", card.field(R.id.expDateFrom).error)
        assertEquals("No date", card.field(R.id.expDateTo).error)
        assertFalse(screen.isFinishing)
        date(card, R.id.expDateFrom, R.id.expDateTo)
        card.type(R.id.editCompany, "ACME")
        card.type(R.id.editPosition, "Engineer")
        card.type(R.id.editExperienceDescription, "Built things")
        screen.click(R.id.btnSave)

        val experience = saved().experience.single()
        assertEquals(listOf("ACME", "Engineer", "Built things"), listOf(experience.companyName, experience.position, experience.description))
        assertEquals("Mar, 2019", experience.dateFrom.formatDate("MMM, yyyy"))
        assertEquals(Long.MAX_VALUE, experience.dateTo)
    }

    @Test
    fun experienceRequiresTheCompanyAndSavesCardsInTheirOrder() {
        requireDeleteAndReorder(Section.EXPERIENCE, R.id.btnAddExperience, R.id.experienceLL, R.id.editCompany) {
            date(it, R.id.expDateFrom, R.id.expDateTo)
        }
        assertEquals(listOf("C", "A"), saved().experience.map { it.companyName })
    }

    @Test
    fun organizationNeedsItsDatesThenIsSavedAndReopenedAsPresent() {
        val screen = openSection(Section.ORGANIZATIONS)
        val card = screen.addCard(R.id.btnAddOrganization, R.id.organizationsLL)
        card.type(R.id.editOrganizationName, "Red Cross")
        screen.click(R.id.btnSave)
        assertEquals("No date", card.field(R.id.orgDateFrom).error)
        assertEquals("No date", card.field(R.id.orgDateTo).error)
        assertFalse(screen.isFinishing)

        date(card, R.id.orgDateFrom, R.id.orgDateTo)
        screen.click(R.id.btnSave)
        val organization = saved().organizations.single()
        assertEquals("Red Cross", organization.name)
        assertEquals("Mar, 2019", organization.dateFrom.formatDate("MMM, yyyy"))

        // Reopening the section rebuilds the card from the stored CV: a stored Present comes back
        // disabled, and pressing Present again clears the field and enables it.
        val reopened = openSection(Section.ORGANIZATIONS).findViewById<ViewGroup>(R.id.organizationsLL).getChildAt(0)
        assertEquals("Present", reopened.field(R.id.orgDateTo).text.toString())
        assertFalse(reopened.field(R.id.orgDateTo).isEnabled)
        reopened.findViewById<View>(R.id.btnPresent).performClick()
        assertEquals("", reopened.field(R.id.orgDateTo).text.toString())
        assertTrue(reopened.field(R.id.orgDateTo).isEnabled)
    }

    @Test
    fun organizationRequiresTheNameAndSavesCardsInTheirOrder() {
        requireDeleteAndReorder(Section.ORGANIZATIONS, R.id.btnAddOrganization, R.id.organizationsLL, R.id.editOrganizationName) {
            date(it, R.id.orgDateFrom, R.id.orgDateTo)
        }
        assertEquals(listOf("C", "A"), saved().organizations.map { it.name })
    }

    @Test
    fun projectsNeedANameAndAreSavedWithDescriptions() {
        val screen = openSection(Section.PROJECTS)
        val first = screen.addCard(R.id.btnAddProject, R.id.projectsLL)
        val second = screen.addCard(R.id.btnAddProject, R.id.projectsLL)
        first.type(R.id.editProjectName, "Compiler")
        // The second card has only a description, so only its name is marked.
        second.type(R.id.editProjectDescription, "A game")
        screen.click(R.id.btnSave)
        assertEquals("Field is empty", second.field(R.id.editProjectName).error)
        assertFalse(screen.isFinishing)

        second.type(R.id.editProjectName, "Chess")
        screen.click(R.id.btnSave)
        // A description that was never filled in is saved as an empty string.
        assertEquals(listOf("Compiler" to "", "Chess" to "A game"), saved().projects.map { it.name to it.description })
    }

    @Test
    fun achievementsNeedANameAndAreSavedWithDescriptions() {
        val screen = openSection(Section.ACHIEVEMENTS)
        val first = screen.addCard(R.id.btnAddAchievement, R.id.achievementsLL)
        // An achievement with only a description is refused in the same way.
        first.type(R.id.editAchievementDescription, "Gold")
        screen.click(R.id.btnSave)
        assertEquals("Field is empty", first.field(R.id.editAchievementName).error)
        assertFalse(screen.isFinishing)

        first.type(R.id.editAchievementName, "Olympiad")
        screen.click(R.id.btnSave)
        assertEquals(listOf("Olympiad" to "Gold"), saved().achievements.map { it.name to it.description })
    }
}
