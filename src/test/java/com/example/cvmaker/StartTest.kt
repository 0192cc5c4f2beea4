/*
 * Robolectric tests that check CVs written through MyCVManager survive a fresh start of the app.
 * Each test stores data first, then startAnew empties the in-memory list, runs the application's
 * onCreate again and opens the launcher activity, so whatever the tests then see must have been
 * read back from storage.
 */
package com.example.cvmaker

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.example.cvmaker.data.CV
import com.example.cvmaker.data.Skill
import com.example.cvmaker.helper.MyCVManager
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : RobolectricBase() {

    private fun startAnew(): Activity {
        MyCVManager.list = arrayListOf()
        (app as UIApplication).onCreate()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    @Test
    fun startListsTheStoredCVsByName() {
        MyCVManager.list = arrayListOf(CV(1).apply { name = "Engineer" }, CV(2).apply { name = "Teacher" })
        MyCVManager.saveAll()

        val list = startAnew().findViewById<RecyclerView>(R.id.recyclerMain)

        val names = (0 until list.childCount).map { list.getChildAt(it).text(R.id.name) }
        assertEquals(listOf("Engineer", "Teacher"), names)
    }

    @Test
    fun savedCVIsThereAfterTheAppStartsAnew() {
        MyCVManager.tmpCV.skills.add(Skill("Kotlin", 4))
        MyCVManager.saveTmp()

        startAnew()

        assertEquals(1, MyCVManager.list.size)
        val cv = MyCVManager.list[0]
        // Matching ids shows the reloaded CV is the saved temporary one rather than a newly made
        // CV.
        assertEquals(MyCVManager.tmpCV.id, cv.id)
        assertEquals("New CV", cv.name)
        assertEquals(listOf(Skill("Kotlin", 4)), cv.skills)
    }
}
