package net.belnovio

import android.os.Looper

import com.bumptech.glide.Glide

import net.belnovio.activity.App
import net.belnovio.utils.AdsUtils

import org.robolectric.Shadows.shadowOf

/** The stand-in backend, stubs/backend.py, on a free local port: its base URL. */
val backend: String by lazy {
    val process = ProcessBuilder("python3", "stubs/backend.py", "0").start()
    Runtime.getRuntime().addShutdownHook(Thread(process::destroy))
    process.inputStream.bufferedReader().readLine()
}

/** Points the app at the backend and clears what an earlier test left in Glide, AdsUtils and the favourites. */
fun resetApp() {
    System.setProperty("net.belnovio.server", backend)
    Glide.tearDown()
    AdsUtils.listNative.clear()
    AdsUtils.SWITCH_ADS = ""
    AdsUtils.SLIDE_ADS_ACTIVE = ""
    App.database.toList().forEach { App.database.delete(it.id) }
}

/** The main looper is paused: background work posts back to it, so it is idled while waiting. */
fun idleUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}
