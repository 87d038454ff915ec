/*
 * Checks the catalog's load error path twice: once with a site that answers 500, and once with the
 * site stopped.
 */
package com.privitia.lamiconds

import android.view.View
import android.widget.TextView
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import mcpe.servers.list.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ModSite
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LoadErrorTest {
    private fun assertErrorShown(activity: MainActivity) {
        val catalog = activity.screen() as CatalogFragment
        // A lambda, so each call looks the snackbar text up again; the snackbar appears only after
        // the load fails.
        val snackbarText = { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        waitFor { snackbarText() != null }
        assertEquals(activity.getString(R.string.load_error), snackbarText().text.toString())
        assertEquals(View.GONE, catalog.progressBar.visibility)
    }

    @Test
    fun aSiteThatFailsOrIsDownShowsTheErrorSnackbar() {
        // no posts.json: the site answers 500
        val site = ModSite(Files.createTempDirectory("site").toFile())
        System.setProperty("api.url", site.start())
        assertErrorShown(startApp())
        // With the server stopped, its port refuses connections, so the second app fails to
        // connect instead of getting a 500.
        site.stop()
        assertErrorShown(startApp())
    }
}
