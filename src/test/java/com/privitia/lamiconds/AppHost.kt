/*
 * Test helpers that start MainActivity under Robolectric against the stub site, run the main
 * looper by hand and find the current navigation screen, so each test can wait for network
 * results.
 */
package com.privitia.lamiconds

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import com.privitia.lamiconds.screen.details.DetailsFragment
import com.squareup.picasso.PicassoProvider
import mcpe.servers.list.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.ModSite
import java.io.File

/** The stub site over stubs/site, started once for the test class's JVM; ApiClient reads api.url once. */
val siteUrl: String by lazy { ModSite(File("stubs/site")).start().also { System.setProperty("api.url", it) } }

/** Starts MainActivity as the host does, after the content provider that Robolectric leaves out. */
fun startApp(): MainActivity {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * Runs the tasks now queued on the main looper; work posted to it waits for this call.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds: network, downloads and coroutines post to it. */
fun waitFor(condition: () -> Boolean) {
    // After thirty seconds, check throws IllegalStateException with "timed out".
    val deadline = System.currentTimeMillis() + 30_000
    idle()
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // The short sleep lets background threads post their results before the next idle.
        Thread.sleep(20)
        idle()
    }
}

/** The fragment of the navigation graph's current destination. */
fun MainActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last()

/** Starts the app against the stub site and waits until the catalog has loaded. */
fun startCatalog(): Pair<MainActivity, CatalogFragment> {
    // Reading siteUrl starts the site and sets api.url before the app is created.
    siteUrl
    val activity = startApp()
    val catalog = activity.screen() as CatalogFragment
    // The hidden progress bar marks that the load has finished.
    waitFor { catalog.progressBar.visibility == View.GONE }
    return activity to catalog
}

fun CatalogFragment.rows(): RecyclerView = requireView().findViewById(R.id.recyclerViewMods)

/** Taps the catalog's second row, the Castle mod, and returns its details screen. */
fun openCastle(): Pair<MainActivity, DetailsFragment> {
    val (activity, catalog) = startCatalog()
    // Child index 1 is the second row because the list starts unscrolled.
    catalog.rows().getChildAt(1).performClick()
    waitFor { activity.screen() is DetailsFragment }
    return activity to activity.screen() as DetailsFragment
}
