// Stand-in for AdMob's interstitial ads: a load always fails with no fill, so no InterstitialAd is ever made.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill

abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdFailedToLoad(noFill())
        }
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(interstitialAd: InterstitialAd)
    abstract fun onAdFailedToLoad(loadAdError: LoadAdError)
}
