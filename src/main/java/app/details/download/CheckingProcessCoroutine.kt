/*
 * Advances the details screen's loading bar after a pause, then either schedules the next step
 * through the fragment's ticker or, once the bar reaches 100, relabels the download button to play
 * and shows it again.
 */
package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mcpe.servers.list.R

internal suspend fun DetailsFragment.checkingProcessCoroutine(delayTime: Long, incrementAmount: Int) {
    delay(delayTime)
    val fragment = this
    withContext(Dispatchers.Main) {
        DetailsFragment.setLoadingProgress(fragment, DetailsFragment.getProgressBarLoading(fragment).progress + incrementAmount)
        when {
            // The bar is read back after setting, so the value it actually holds picks the branch;
            // for example, at 90 with incrementAmount 10 it reads 100 and the else branch runs.
            DetailsFragment.getProgressBarLoading(fragment).progress < 100 -> {
                DetailsFragment.launchProgressTicker(fragment)
            }
            else -> {
                textViewDownload.text = getString(R.string.play)
                DetailsFragment.showDownloadButton(fragment)
            }
        }

    }
}
