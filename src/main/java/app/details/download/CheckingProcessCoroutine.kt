package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mcpe.servers.list.R

/**
 * Each step waits delayTime, then adds incrementAmount on the main thread, rescheduling itself
 * until progress reaches 100 and play is offered.
 */
internal suspend fun DetailsFragment.checkingProcessCoroutine(delayTime: Long, incrementAmount: Int) {
    delay(delayTime)
    withContext(Dispatchers.Main) {
        setProgressValue(progressBar.progress + incrementAmount)
        when {
            progressBar.progress < 100 -> {
                launchProgressTicker()
            }
            else -> {
                textViewDownload.text = getString(R.string.play)
                showDownloadButton()
            }
        }

    }
}
