package com.privitia.lamiconds

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import com.privitia.lamiconds.screen.details.DetailsFragment
import mcpe.servers.list.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ModSite
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    companion object {
        private val site = ModSite(File("stubs/site"))

        @BeforeClass @JvmStatic fun startSite() { System.setProperty("api.url", site.start()) }

        @AfterClass @JvmStatic fun stopSite() = site.stop()
    }

    private fun startCatalog(): Pair<MainActivity, CatalogFragment> {
        val activity = startApp()
        val catalog = activity.screen() as CatalogFragment
        waitFor { catalog.progressBar.visibility == View.GONE }
        return activity to catalog
    }

    private fun rows(catalog: CatalogFragment) = catalog.requireView().findViewById<RecyclerView>(R.id.recyclerViewMods)

    @Test
    fun startShowsTheSiteModsInIncludeOrder() {
        val (_, catalog) = startCatalog()
        val names = (0 until rows(catalog).childCount).map {
            rows(catalog).getChildAt(it).findViewById<TextView>(R.id.textViewModNameBig).text.toString()
        }
        assertEquals(listOf("Skyblock", "Castle"), names)
    }

    @Test
    fun backGoesHomeAndStaysOnTheCatalog() {
        val (activity, catalog) = startCatalog()
        activity.onBackPressedDispatcher.onBackPressed()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertEquals(setOf(Intent.CATEGORY_HOME), home.categories)
        assertFalse(activity.isFinishing)
        assertEquals(catalog, activity.screen())
    }

    @Test
    fun tappingARowOpensThatModsDetails() {
        val (activity, catalog) = startCatalog()
        rows(catalog).getChildAt(1).performClick()
        waitFor { activity.screen() is DetailsFragment }
        assertEquals("Castle", activity.screen().requireView().findViewById<TextView>(R.id.textViewModNameBig).text)
    }
}
