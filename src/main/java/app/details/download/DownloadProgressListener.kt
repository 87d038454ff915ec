package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment

/** Sets the fragment's progress to the reported percentage. */
class DownloadProgressListener(private val fragment: DetailsFragment) : f.c.e_2 {
    override fun a(progress: f.c.g_2) {
        // Float division keeps fractions, so 512 of 2048 gives 25 rather than 0.
        val progressValue = (progress.a_4.toFloat() / progress.b * 100).toInt()
        fragment.setProgressValue(progressValue)
    }
}
