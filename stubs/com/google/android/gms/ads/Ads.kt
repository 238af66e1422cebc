// Stand-in for the AdMob SDK (com.google.android.gms.ads): only the members AdsUtils calls, no network.
// Every load fails with a no-fill error through its listener, so AdsUtils's fallbacks run.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

internal fun noFill() = LoadAdError(3, "AdMob: no fill")

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /**
         * The height is fixed at 50 here, where AdMob works it out from the device and the width.
         */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

class AdView(activity: Activity) : FrameLayout(activity) {
    var adUnitId: String = ""
    var adListener: AdListener? = null

    fun setAdSize(size: AdSize) {}

    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(noFill())
    }
}

class AdLoader private constructor(private val listener: AdListener?) {
    val isLoading = false

    fun loadAds(request: AdRequest, count: Int) {
        listener?.onAdFailedToLoad(noFill())
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null

        /**
         * The callback is dropped, so no native ad ever arrives.
         */
        fun forNativeAd(onLoaded: (NativeAd) -> Unit) = this

        fun withAdListener(adListener: AdListener) = apply { listener = adListener }

        fun build() = AdLoader(listener)
    }
}
