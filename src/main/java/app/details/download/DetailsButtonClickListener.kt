/*
 * Handles a download button click according to the text the button shows. Download asks for
 * storage permissions and opens the files dialog. Install and check reset the bar to 0 and start
 * the pulser or the ticker. Play opens the saved add-on in the game app through a content URI.
 */
package app.details.download

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import app.cache.AppState
import com.privitia.lamiconds.screen.details.DetailsFragment
import mcpe.servers.list.R
import java.io.File

/** Handles clicks for the download button by delegating to [DetailsFragment] helpers. */
class DetailsButtonClickListener(private val fragment: DetailsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A view that is not a TextView, or a null view, makes this cast throw.
        val textContent = (view as TextView).text
        // Labels are compared with string resources, so a label matching none of the four does
        // nothing.
        if (textContent == fragment.getString(R.string.download)) {
            // Request storage permissions if they are not granted yet.
            if (ContextCompat.checkSelfPermission(
                    fragment.requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )
            }
            // Each permission is requested on its own with request code 1; the requests do not
            // wait for the user's answer, and navigation below runs either way.
            if (ContextCompat.checkSelfPermission(
                    fragment.requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            }
            fragment.findNavController().navigate(R.id.action_detailsFragment_to_filesDialog)
        } else if (textContent == fragment.getString(R.string.install)) {
            // Progress restarts at 0 so the pulser's steps count up from an empty bar.
            DetailsFragment.setLoadingProgress(fragment, 0)
            fragment.showProgress()
            DetailsFragment.launchProgressPulser(fragment)
        } else if (textContent == fragment.getString(R.string.check)) {
            DetailsFragment.setLoadingProgress(fragment, 0)
            fragment.showProgress()
            DetailsFragment.launchProgressTicker(fragment)
        } else if (textContent == fragment.getString(R.string.play)) {
            // isPremium is cleared before the add-on is opened.
            AppState.isPremium = false
            openDownloadedAddon()
        }
    }

    /**
     * Builds a view intent for the downloaded file and hands it to a chooser aimed at the game
     * package.
     */
    private fun openDownloadedAddon() {
        // The stored download path gives the file name, taken relative to
        // the app's external downloads directory.
        val filePath = AppState.downloadPath.substringAfterLast("/")
        val intent = Intent(Intent.ACTION_VIEW)
        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        val contentUri = FileProvider.getUriForFile(
            fragment.requireContext(),
            "mcpe.servers.list.provider",
            File(
                fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                filePath
            )
        )
        intent.type = ".mcpack"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        // The MIME type comes from the URI's extension; setDataAndType below replaces the type set
        // above and falls back to text/plain when none is known.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(contentUri.toString())
        )
        intent.setDataAndType(contentUri, mimeType ?: "text/plain")
        intent.setPackage("com.mojang.minecraftpe")
        fragment.requireContext().startActivity(Intent.createChooser(intent, "Open with"))
    }
}
