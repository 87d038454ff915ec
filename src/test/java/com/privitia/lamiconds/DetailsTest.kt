/*
 * Opens the Castle details screen from the stub site and checks its text, the wrapping slider, the
 * back arrow, the files dialog with its storage request, a download followed by the Install, Check
 * and Play steps, and a file title that points outside downloads.
 */
package com.privitia.lamiconds

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppState
import app.details.download.SliderAdapter
import app.model.FileModel
import com.privitia.lamiconds.screen.catalog.CatalogFragment
import com.privitia.lamiconds.screen.details.DetailsFragment
import mcpe.servers.list.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * Idles after the click so that the work it posted runs before the test asserts.
     */
    private fun DetailsFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun DetailsFragment.label() = textViewDownload.text.toString()

    private fun openFilesDialog(details: DetailsFragment): AlertDialog {
        details.click(R.id.textViewDownload)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun showsTheModWithoutImagesAndASliderOfItsDistinctImages() {
        val view = openCastle().second.requireView()
        assertEquals("Castle", view.findViewById<TextView>(R.id.textViewModNameSmall).text)
        // Only the paragraphs' text must remain, joined by a line break; trim drops whitespace
        // around it.
        assertEquals("Stone walls and towers.\nA gate and a tower.", view.findViewById<TextView>(R.id.textViewDescription).text.toString().trim())
        val slider = view.findViewById<RecyclerView>(R.id.recyclerViewSlider).adapter as SliderAdapter
        // Two URLs, each once, each prefixed by siteUrl because the site replaces {site} with its
        // base.
        assertEquals(listOf(siteUrl + "castle-gate.png", siteUrl + "castle-tower.png"), slider.items)
    }

    @Test
    fun sliderArrowsWrapAroundAtBothEnds() {
        val details = openCastle().second
        val slider = details.requireView().findViewById<RecyclerView>(R.id.recyclerViewSlider)
        val shown = { (slider.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        // From item 0 of 2, Previous wraps to item 1; Next then wraps from 1 back to 0, and Next
        // again moves to 1.
        details.click(R.id.sliderPrevious)
        assertEquals(1, shown())
        details.click(R.id.sliderNext)
        assertEquals(0, shown())
        details.click(R.id.sliderNext)
        assertEquals(1, shown())
    }

    @Test
    fun backArrowReturnsToTheCatalog() {
        val (activity, details) = openCastle()
        details.click(R.id.imageViewArrowBack)
        assertTrue(activity.screen() is CatalogFragment)
    }

    @Test
    fun downloadAsksForStorageAndListsTheModsFiles() {
        val (activity, details) = openCastle()
        val files = openFilesDialog(details).listView.adapter
        // Titles come in the mod's file order, and the tap that opened the dialog has also
        // requested WRITE_EXTERNAL_STORAGE.
        assertEquals(listOf("castle.mcpack", "castle-night.mcpack"), (0 until files.count).map { files.getItem(it) })
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun aPickedFileDownloadsThenInstallCheckAndPlayFollow() {
        val (activity, details) = openCastle()
        // Item 1 is castle-night.mcpack; the click reaches the dialog's item listener, which sets
        // the file and the shouldDownload flag.
        openFilesDialog(details).listView.performItemClick(null, 1, 1)
        // The download runs on its own thread, so waitFor polls until the label becomes Install.
        waitFor { details.label() == "Install" }
        assertEquals(100, DetailsFragment.getProgressBarLoading(details).progress)
        val downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The saved file must match the site's file exactly, under the app's external downloads
        // folder.
        assertEquals(File("stubs/site/castle-night.mcpack").readText(), File(downloads, "castle-night.mcpack").readText())

        // Each tap moves the label one step on: Install, then Check, then Play.
        details.click(R.id.textViewDownload)
        waitFor { details.label() == "Check" }
        details.click(R.id.textViewDownload)
        waitFor { details.label() == "Play" }
        details.click(R.id.textViewDownload)
        // Play starts a chooser around a VIEW intent for the com.mojang.minecraftpe package,
        // carrying a content URI of the downloaded file.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val open = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("com.mojang.minecraftpe", open.`package`)
        assertEquals("content://mcpe.servers.list.provider/downloads/castle-night.mcpack", open.data.toString())
    }

    @Test
    fun aTitleOutsideDownloadsStartsNothing() {
        val details = openCastle().second
        // isPremium is cleared first so the later assertion can show that nothing set it.
        AppState.isPremium = false
        AppState.selectedFile = FileModel("../escape.mcpack", siteUrl + "castle.mcpack", "")
        // Sets the flag on the details entry directly, as FilesDialog does through
        // previousBackStackEntry.
        details.findNavController().currentBackStackEntry!!.savedStateHandle.set("shouldDownload", true)
        idle()
        assertEquals(false, AppState.isPremium)
        // A title with .. would leave the downloads folder; the button must stay visible, with no
        // download begun.
        assertEquals(View.VISIBLE, details.textViewDownload.visibility)
    }
}
