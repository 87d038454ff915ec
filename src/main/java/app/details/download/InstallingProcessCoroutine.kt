package app.details.download

import com.privitia.lamiconds.screen.details.DetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mcpe.servers.list.R

internal suspend fun DetailsFragment.installingProcessCoroutine(delayTime: Long, incrementAmount: Int){
    delay(delayTime)
    withContext(Dispatchers.Main) {
        // Once progress reaches 100, the button comes back labelled check, so the next click
        // starts the checking ticker.
        setProgressValue(progressBar.progress + incrementAmount)
        when {
            progressBar.progress < 100 -> {
                launchProgressPulser()
            }
            else -> {
                textViewDownload.text = getString(R.string.check)
                showDownloadButton()

            }
        }
    }
}
