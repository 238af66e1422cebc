// Stand-in for AppLovin MAX's listener types (com.applovin.mediation): only the members AdsUtils calls.
package com.applovin.mediation

interface MaxAd

class MaxError(val code: Int, val message: String)

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd?)
    fun onAdDisplayed(ad: MaxAd?)
    fun onAdHidden(ad: MaxAd?)
    fun onAdClicked(ad: MaxAd?)
    fun onAdLoadFailed(adUnitId: String?, error: MaxError?)
    fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd?)
    fun onAdCollapsed(ad: MaxAd?)
}
