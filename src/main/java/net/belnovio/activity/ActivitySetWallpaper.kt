/*
 * Previews the image URL passed as the "image" extra. On a button tap it downloads that URL as a
 * bitmap on a new thread, sets it as the device wallpaper, and toasts back on the main thread.
 */
package net.belnovio.activity

import android.app.WallpaperManager
import android.os.Bundle

import com.bumptech.glide.Glide

import net.belnovio.R
import net.belnovio.base.BaseActivity
import net.belnovio.databinding.ActivitySetWallpaperBinding

import kotlin.concurrent.thread

class ActivitySetWallpaper : BaseActivity<ActivitySetWallpaperBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required; without it the !! throws here.
        val image = intent.getStringExtra("image")!!
        Glide.with(this).load(image).into(binding.wallpaperImage)
        binding.buttonSet.setOnClickListener {
            thread {
                val bitmap = Glide.with(this).asBitmap().load(image).submit().get()
                WallpaperManager.getInstance(this).setBitmap(bitmap)
                runOnUiThread { App.toast(getString(R.string.wallpaper_set)) }
            }
        }
    }
}
