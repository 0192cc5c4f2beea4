/*
 * Covers the main screen and the Create screen. These are the list of saved CVs with previews from
 * the cache directory, the create flow with its prompt to reuse the last CV, the section list with
 * titles and check marks, and deleting a CV. All state passes through the manager's list and
 * tmpCV, which the base class resets before each test. opened() turns the intent a screen started
 * into a live activity.
 */
package com.example.cvmaker

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.activity.CreateActivity
import com.example.cvmaker.activity.MainActivity
import com.example.cvmaker.data.CV
import com.example.cvmaker.data.Section
import com.example.cvmaker.data.Skill
import com.example.cvmaker.helper.MyCVManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

class MainCreateTest : RobolectricBase() {

    /**
     * The preview for a CV is a JPEG named after its id in the cache directory.
     */
    private fun previewFile(cv: CV) = File(app.cacheDir, "preview_${cv.id}.jpg")

    @Test
    fun mainListsSavedCVsWithTheirPreviewsAndATapOpensOne() {
        val withPreview = CV(1).apply { name = "Engineer" }
        // Only the first CV gets a preview file.
        val withoutPreview = CV(2).apply { name = "Teacher" }
        MyCVManager.list = arrayListOf(withPreview, withoutPreview)
        val red = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        FileOutputStream(previewFile(withPreview)).use { red.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val main = launch<MainActivity>()
        val list = main.findViewById<RecyclerView>(R.id.recyclerMain)
        val previews = (0..1).map { row(list, it).findViewById<ImageView>(R.id.preview) }
        // Previews arrive after the list is laid out, so the test polls until both image views
        // have a drawable.
        waitFor("previews") { previews.all { it.drawable != null } }

        assertEquals(listOf("Engineer", "Teacher"), (0..1).map { row(list, it).text(R.id.name) })
        val shown = pixel(previews[0].drawable)
        // JPEG is lossy, so red is checked within a range rather than exactly.
        assertTrue(Color.red(shown) > 200 && Color.green(shown) < 50)
        // A CV with no preview shows a flat light-grey placeholder.
        assertEquals(0xFFE0E0E0.toInt(), pixel(previews[1].drawable))

        row(list, 1).performClick()
        assertEquals(CreateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The tap hands over the listed CV object itself, not a copy.
        assertSame(withoutPreview, MyCVManager.tmpCV)
    }

    @Test
    fun createWithNoSavedCVOpensABlankOne() {
        val main = launch<MainActivity>()
        // With no saved CV there is no reuse prompt. The delete button stays hidden for a CV that
        // was never saved.
        main.click(R.id.btnCreate)

        val create = opened(main)
        assertTrue(create is CreateActivity)
        assertEquals("", MyCVManager.tmpCV.name)
        assertFalse(MyCVManager.tmpCV.hasSkills())
        assertEquals(View.INVISIBLE, create.findViewById<View>(R.id.btnDeleteCV).visibility)
    }

    @Test
    fun reuseYesCopiesTheLastCVAndItsPhoto() {
        // The three bytes let the copied photo be compared byte for byte.
        val photo = File(app.cacheDir, "profile_picture_7.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val last = CV(7).apply {
            name = "Last"
            skills.add(Skill("Kotlin", 4))
            aboutMe = "Hello"
            profilePicture = photo.path
        }
        // The prompt names the last CV in the list.
        MyCVManager.list = arrayListOf(CV(6), last)
        val main = launch<MainActivity>()
        main.click(R.id.btnCreate)

        val dialog = latestDialog()
        assertTrue(find(dialog.window!!.decorView) { it is TextView && it.text.contains("(Last)") } != null)
        dialog.withText("Yes").performClick()
        idle()

        val copy = MyCVManager.tmpCV
        // The copy gets a new id and the same content. Its photo is duplicated to a new path.
        assertNotEquals(last.id, copy.id)
        assertEquals(listOf(Skill("Kotlin", 4)), copy.skills)
        assertEquals("Hello", copy.aboutMe)
        assertNotEquals(photo.path, copy.profilePicture)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(copy.profilePicture).readBytes())
        assertFalse(dialog.isShowing)
        assertTrue(opened(main) is CreateActivity)
    }

    @Test
    fun reuseNoStartsABlankCV() {
        MyCVManager.list = arrayListOf(CV(6).apply { aboutMe = "Hello" })
        val main = launch<MainActivity>()
        main.click(R.id.btnCreate)

        latestDialog().withText("No").performClick()

        // Answering No gives a fresh CV that is not in the list.
        assertFalse(MyCVManager.list.contains(MyCVManager.tmpCV))
        assertEquals("", MyCVManager.tmpCV.aboutMe)
        assertTrue(opened(main) is CreateActivity)
    }

    @Test
    fun createListsTheSectionsInOrderWithTitlesAndMarksRefreshedOnReturn() {
        // A renamed section shows its new title. About me counts as filled because its text is not
        // empty.
        MyCVManager.tmpCV.sections[Section.SKILLS] = "Abilities"
        MyCVManager.tmpCV.aboutMe = "Hello"
        val controller = Robolectric.buildActivity(CreateActivity::class.java).setup()
        idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerCreate)
        fun title(i: Int) = row(list, i).text(R.id.name)
        fun mark(i: Int) = drawableId(row(list, i).findViewById(R.id.check))

        // One row per entry in Section.all, in that order.
        assertEquals(13, list.adapter!!.itemCount)
        assertEquals(Section.all.map { if (it == Section.SKILLS) "Abilities" else it }, (0 until 13).map { title(it) })
        assertEquals(R.drawable.checked, mark(Section.all.indexOf(Section.ABOUT_ME)))
        val skills = Section.all.indexOf(Section.SKILLS)
        assertEquals(R.drawable.not_checked, mark(skills))

        MyCVManager.tmpCV.skills.add(Skill("Kotlin", 4))
        // Leaving and coming back must refresh the marks, so Skills turns checked.
        controller.pause().stop().restart().resume()
        idle()
        assertEquals(R.drawable.checked, mark(skills))
    }

    @Test
    fun deleteAsksThenRemovesTheCVAndItsPreview() {
        val cv = CV(5)
        MyCVManager.tmpCV = cv
        // Saving puts the CV in the list, which makes the delete button visible.
        MyCVManager.saveTmp()
        previewFile(cv).writeBytes(byteArrayOf(1))
        val create = openCreate()
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.btnDeleteCV).visibility)

        create.click(R.id.btnDeleteCV)
        // No leaves both the CV and the screen in place. Yes removes the CV and its preview file,
        // then finishes.
        latestDialog().withText("No").performClick()
        assertTrue(MyCVManager.list.contains(cv))
        assertFalse(create.isFinishing)

        create.click(R.id.btnDeleteCV)
        latestDialog().withText("Yes").performClick()
        assertFalse(MyCVManager.list.contains(cv))
        assertFalse(previewFile(cv).exists())
        assertTrue(create.isFinishing)
    }
}
