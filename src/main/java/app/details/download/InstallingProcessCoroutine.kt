/*
 * Advances the loading bar after a pause while installing, scheduling the next step through the
 * fragment's pulser until the bar reaches 100.
 */
package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mcpe.servers.list.R

internal suspend fun DetailsFragment.installingProcessCoroutine(delayTime: Long, incrementAmount: Int){
    delay(delayTime)
    val fragment = this
    withContext(Dispatchers.Main) {
        DetailsFragment.setLoadingProgress(fragment, DetailsFragment.getProgressBarLoading(fragment).progress + incrementAmount)
        when {
            DetailsFragment.getProgressBarLoading(fragment).progress < 100 -> {
                DetailsFragment.launchProgressPulser(fragment)
            }
            else -> {
                // At 100 the button is relabelled check, which makes the click listener start the
                // ticker, and that leads to the play stage.
                textViewDownload.text = getString(R.string.check)
                DetailsFragment.showDownloadButton(fragment)

            }
        }
    }
}
