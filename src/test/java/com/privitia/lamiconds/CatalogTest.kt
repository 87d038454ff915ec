/*
 * Runs the catalog screen against the stub site: the row order, what Back does, and opening a
 * row's details.
 */
package com.privitia.lamiconds

import android.content.Intent
import android.widget.TextView
import mcpe.servers.list.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @Test
    fun startShowsTheSiteModsInIncludeOrder() {
        val rows = startCatalog().second.rows()
        val names = (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.textViewModNameBig).text.toString()
        }
        // Skyblock first shows that the rows keep the order in which the site returns them.
        assertEquals(listOf("Skyblock", "Castle"), names)
    }

    @Test
    fun backGoesHomeAndStaysOnTheCatalog() {
        val (activity, catalog) = startCatalog()
        activity.onBackPressedDispatcher.onBackPressed()
        // Back asks for the HOME screen through an intent instead of finishing, so the activity
        // stays open and the catalog remains the current screen.
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertEquals(setOf(Intent.CATEGORY_HOME), home.categories)
        assertFalse(activity.isFinishing)
        assertEquals(catalog, activity.screen())
    }

    @Test
    fun tappingARowOpensThatModsDetails() {
        val details = openCastle().second
        assertEquals("Castle", details.requireView().findViewById<TextView>(R.id.textViewModNameBig).text)
    }
}
