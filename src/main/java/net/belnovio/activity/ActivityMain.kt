/*
 * Hosts the three tab screens in one container. At start it fetches the remote settings, copies
 * them into AdsUtils, loads native ads, and only then shows the Latest grid. Until that load ends,
 * only the tab buttons put anything in the container.
 */
package net.belnovio.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import net.belnovio.base.BaseActivity
import net.belnovio.constant.LINK_SETTINGS
import net.belnovio.databinding.ActivityMainBinding
import net.belnovio.fragment.FragmentCategories
import net.belnovio.fragment.FragmentFavourite
import net.belnovio.fragment.FragmentWallpaper
import net.belnovio.utils.AdsUtils
import net.belnovio.utils.NetUtils

class ActivityMain : BaseActivity<ActivityMainBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tabLatest.setOnClickListener { show(FragmentWallpaper()) }
        binding.tabCategories.setOnClickListener { show(FragmentCategories()) }
        binding.tabFavourite.setOnClickListener { show(FragmentFavourite()) }

        NetUtils.getAsObject(LINK_SETTINGS) { json ->
            // Each setting's key is the lower-case name of the AdsUtils var it sets.
            if (json != null) {
                // Only fields declared on AdsUtils itself are matched. A key missing from the JSON
                // leaves that field at its current value.
                for (field in AdsUtils.javaClass.declaredFields) {
                    val value = json[field.name.lowercase()] ?: continue
                    field.isAccessible = true
                    // Int fields take the JSON number and every other type takes the string form.
                    // isAccessible is set because Kotlin keeps property backing fields private.
                    field.set(AdsUtils, if (field.type == Int::class.javaPrimitiveType) value.asInt else value.asString)
                }
            }
            // This runs after the settings loop, so it reads the ADMOB_NATIVE the backend may have
            // just set. When the request failed, json is null and the current AdsUtils values are
            // used as they stand.
            AdsUtils.loadNative(this, AdsUtils.ADMOB_NATIVE) { show(FragmentWallpaper()) }
        }
    }

    fun show(fragment: Fragment) {
        // Replaces whatever fragment the container holds, with no back stack entry. Each tab tap
        // builds a new fragment instance.
        supportFragmentManager.beginTransaction().replace(binding.container.id, fragment).commit()
    }
}
