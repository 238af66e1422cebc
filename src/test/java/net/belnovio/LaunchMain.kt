/*
 * A manual run rather than a check. It starts ActivityMain against the server named by the
 * net.belnovio.server property and waits for the first screen's images. It then prints the texts
 * and the wallpaper list and draws the window into a PNG. It calls no resetApp, so without the
 * command-line property NetUtils keeps its built-in server.
 */
package net.belnovio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView

import net.belnovio.activity.ActivityMain
import net.belnovio.adapter.AdapterWallpapers

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.File

/** The start (README): ActivityMain against -Dnet.belnovio.server; prints the first screen, saves target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchMain {

    @Test
    fun launch() {
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        val root = main.window.decorView
        // Waits up to 30 seconds, until at least one ImageView exists and every one has a
        // drawable, so the screenshot shows loaded images.
        idleUntil(30_000) {
            val images = root.allViews.filterIsInstance<ImageView>().toList()
            images.isNotEmpty() && images.all { it.drawable != null }
        }
        root.allViews.filterIsInstance<TextView>().forEach { println("text: ${it.text}") }
        // Takes the first RecyclerView with an adapter inside the container, which is expected to
        // be the Latest grid. If there is none, firstNotNullOf throws.
        val grid = main.binding.container.allViews.firstNotNullOf { (it as? RecyclerView)?.adapter }
        (grid as AdapterWallpapers).list.forEach { println("wallpaper: ${it.id} (${it.category_name})") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screen.png")
    }
}
