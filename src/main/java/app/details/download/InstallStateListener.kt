/*
 * Moves the details screen to the install stage when the downloader reports completion, showing
 * the button again.
 */
package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment
import mcpe.servers.list.R

/** Shows the download button again with the install label. */
class InstallStateListener(private val fragment: DetailsFragment) : com.downloader.OnDownloadListener {
    override fun onDownloadComplete() {
        DetailsFragment.showDownloadButton(fragment)
        // This label is what the click listener matches to start the install pulser.
        fragment.textViewDownload.text = fragment.getString(R.string.install)
    }
    override fun onError(state: com.downloader.Error?) { }
}
