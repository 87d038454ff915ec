package app.details.download

/** Listener that does nothing. */
object EmptyTaskListener : com.downloader.OnPauseListener { override fun onPause() { } }
