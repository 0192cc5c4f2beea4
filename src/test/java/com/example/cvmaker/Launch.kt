package com.example.cvmaker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileOutputStream

/**
 * Starts the app as a user does: the application from the manifest, then its launcher activity.
 * Writes the screen to target/screen.png and prints the texts on it. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest; the !! fails when no launcher activity is
        // declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() creates, starts and resumes the activity, so the views are laid out before they
        // are drawn.
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val root = activity.window.decorView
        // createBitmap throws when either side is zero, so this needs a decor view that has been
        // measured.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and the write fails if target
        // does not exist.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${app.javaClass.simpleName} started ${screen.simpleName}; screen in target/screen.png")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // isShown also skips text whose parents are hidden.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
