/*
 * Stores ModelWallpaper rows through the EasyTable base class and hands out one shared instance
 * through getRepo.
 */
package net.belnovio.database

import android.content.Context

import com.ali77gh.easydata.sqlite.EasyTable

import net.belnovio.model.ModelWallpaper

class FavouriteTable(context: Context) : EasyTable<ModelWallpaper>(context, ModelWallpaper::class.java, null, false) {

    // singleton pattern of repo
    companion object {
        private var repo: FavouriteTable? = null
        /**
         * The table is built on the first call with that call's context; later calls return the
         * same object and ignore their context.
         */
        fun getRepo(context: Context): FavouriteTable {
            if (repo == null) repo = FavouriteTable(context)
            return repo!!
        }
    }
}
