/*
 * Drives the single-value section screens: the photo, basic info with its date picker, about me
 * and contact, and also renaming every section heading. The photo flow runs from the pick intent
 * to its result, then to a square UCrop request, the write permission, the crop result, a round
 * avatar and Save. Each test ends by pressing Save and reading saved() or tmpCV.
 */
package com.example.cvmaker

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.data.Section
import com.example.cvmaker.helper.MyCVManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class SectionsTest : RobolectricBase() {

    @Test
    fun photoIsPickedCroppedSquareShownRoundAndSaved() {
        // The read permission is granted first, so Choose goes straight to the gallery picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = openSection(Section.PHOTO)
        screen.click(R.id.btnChoose)
        val pick = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data)

        // The URI is only passed on to the crop screen, so nothing has to exist behind it.
        val picked = Uri.parse("content://media/external/images/media/1")
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadowOf(screen).nextStartedActivity
        assertEquals(UCropActivity::class.java.name, crop.component!!.className)
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI))
        // Both aspect extras are 1, which asks for a square crop.
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f))
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f))
        // The write permission is requested after the crop intent. Granting it must not start a
        // second pick, so every remaining started activity is drained and checked.
        val write = shadowOf(screen).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, write.requestedPermissions.single())
        screen.onRequestPermissionsResult(write.requestCode, write.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.none { it.action == Intent.ACTION_PICK })

        // The test writes the crop output itself, under the name the screen expects for this CV's
        // id.
        val cropped = File(app.cacheDir, "profile_picture_${MyCVManager.tmpCV.id}.png")
        val blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        FileOutputStream(cropped).use { blue.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)))
        val avatar = screen.findViewById<ImageView>(R.id.imgAvatar)
        // The photo loads asynchronously, so the test waits until the avatar is no longer the
        // placeholder.
        waitFor("the cropped photo") { avatar.drawable != null && drawableId(avatar) != R.drawable.no_avatar }
        assertEquals(Color.BLUE, pixel(avatar.drawable))
        // A blue centre with a transparent corner shows that the square is displayed round.
        assertEquals(Color.TRANSPARENT, pixel(avatar.drawable, 0f, 0f))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnRemoveAvatar).visibility)

        screen.click(R.id.btnSave)
        assertEquals(cropped.path, saved().profilePicture)
    }

    @Test
    fun photoRemovedIsKeptWhenLeavingWithBackAndClearedOnSave() {
        // The path only has to be non-empty, and no file is read.
        MyCVManager.tmpCV.profilePicture = "/photo.png"
        val screen = openSection(Section.PHOTO)
        screen.click(R.id.btnRemoveAvatar)
        assertEquals(R.drawable.no_avatar, drawableId(screen.findViewById(R.id.imgAvatar)))
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.btnRemoveAvatar).visibility)

        // Back finishes the screen without touching tmpCV, so the removal is not kept.
        screen.click(R.id.btnBack)
        assertTrue(screen.isFinishing)
        assertEquals("/photo.png", MyCVManager.tmpCV.profilePicture)

        val again = openSection(Section.PHOTO)
        again.click(R.id.btnRemoveAvatar)
        again.click(R.id.btnSave)
        // Removing the photo and saving stores an empty path.
        assertEquals("", saved().profilePicture)
    }

    @Test
    fun personalInfoIsStoredWithTheBirthDateFromThePicker() {
        val screen = openSection(Section.BASIC_INFO)
        screen.type(R.id.editFirstName, "Ada")
        screen.type(R.id.editLastName, "Lovelace")
        screen.type(R.id.editProfession, "Mathematician")
        screen.click(R.id.editBirthDate)
        val picker = latestDialog() as DatePickerDialog
        // Calendar months count from 0, so 2 is March.
        picker.updateDate(1990, 2, 7)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.text(R.id.editBirthDate).isNotEmpty())

        screen.click(R.id.btnSave)
        val info = saved().personalInfo
        assertEquals(listOf("Ada", "Lovelace", "Mathematician"), listOf(info.firstName, info.lastName, info.profession))
        // The birth date is stored in epoch milliseconds and read back in the default time zone.
        val birth = Calendar.getInstance().apply { timeInMillis = info.birthDate }
        assertEquals(listOf(1990, 2, 7), listOf(birth[Calendar.YEAR], birth[Calendar.MONTH], birth[Calendar.DAY_OF_MONTH]))
    }

    @Test
    fun cancellingTheDatePickerClearsTheBirthDate() {
        // A birth date of 0 still counts as set and is shown, but cancelling the picker blanks the
        // field and saves -1.
        MyCVManager.tmpCV.personalInfo.birthDate = 0L
        val screen = openSection(Section.BASIC_INFO)
        assertTrue(screen.text(R.id.editBirthDate).isNotEmpty())

        screen.click(R.id.editBirthDate)
        latestDialog().cancel()
        idle()
        assertEquals("", screen.text(R.id.editBirthDate))
        screen.click(R.id.btnSave)
        assertEquals(-1L, saved().personalInfo.birthDate)
    }

    @Test
    fun aboutMeIsStoredAsTyped() {
        val screen = openSection(Section.ABOUT_ME)
        screen.type(R.id.editAbout, "I like to build things.")
        screen.click(R.id.btnSave)
        assertEquals("I like to build things.", saved().aboutMe)
    }

    @Test
    fun contactIsStoredAsTyped() {
        val screen = openSection(Section.CONTACT_ME)
        screen.type(R.id.editPhone, "+1 555 0100")
        screen.type(R.id.editAddress, "1 Main St")
        screen.type(R.id.editEmail, "ada@example.com")
        screen.type(R.id.editWebsite, "ada.example.com")
        screen.click(R.id.btnSave)
        val contact = saved().contact
        assertEquals(listOf("+1 555 0100", "1 Main St", "ada@example.com", "ada.example.com"),
            listOf(contact.phone, contact.address, contact.email, contact.website))
    }

    @Test
    fun everySectionHeadingCanBeRenamedAndABlankOneFallsBackToTheDefault() {
        // Every key is opened from a fresh Create screen. The key doubles as the assertion
        // message, so a failure names the section.
        for (key in Section.all) {
            val screen = openSection(key)
            screen.type(R.id.editSectionName, "My $key")
            screen.click(R.id.btnSave)
            assertEquals(key, "My $key", MyCVManager.tmpCV.sections[key])
        }
        val create = openCreate()
        val list = create.findViewById<RecyclerView>(R.id.recyclerCreate)
        // The Create list shows the renamed heading. "My Skills" shows that the Skills key reads
        // "Skills".
        assertEquals("My Skills", row(list, Section.all.indexOf(Section.SKILLS)).text(R.id.name))

        for (key in Section.all) {
            val screen = openSection(key)
            assertEquals("My $key", screen.text(R.id.editSectionName))
            // A heading of only a space counts as blank. The stored heading then falls back to the
            // key itself, which is the default title.
            screen.type(R.id.editSectionName, " ")
            screen.click(R.id.btnSave)
            assertEquals(key, MyCVManager.tmpCV.sections[key])
        }
    }
}
