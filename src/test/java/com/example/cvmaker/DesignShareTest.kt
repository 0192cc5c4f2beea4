/*
 * Robolectric tests for the design and share screens: choosing a layout, drawing the CV preview
 * from the temporary CV, and saving or sharing it as a PDF. Saving asks for a name in a popup and
 * then launches an ACTION_CREATE_DOCUMENT picker, which the test answers with a location or
 * cancels. The PDF is then written there, and a toast reports the outcome. Three small content
 * providers act as document locations that give no file, refuse to write, or keep files in the
 * app's files folder.
 */
package com.example.cvmaker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagContainerLayout
import com.example.cvmaker.data.Experience
import com.example.cvmaker.data.Hobby
import com.example.cvmaker.data.Section
import com.example.cvmaker.data.Skill
import com.example.cvmaker.data.SocialProfile
import com.example.cvmaker.helper.MyCVManager
import com.itextpdf.text.pdf.PdfReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileNotFoundException
import java.util.Calendar

class DesignShareTest : RobolectricBase() {

    /** As on a device, the public Documents folder lies in the external storage. */
    @Before
    fun documentsInExternalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
    }

    /**
     * Opens the share screen through the preview button and waits until fullCV exists before any
     * test reads it.
     */
    private fun openShare(): Activity = opened(openCreate().also { it.click(R.id.btnPreview) }).also { share ->
        waitFor("the CV") { share.findViewById<View>(R.id.fullCV) != null }
    }

    /** Names the PDF in the popup, then answers the document picker with the location, or cancels it. */
    private fun nameAndPick(share: Activity, name: String, location: Uri?) {
        // The name popup is the newest dialog; pressing OK launches the picker, and idle lets that
        // happen.
        val popup = latestDialog()
        popup.findViewById<EditText>(R.id.edit).setText(name)
        popup.findViewById<View>(R.id.btnOk).performClick()
        idle()
        val picker = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        // The picker's suggested title is the typed name plus .pdf, for example "Ada CV.pdf".
        assertEquals("$name.pdf", picker.getStringExtra(Intent.EXTRA_TITLE))
        // A null location answers RESULT_CANCELED with no data; otherwise the answer is RESULT_OK
        // with the Uri as data.
        shadowOf(share).receiveResult(picker, if (location == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            location?.let { Intent().setData(it) })
    }

    /**
     * Creates the Documents folder if it is missing and returns the PDF's path there, without
     * creating the file itself.
     */
    private fun inDocuments(name: String) =
        File(Environment.getExternalStoragePublicDirectory("Documents").apply { mkdirs() }, "$name.pdf")

    @Test
    fun designListsTheLayoutsSelectsATappedOneAndStoresIt() {
        val design = opened(openCreate().also { it.click(R.id.btnDesign) })
        val list = design.findViewById<RecyclerView>(R.id.recyclerTab)
        val preview = design.findViewById<ImageView>(R.id.imgPreview)
        // There are ten layouts; the first is selected at the start and its preview is shown.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals(R.drawable.skin_preview_01, drawableId(preview))
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.selector).visibility)

        // Tapping the preview in row 2 switches the picture to skin_preview_03 and moves the
        // selector to that row.
        row(list, 2).findViewById<View>(R.id.preview).performClick()
        idle()
        assertEquals(R.drawable.skin_preview_03, drawableId(preview))
        assertEquals(View.INVISIBLE, row(list, 0).findViewById<View>(R.id.selector).visibility)
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.selector).visibility)

        design.click(R.id.btnBack)
        // Leaving stores the skin number counted from 1, so row 2 becomes skin 3.
        assertEquals(3, saved().skin)
    }

    @Test
    fun previewDrawsTheFilledSectionsInTheCVLayout() {
        // Calendar months count from 0, so 2 is March.
        val march2019 = Calendar.getInstance().apply { set(2019, 2, 1) }.timeInMillis
        // Only some fields are filled, so the test can check that the empty ones are hidden.
        MyCVManager.tmpCV.apply {
            personalInfo.firstName = "Ada"
            sections[Section.SKILLS] = "Abilities"
            skills.add(Skill("Kotlin", 3))
            hobbies.addAll(listOf(Hobby("Chess"), Hobby("Music")))
            experience.add(Experience("ACME", "", "", march2019, Long.MAX_VALUE))
            contact.phone = "555 0100"
            socialProfiles.add(SocialProfile("Facebook", "fb.com/ada"))
        }
        val share = openShare()
        val cv = share.findViewById<View>(R.id.fullCV)
        assertEquals(View.GONE, share.findViewById<View>(R.id.loadingView).visibility)

        assertEquals("Ada", cv.text(R.id.txtFirstName))
        assertEquals(View.GONE, cv.findViewById<View>(R.id.txtLastName).visibility)
        // The custom section title replaces the Skills label.
        assertEquals("Abilities", cv.text(R.id.labelSkills))
        assertEquals(View.GONE, cv.findViewById<View>(R.id.educationCL).visibility)
        assertEquals(View.GONE, cv.findViewById<View>(R.id.panelAbout).visibility)
        // Hobbies are joined with ", " into one line.
        assertEquals("Chess, Music", cv.text(R.id.txtHobbies))

        fun first(list: Int) = cv.findViewById<RecyclerView>(list).getChildAt(0)
        val dots = first(R.id.recyclerSkills).findViewById<ViewGroup>(R.id.levelLL)
        // Level 3 of 5 shows three filled dots and then two empty ones, drawn with skin 1's
        // images.
        assertEquals(listOf(1, 1, 1, 0, 0).map { if (it == 1) R.drawable.skin_1_circle_on else R.drawable.skin_1_circle_off },
            (0..4).map { drawableId(dots.getChildAt(it) as ImageView) })
        assertEquals("555 0100", first(R.id.recyclerContacts).text(R.id.text))
        assertEquals(R.drawable.skin_1_phone_ic, drawableId(first(R.id.recyclerContacts).findViewById(R.id.icon)))
        assertEquals("fb.com/ada", first(R.id.recyclerSocial).text(R.id.link))
        assertEquals(R.drawable.skin_1_facebook_ic, drawableId(first(R.id.recyclerSocial).findViewById(R.id.icon)))
        // An end date of Long.MAX_VALUE is shown as Present.
        assertEquals(listOf("ACME", "Mar, 2019", "Present"),
            listOf(R.id.company, R.id.dateFrom, R.id.dateTo).map { first(R.id.recyclerExperience).text(it) })
    }

    @Test
    fun layoutTenShowsSkillsAndHobbiesAsTags() {
        MyCVManager.tmpCV.apply {
            // Skin 10 shows skills and hobbies as tags, in the order they were added.
            skin = 10
            skills.addAll(listOf(Skill("Kotlin", 3), Skill("SQL", 2)))
            hobbies.add(Hobby("Chess"))
        }
        val cv = openShare().findViewById<View>(R.id.fullCV)
        fun tags(id: Int) = cv.findViewById<TagContainerLayout>(id).let { t -> (0 until t.childCount).map { (t.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("Kotlin", "SQL"), tags(R.id.tagSkills))
        assertEquals(listOf("Chess"), tags(R.id.tagHobbies))
    }

    @Test
    fun saveAsksForTheNameAndWritesTheWholeCVAsAOnePagePdf() {
        MyCVManager.tmpCV.personalInfo.firstName = "Ada"
        val share = openShare()
        share.click(R.id.btnSave)
        val popup = latestDialog()
        // Pressing OK with an empty name is refused, and the popup stays open.
        popup.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("Field is empty", popup.findViewById<EditText>(R.id.edit).error)
        assertTrue(popup.isShowing)

        // A file Uri in the app's files folder serves as the picked location.
        val pdf = File(app.filesDir, "out.pdf")
        nameAndPick(share, "Ada CV", Uri.fromFile(pdf))
        waitFor("the PDF") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("PDF saved in Documents folder", ShadowToast.getTextOfLatestToast())
        assertEquals("Ada CV", saved().name)
        // Saving also writes a JPEG preview named after the CV's id into the cache folder.
        assertTrue(File(app.cacheDir, "preview_${saved().id}.jpg").exists())
        val cv = share.findViewById<View>(R.id.fullCV)
        val reader = PdfReader(pdf.path)
        assertEquals(1, reader.numberOfPages)
        // The page is twice the CV view's size in each direction; a 500 by 700 view gives a 1000
        // by 1400 page.
        assertEquals(cv.width * 2f, reader.getPageSize(1).width)
        assertEquals(cv.height * 2f, reader.getPageSize(1).height)
    }

    @Test
    fun aLocationThatGivesNoFileOrRefusesShowsTheProblemAfterAnEarlierSave() {
        // Both providers are registered before the screen opens, under the authorities "nowhere"
        // and "readonly".
        Robolectric.setupContentProvider(NoFileProvider::class.java, "nowhere")
        Robolectric.setupContentProvider(RefusingProvider::class.java, "readonly")
        val share = openShare()
        share.click(R.id.btnSave)
        nameAndPick(share, "CV", Uri.fromFile(File(app.filesDir, "CV.pdf")))
        waitFor("the PDF") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("PDF saved in Documents folder", ShadowToast.getTextOfLatestToast())
        // A provider that returns no file and one that throws FileNotFoundException are both
        // expected to give the same error toast, even after an earlier successful save.
        for (location in listOf("content://nowhere/CV.pdf", "content://readonly/CV.pdf")) {
            // Clears earlier toasts, so waitFor sees only this round's message.
            ShadowToast.reset()
            share.click(R.id.btnSave)
            nameAndPick(share, "CV", Uri.parse(location))
            waitFor("the message") { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("There was problem creating PDF. Please try again", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun cancellingThePickerLetsTheUserLeave() {
        val share = openShare()
        share.click(R.id.btnSave)
        nameAndPick(share, "CV", null)
        // Back still finishes the screen after a cancelled picker.
        share.click(R.id.btnBack)
        assertTrue(share.isFinishing)
    }

    /** One test: FileProvider keeps the roots it first found, and each test has its own storage. */
    @Test
    fun shareSavesFirstThenSendsThePdfToAViewerOrElseToTheChooser() {
        val share = openShare()
        // The PDF in Documents is expected to be shared through the app's provider authority,
        // under the documents path.
        val uri = Uri.parse("content://com.cv.resume.maker.creator.provider/documents/Shared.pdf")
        share.click(R.id.btnShare)
        nameAndPick(share, "Shared", Uri.fromFile(inDocuments("Shared")))
        // Waits until the viewer is the next started activity, since the PDF is written before it
        // is sent.
        waitFor("the view intent") { shadowOf(share).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }

        val view = shadowOf(share).nextStartedActivity
        assertEquals(uri, view.data)
        assertEquals("application/pdf", view.type)
        // Only the read-grant flag is checked, so other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        assertTrue(inDocuments("Shared").length() > 0)

        // With activity checking on, only the chooser resolves. The second share asks for no name,
        // since the PDF is already saved, and sends ACTION_SEND inside a chooser.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        share.click(R.id.btnShare)
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun shareAfterSavingElsewhereSendsThatDocument() {
        Robolectric.setupContentProvider(FilesProvider::class.java, "elsewhere")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val share = openShare()
        val location = Uri.parse("content://elsewhere/Elsewhere.pdf")
        share.click(R.id.btnSave)
        nameAndPick(share, "Elsewhere", location)
        waitFor("the PDF") { ShadowToast.getTextOfLatestToast() != null }
        // FilesProvider writes into filesDir under the Uri's last segment, so the PDF lands in
        // Elsewhere.pdf there.
        assertTrue(File(app.filesDir, "Elsewhere.pdf").length() > 0)

        share.click(R.id.btnShare)
        val view = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Sharing after a save to a picked location views that location's own Uri.
        assertEquals(location, view.data)
    }

    /** A document provider that gives no file to write to. */
    open class NoFileProvider : ContentProvider() {
        /**
         * Every call answers null or 0, so openFile gives the PDF nowhere to be written.
         */
        override fun onCreate() = true
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** A document provider that refuses to write. */
    class RefusingProvider : NoFileProvider() {
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = throw FileNotFoundException("Read-only")
    }

    /** A document provider that keeps its documents in the app's files folder. */
    class FilesProvider : NoFileProvider() {
        /**
         * Opens the file with whatever mode the caller asks for, such as "w" or "rw".
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
    }
}
