// Stand-in for PRDownloader (com.downloader): downloads the URL into dir/name on a background thread, then
// calls the listener on the main thread. Only the members ActivityDetails calls.
package com.downloader

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

class Error(val message: String?)

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}

fun interface OnProgressListener {
    fun onProgress(bytes: Long)
}

object PRDownloader {
    fun download(url: String, dirPath: String, fileName: String) = DownloadRequest(url, File(dirPath, fileName))
}

class DownloadRequest(private val url: String, private val file: File) {
    private var progressListener: OnProgressListener? = null

    fun build() = this

    fun setOnProgressListener(listener: OnProgressListener) = apply { progressListener = listener }

    fun start(listener: OnDownloadListener) {
        thread {
            val error = try {
                file.parentFile!!.mkdirs()
                val bytes = URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                // Reports progress once, as total bytes after the copy, where PRDownloader sends
                // Progress objects during the download.
                progressListener?.onProgress(bytes)
                null
            } catch (e: Exception) {
                Error(e.message)
            }
            Handler(Looper.getMainLooper()).post {
                if (error == null) listener.onDownloadComplete() else listener.onError(error)
            }
        }
    }
}
