package app.details.download

/** Listener that does nothing. */
object NoOpListener : com.downloader.OnStartOrResumeListener { override fun onStartOrResume() { } }
