/*
 * Keeps the Application instance so the companion can reach a context for the favourites store and
 * for toasts.
 */
package net.belnovio.activity

import android.app.Application
import android.util.Log
import android.widget.Toast

import net.belnovio.database.FavouriteTable

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Set in onCreate. database and toast throw if they are used before that.
         */
        private lateinit var instance: App

        val database: FavouriteTable get() = FavouriteTable.getRepo(instance)

        fun log(message: Any?) {
            Log.d("App", message.toString())
        }

        fun toast(message: String) {
            Toast.makeText(instance, message, Toast.LENGTH_SHORT).show()
        }
    }
}
