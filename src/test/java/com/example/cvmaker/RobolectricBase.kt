package com.example.cvmaker

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.activity.CreateActivity
import com.example.cvmaker.data.CV
import com.example.cvmaker.data.Section
import com.example.cvmaker.helper.MyCVManager
import com.example.cvmaker.helper.Pref
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Screens driven as a user does; the app's singletons start empty for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class RobolectricBase {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshState() {
        // Each test gets a new application, so the preferences are rebound to it before any screen
        // starts.
        Pref.preferences = app.getSharedPreferences(app.packageName + ".PREF_NAME", Context.MODE_PRIVATE)
        // MyCVManager's state is shared across tests; it is reset so one test's CVs never reach
        // another.
        MyCVManager.list = arrayListOf()
        MyCVManager.tmpCV = CV()
    }

    inline fun <reified T : Activity> launch(): T = Robolectric.buildActivity(T::class.java).setup().get()

    /** Runs what is due on the main thread, with time for a few frames. */
    fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 250 rounds of 20 ms looper time plus 20 ms of real sleep, about 5 s of each: the
        // sleep lets background threads finish, and idle runs what they posted to the main thread.
        repeat(250) {
            idle(20)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The screen that the activity started last, created as the system would. */
    fun opened(from: Activity): Activity = open(shadowOf(from).nextStartedActivity)

    /** The screen that the intent names, created as the system would. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        // Idle after setup so the work the screen posted while starting has run.
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    /** Opens the CV being edited in the Create screen, then the section under that key. */
    fun openSection(key: String): Activity = opened(openCreate().also { row(it.findViewById(R.id.recyclerCreate), Section.all.indexOf(key)).performClick() })

    fun openCreate(): CreateActivity = launch<CreateActivity>().also { idle() }

    fun row(list: RecyclerView, position: Int): View {
        // RecyclerView binds only rows near the visible area; without the scroll, an off-screen
        // row has no view holder and the !! fails.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The one CV saved. */
    fun saved(): CV = MyCVManager.list.single()

    /**
     * The last dialog shown, which may already be closed; callers check isShowing where that
     * matters.
     */
    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Drags the handle by dy pixels and lets go. */
    fun drag(handle: View, dy: Float) {
        // All three events share one timestamp, at x 0, with y relative to the handle's top.
        val now = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)) {
            handle.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0f, y, 0))
        }
        idle()
    }

    /** The view on the dialog that shows the text. */
    fun Dialog.withText(text: String): View = find(window!!.decorView) { it is TextView && it.text.toString() == text }!!

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    fun drawableId(image: ImageView): Int = shadowOf(image.drawable).createdFromResId

    /** The colour at the drawable's point (x, y), given as fractions of its size. */
    fun pixel(drawable: Drawable, x: Float = 0.5f, y: Float = 0.5f): Int {
        // Needs a drawable with a positive intrinsic size, or createBitmap throws.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        // Fractions scale width minus one, so 1f hits the last pixel; a 60-wide bitmap at 0.5f
        // reads x 29.
        return bitmap.getPixel(((bitmap.width - 1) * x).toInt(), ((bitmap.height - 1) * y).toInt())
    }
}
