package net.belnovio.utils

import android.os.Handler
import android.os.Looper

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import net.belnovio.activity.App

import java.net.URL
import kotlin.concurrent.thread

object NetUtils {
    private const val SERVER = "https://wallpapers.example/"

    /**
     * GETs the link on a background thread and hands its JSON object, or null when the request fails, to
     * the block on the main thread. The system property net.belnovio.server replaces the links' server.
     */
    fun getAsObject(link: String, block: (JsonObject?) -> Unit) {
        val url = link.replace(SERVER, System.getProperty("net.belnovio.server") ?: SERVER)
        thread {
            val json = try {
                JsonParser.parseString(URL(url).readText()).asJsonObject
            } catch (e: Exception) {
                App.log(e)
                null
            }
            Handler(Looper.getMainLooper()).post { block(json) }
        }
    }
}
