/*
 * Robolectric tests for behaviour shared by the app's screens: leaving by back or after an
 * interstitial closes, placing banners, the event log, the permission helper in both screen bases,
 * activity results, the loading overlay with its progress bar, consent and the start ad, and
 * one-time tips. The screens are opened with shared helpers such as launch, openSection and
 * opened, and idle runs the main looper so that posted work takes effect before the asserts.
 * permissionRules holds the permission steps once, and two tests run it against an AppCompat
 * subclass and a plain subclass that record which callbacks fire.
 */
package com.example.cvmaker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.ads.events.FA
import com.example.cvmaker.activity.AboutData
import com.example.cvmaker.activity.DesignActivity
import com.example.cvmaker.activity.MainActivity
import com.example.cvmaker.activity.ShareActivity
import com.example.cvmaker.data.Section
import com.example.cvmaker.helper.LoadingManager
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.Pref
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class BaseScreensTest : RobolectricBase() {

    @Test
    fun backLeavesEveryScreenWhenNoAdShows() {
        // This covers the create screen, the design and preview screens reached from its buttons,
        // and one screen for each entry in Section.all.
        val screens = listOf(openCreate(), opened(openCreate().also { it.click(R.id.btnDesign) }),
            opened(openCreate().also { it.click(R.id.btnPreview) })) + Section.all.map { openSection(it) }
        for (screen in screens) {
            screen.click(R.id.btnBack)
            // The class name is the assert message, so a failure names the screen that stayed
            // open.
            assertTrue(screen.javaClass.simpleName, screen.isFinishing)
        }
    }

    @Test
    fun aClosedInterstitialFinishesTheScreensAsWritten() {
        for (screen in listOf(launch<MainActivity>(), openCreate(), launch<DesignActivity>(), launch<AboutData>())) {
            screen.interstitialClosed(0)
            assertTrue(screen.javaClass.simpleName, screen.isFinishing)
        }
        // After the loop, the temporary CV is expected in MyCVManager.list, so one of these
        // closings must store it.
        assertTrue(MyCVManager.list.contains(MyCVManager.tmpCV))

        val share = launch<ShareActivity>()
        // On the share screen the argument decides the outcome: 4 is expected to toast the saved
        // message and keep the screen open, and 3 to finish it.
        share.interstitialClosed(4)
        assertEquals("PDF saved in Documents folder", ShadowToast.getTextOfLatestToast())
        assertFalse(share.isFinishing)
        share.interstitialClosed(3)
        assertTrue(share.isFinishing)

        val plain = Robolectric.buildActivity(MasterActivity::class.java).setup().get()
        // A bare MasterActivity is expected to finish only when its onBackPressed flag is set, and
        // to reset that flag once it does.
        plain.interstitialClosed(1)
        assertFalse(plain.isFinishing)
        plain.onBackPressed = true
        plain.interstitialClosed(1)
        assertTrue(plain.isFinishing)
        assertFalse(plain.onBackPressed)
    }

    @Test
    fun bannersGoIntoTheScreensHolderOnceItIsReady() {
        val banner = View(app)
        // This activity was built but never set up, so it has no holder yet and the banner must
        // stay detached.
        Robolectric.buildActivity(MainActivity::class.java).get().bannerAvailable(banner)
        assertNull(banner.parent)

        val main = launch<MainActivity>()
        val holder = main.findViewById<FrameLayout>(R.id.adViewHolder)
        // The banner starts inside another parent, so bannerAvailable has to take it out of that
        // parent before adding it to the holder.
        val earlier = FrameLayout(app).apply { addView(banner) }
        main.bannerAvailable(banner)
        assertSame(holder, banner.parent)
        assertEquals(0, earlier.childCount)
        assertEquals(View.VISIBLE, holder.visibility)

        // Removing the banner is expected to empty the holder again.
        main.bannerUnavailable(banner)
        assertEquals(0, holder.childCount)
    }

    @Test
    fun analyticsSendsCompleteEventsAndDropsTheOthers() {
        FA.getInstance().init(app)
        // There are five calls: a full bundle, a null bundle, a null name, a key and value, and a
        // null key and value.
        FA.log("Save_Data", Bundle().apply { putString("section", "Skills") })
        FA.log("Save_Data", null as Bundle?)
        FA.log(null, "section", "Skills")
        FA.log("Layout_Picked", "skin", "2")
        FA.log("Delete_pressed", null, null)

        val sent = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // Only three of the calls are expected under the FirebaseAnalytics log tag. The
        // null-bundle and null-name calls are dropped, while a name with a null key and value is
        // logged with a null bundle.
        assertEquals(listOf("Save_Data Bundle[{section=Skills}]", "Layout_Picked Bundle[{skin=2}]", "Delete_pressed null"), sent)
    }

    /**
     * This records, in call order, whether the overridable hooks or the passed listener were told
     * the outcome. PlainScreen does the same for MasterActivity.
     */
    class CompatScreen : MasterAppCompatActivity() {
        val calls = mutableListOf<String>()
        val listener = object : IPermissionInterface {
            override fun permissionAllowed() { calls += "listener allowed" }
            override fun permissionDenied() { calls += "listener denied" }
        }
        override fun onRequestedPermission(permission: String, permissionCode: Int) { calls += "hook allowed" }
        override fun onDeniedPermission(permission: String, permissionCode: Int) { calls += "hook denied" }
    }

    class PlainScreen : MasterActivity() {
        val calls = mutableListOf<String>()
        val listener = object : IPermissionInterface {
            override fun permissionAllowed() { calls += "listener allowed" }
            override fun permissionDenied() { calls += "listener denied" }
        }
        override fun onRequestedPermission(permission: String, permissionCode: Int) { calls += "hook allowed" }
        override fun onDeniedPermission(permission: String, permissionCode: Int) { calls += "hook denied" }
    }

    /** Granted at once; denied with the retry dialog; denied for good, granted in the settings. */
    private fun permissionRules(screen: Activity, calls: MutableList<String>, short: (String) -> Unit, full: (String) -> Unit) {
        val read = Manifest.permission.READ_EXTERNAL_STORAGE
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Asserts the calls recorded since the last check, in order, then clears them so each step
        // is judged on its own.
        fun took(vararg expected: String) = assertEquals(expected.toList(), calls).also { calls.clear() }
        // Request code 7 is the same code both tests pass to checkPermision.
        fun deny() = screen.onRequestPermissionsResult(7, arrayOf(write), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Clicks a button on the newest alert and runs the looper, so its handler has acted before
        // the caller checks anything.
        fun answer(button: Int): AlertDialog = ShadowAlertDialog.getLatestAlertDialog().also {
            it.getButton(button).performClick()
            idle()
        }
        // An unrelated activity result must reach neither the hook nor the listener, which took()
        // with no arguments confirms.
        screen.startActivityForResult(Intent(Intent.ACTION_PICK), 0)
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, null)
        took()
        // With read already granted, the short form calls only the hook, and the full form calls
        // the hook and then the listener.
        shadowOf(app).grantPermissions(read)
        short(read)
        took("hook allowed")
        full(read)
        took("hook allowed", "listener allowed")

        // Write is not granted, so the full form is expected to request exactly that one
        // permission.
        full(write)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(write, request.requestedPermissions.single())
        // When a rationale should be shown, a denial opens a dialog with the rationale text "why".
        // Its positive button asks again, which gives a new request object.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write, true)
        deny()
        assertEquals("why", shadowOf(answer(DialogInterface.BUTTON_POSITIVE)).message)
        assertNotSame(request, shadowOf(screen).lastRequestedPermission)
        // Declining the rationale dialog reports the denial to the hook first, then to the
        // listener.
        deny()
        answer(DialogInterface.BUTTON_NEGATIVE)
        took("hook denied", "listener denied")

        // Without a rationale, a denial is treated as final: the dialog shows the settings text,
        // and its positive button opens the app's details settings screen.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write, false)
        deny()
        assertEquals("settings", shadowOf(answer(DialogInterface.BUTTON_POSITIVE)).message)
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Coming back from settings still denied tells only the listener, not the hook.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        took("listener denied")
        // After the permission is granted in settings, the same return reports to the hook and
        // then to the listener.
        shadowOf(app).grantPermissions(write)
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        took("hook allowed", "listener allowed")
    }

    @Test
    fun permissionHelperOfAppCompatScreens() {
        val screen = Robolectric.buildActivity(CompatScreen::class.java).setup().get()
        // The short form passes only the rationale text; the full form adds the settings text and
        // the listener.
        permissionRules(screen, screen.calls, { screen.checkPermision(it, 7, "why") },
            { screen.checkPermision(it, 7, "why", "settings", screen.listener) })
    }

    @Test
    fun permissionHelperOfPlainScreens() {
        val screen = Robolectric.buildActivity(PlainScreen::class.java).setup().get()
        permissionRules(screen, screen.calls, { screen.checkPermision(it, 7, "why") },
            { screen.checkPermision(it, 7, "why", "settings", screen.listener) })
    }

    @Test
    fun resultsReachWhatRegisteredForThem() {
        val screen = Robolectric.buildActivity(CompatScreen::class.java).setup().get()
        var result: ActivityResult? = null
        // The screen overrides the permission callbacks, so this checks that a launcher registered
        // on its registry still gets the picked Uri back.
        screen.activityResultRegistry.register("pick", ActivityResultContracts.StartActivityForResult()) { result = it }
            .launch(Intent(Intent.ACTION_PICK))
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked")))
        assertEquals(Uri.parse("content://picked"), result!!.data!!.data)
    }

    /** The main screen with the loading screen laid over it, fresh for this test. */
    private fun loadingOver(): Pair<MainActivity, RelativeLayout> {
        val main = launch<MainActivity>()
        // Pause, start and create are called in this order so that the overlay is built for this
        // activity; the consent test uses the same order.
        LoadingManager.getInstance().onPause(main)
        LoadingManager.getInstance().cmsStarted(main, false)
        LoadingManager.getInstance().onCreate(main)
        return main to overlay(main)!!
    }

    /**
     * The overlay is taken to be the last child of the content view's first child, or null when
     * that child is not a RelativeLayout.
     */
    private fun overlay(main: Activity) =
        (main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).let { it.getChildAt(it.childCount - 1) as? RelativeLayout }

    /**
     * This throws a cast error when the overlay holds no ProgressBar.
     */
    private fun bar(overlay: View) = find(overlay) { it is ProgressBar } as ProgressBar

    @Test
    fun loadingScreenFillsItsBarAndFadesOutWhenNoAdIsThere() {
        val (main, overlay) = loadingOver()
        val bar = bar(overlay)
        assertEquals(10000, bar.max)
        // The bar counts to 10000 and is 3 % of the screen height tall; on a display 800 px high,
        // that is 24 px.
        assertEquals((main.resources.displayMetrics.heightPixels * 0.03).toInt(), bar.layoutParams.height)
        val label = find(overlay) { it is TextView && it.text == "Loading…" } as TextView
        assertEquals(main.getColor(R.color.loading_loading_text), label.currentTextColor)

        idle(3000)
        // After 3 s the bar is expected part of the way along, with a percentage label such as "42
        // %" shown.
        assertTrue(bar.progress in 1 until 10000)
        assertTrue(find(overlay) { it is TextView && it.text.matches(Regex("\\d+ %")) } != null)

        // With no interstitial available, the rest of the progress is expected to finish within 2
        // s and the overlay to be removed.
        main.startinterstitialUnAvailable()
        idle(2000)
        assertEquals(10000, bar.progress)
        assertNull(overlay.parent)
    }

    @Test
    fun theStartAdShowsOnlyWhenItIsNotTheFirstTime() {
        var shown = 0
        // Counts calls to show() instead of displaying an ad.
        val ad = object : InterstitialAd() {
            override fun show() { shown++ }
        }
        // shown is not reset between passes. In the first pass FIRST_TIME is unset, so no ad shows
        // and the flag becomes false. In the second pass the ad therefore shows once, making the
        // total 1.
        for (expected in listOf(0, 1)) {
            val (main, overlay) = loadingOver()
            LoadingManager.getInstance().startInterstitialAvaiableForActionID(main, ad)
            idle(2000)
            assertEquals(expected, shown)
            assertFalse(Pref.getBooleanValue(Pref.FIRST_TIME, true))
            assertNull(overlay.parent)
        }
    }

    @Test
    fun consentHoldsTheLoadingUntilAgreed() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = first.get()
        LoadingManager.getInstance().onPause(main)
        LoadingManager.getInstance().cmsStarted(main, false)
        // showConsent opens the privacy dialog, and while it is open the bar must stay at 0.
        LoadingManager.getInstance().showConsent(main, "")
        val consent = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Privacy policy", shadowOf(consent).title)
        val held = overlay(main)!!
        idle(1000)
        assertEquals(0, bar(held).progress)

        // Agreeing is expected to remove the held overlay, lay a new one over the screen whose bar
        // moves, and close the dialog.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        assertNull(held.parent)
        assertTrue(bar(overlay(main)!!).progress > 0)
        assertFalse(consent.isShowing)

        // The manager comes from getInstance, so the second round checks that consent on a new
        // MainActivity still releases the loading after the first activity is destroyed.
        first.pause().stop().destroy()
        val next = launch<MainActivity>()
        LoadingManager.getInstance().onPause(next)
        LoadingManager.getInstance().cmsStarted(next, false)
        LoadingManager.getInstance().showConsent(next, "")
        val heldNext = overlay(next)!!
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        assertNull(heldNext.parent)
        assertTrue(bar(overlay(next)!!).progress > 0)
    }

    @Test
    fun aTipIsShownOnceOnly() {
        // Counts every TextView with the text; the predicate always returns false, so no single
        // view ends the search.
        fun bubbles(root: View, text: String): Int {
            var count = 0
            find(root) { if (it is TextView && it.text == text) count++; false }
            return count
        }
        // The first round expects each tip once, even though focus is gained twice. The second
        // round opens new screens and expects no tip, because the preference was set false.
        for (expected in listOf(1, 0)) {
            val about = openSection(Section.ABOUT_ME)
            about.onWindowFocusChanged(true)
            about.onWindowFocusChanged(true)
            idle()
            assertEquals(expected, bubbles(about.findViewById(R.id.headerCL), "Click here to change section name"))

            val design = launch<DesignActivity>()
            design.onWindowFocusChanged(true)
            design.onWindowFocusChanged(true)
            idle()
            assertEquals(expected, bubbles(design.findViewById(R.id.mainCL), "Scroll right for more layouts"))
        }
        // The tip ids double as preference keys and are left false after the first showing.
        assertFalse(Pref.getBooleanValue("TipSectionName", true))
        assertFalse(Pref.getBooleanValue("TipScrollLayout", true))
    }
}
