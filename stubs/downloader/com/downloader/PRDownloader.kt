/*
 * Stand-in for the PRDownloader library, which no registry here serves: only what the app calls.
 * A request GETs its url into File(dirPath, fileName) on a thread of its own and reports start,
 * progress, completion or error on the main thread; cancelAll stops every request and silences it.
 */
package com.downloader

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Needs no initialize call in this stub, unlike PRDownloader, which must be initialized with a
 * context before it downloads.
 */
object PRDownloader {
    internal val running: MutableSet<DownloadRequest> = java.util.Collections.synchronizedSet(mutableSetOf())

    fun download(url: String, dirPath: String, fileName: String): DownloadRequestBuilder =
        DownloadRequestBuilder(url, File(dirPath, fileName))

    fun cancelAll() {
        synchronized(running) {
            running.forEach { it.cancelled = true }
            running.clear()
        }
    }
}

class DownloadRequestBuilder(private val url: String, private val file: File) {
    fun build(): DownloadRequest = DownloadRequest(url, file)
}

class DownloadRequest(private val url: String, private val file: File) {
    @Volatile internal var cancelled = false
    private var onStartOrResume: OnStartOrResumeListener? = null
    private var onProgress: OnProgressListener? = null
    private val mainThread = Handler(Looper.getMainLooper())

    fun setOnStartOrResumeListener(listener: OnStartOrResumeListener) = apply { onStartOrResume = listener }

    /** Nothing here pauses a request, so the listener is never called. */
    fun setOnPauseListener(listener: OnPauseListener) = this

    fun setOnProgressListener(listener: OnProgressListener) = apply { onProgress = listener }

    /**
     * Returns nothing in this stub, unlike PRDownloader, whose start returns the download's id.
     */
    fun start(listener: OnDownloadListener) {
        PRDownloader.running += this
        thread {
            try {
                post { onStartOrResume?.onStartOrResume() }
                val connection = URL(url).openConnection() as HttpURLConnection
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
                val total = connection.contentLengthLong
                file.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (!cancelled) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            done += count
                            val progress = Progress(done, total)
                            post { onProgress?.onProgress(progress) }
                        }
                    }
                }
                post { listener.onDownloadComplete() }
            } catch (e: IOException) {
                post { listener.onError(Error()) }
            } finally {
                PRDownloader.running -= this
            }
        }
    }

    private fun post(action: () -> Unit) {
        mainThread.post { if (!cancelled) action() }
    }
}

interface OnStartOrResumeListener { fun onStartOrResume() }

interface OnPauseListener { fun onPause() }

interface OnProgressListener { fun onProgress(progress: Progress) }

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}

class Progress(val currentBytes: Long, val totalBytes: Long)

/**
 * Carries no detail in this stub, unlike PRDownloader's Error, which tells a server error from a
 * connection error.
 */
class Error
