// Stand-in for AppLovin MAX's banner and interstitial (no network): every load fails with no fill.
package com.applovin.mediation.ads

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

private fun noFill() = MaxError(204, "MAX: no fill")

class MaxAdView(private val adUnitId: String, activity: Activity) : FrameLayout(activity) {
    private var listener: MaxAdViewAdListener? = null

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    // Always reports no fill, where the real MAX banner requests an ad over the network.
    fun loadAd() {
        listener?.onAdLoadFailed(adUnitId, noFill())
    }
}

class MaxInterstitialAd(private val adUnitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onAdLoadFailed(adUnitId, noFill())
    }

    fun showAd() {
        listener?.onAdDisplayFailed(null, noFill())
    }
}
