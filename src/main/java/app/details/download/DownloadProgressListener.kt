/*
 * Turns the byte counts the downloader reports into a 0–100 percentage for the details screen's
 * loading bar.
 */
package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment

/** Sets the fragment's progress to the reported percentage. */
class DownloadProgressListener(private val fragment: DetailsFragment) : com.downloader.OnProgressListener {
    override fun onProgress(progress: com.downloader.Progress) {
        // Float division keeps fractions, so 512 of 2048 bytes gives 25; a totalBytes of 0 makes
        // the quotient NaN or infinite before toInt.
        val progressValue = (progress.currentBytes.toFloat() / progress.totalBytes * 100).toInt()
        DetailsFragment.setLoadingProgress(fragment, progressValue)
    }
}
