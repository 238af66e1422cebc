/*
 * Picks between AdMob and AppLovin MAX for interstitial, banner and native ads, using the
 * SWITCH_ADS string held in this singleton. init preloads one interstitial per network into two
 * shared nullable slots. Showing an interstitial installs a listener that runs the caller's
 * callback when the ad closes or fails to display, then starts loading a replacement. An empty
 * AdMob slot falls through to MAX, and an empty MAX slot runs the callback at once. Failed AdMob
 * banners fall back to MAX, and native ads pile up in listNative. The ad unit id fields are read
 * at load time, so they must be set before init or any load call.
 */
package net.belnovio.utils

import android.app.Activity
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import net.belnovio.activity.App

object AdsUtils {
    var NATIVE_ITEM_RANGE :Int =0
    var NATIVE_ITEM_RANGE_END :Int =0
    var NATIVE_ITEM_FIRST :Int =0
    var NATIVE_ITEM_ON_SLIDE :Int =0
    var NATIVE_ITEM_ON_SLIDE_END :Int =0
    var NATIVE_ITEM_CATEGORIES :Int =0
    var NATIVE_ITEM_CATEGORIES_END :Int =0


    /**
     * Null means no ad has been loaded yet or the last load failed; each load call replaces the
     * slot's value.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var maxInterstitialAd: MaxInterstitialAd? = null
    /**
     * Set only by loadNative in AdMob mode; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adLoader: AdLoader

    /**
     * Only the exact value "ADMOB" selects AdMob; any other value, including the empty default,
     * selects MAX.
     */
    var SWITCH_ADS: String =""

    var SLIDE_ADS_ACTIVE: String =""

    var ADMOB_INTERSTITIAL_COUNT: Int =0

    var ADMOB_OPEN: String =""

    var ADMOB_BANNER: String =""

    var ADMOB_NATIVE: String =""

    var ADMOB_INTERSTITIAL: String =""

    var MAX_BANNER: String =""

    var MAX_INTERSTITIAL: String =""

    /**
     * Grows by one entry for each native ad received; nothing in this object removes entries.
     */
    val listNative: ArrayList<NativeAd> = arrayListOf<NativeAd>()

    /**
     * Behaves exactly like showInterstitial; ADMOB_INTERSTITIAL_COUNT is not read on this path.
     */
    fun showInterstitialWithCount(activity: Activity, callback:()->Unit){
        showInterstitial(activity,callback)
    }

    fun showInterstitial(activity: Activity, callback:()->Unit){
        if (isAdmob()){
            showInterstitialAdmob(activity,callback)
        }else{
            showInterstitialMax(activity,callback)
        }
    }

    /**
     * The listener set here replaces the load listener installed by loadInterstitialMax. The
     * callback runs when the ad is hidden or fails to display, or immediately when the slot is
     * null.
     */
    private fun showInterstitialMax(activity: Activity, callback:()->Unit){
        maxInterstitialAd?.apply {
            setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd?) {}

                override fun onAdDisplayed(ad: MaxAd?) {}

                override fun onAdHidden(ad: MaxAd?) {
                    callback.invoke()
                    // Puts a new instance in the slot and starts loading it, so a later show call
                    // has an ad to use.
                    loadInterstitialMax(activity) {}
                    App.log("onAdHidden")
                }

                override fun onAdClicked(ad: MaxAd?) {}

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    loadInterstitialMax(activity) {}
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    App.log("onAdDisplayFailed")
                    callback.invoke()
                }
            })
            showAd()
        } ?: callback()

    }

    /**
     * When the AdMob slot is null, this delegates to the MAX path, which still ends in the
     * callback even if MAX has nothing loaded.
     */
    private fun showInterstitialAdmob(activity: Activity, callback:()->Unit){
        mInterstitialAd?.apply {
            fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The replacement load starts before the callback runs, and both dismissal and
                    // show failure follow this same order.
                    loadInterstitialAdmob(activity){}
                    callback.invoke()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    loadInterstitialAdmob(activity){}
                    callback.invoke()
                }
            }
            show(activity)
        }?: run {
            showInterstitialMax(activity, callback)
        }
    }

    private fun loadInterstitialMax(activity: Activity, callback:()->Unit){
        // Each call discards the previous MAX instance together with its listener.
        maxInterstitialAd = MaxInterstitialAd(MAX_INTERSTITIAL, activity)
        maxInterstitialAd!!.setListener(object:MaxAdListener{
            override fun onAdLoaded(ad: MaxAd?) {
                callback()
            }

            override fun onAdDisplayed(ad: MaxAd?) {}

            override fun onAdHidden(ad: MaxAd?) {}

            override fun onAdClicked(ad: MaxAd?) {}

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                // Clearing the slot makes showInterstitialMax skip straight to the callback
                // instead of calling showAd on an unloaded ad.
                maxInterstitialAd = null
                callback()
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {}
        })
        maxInterstitialAd!!.loadAd()
    }

    /**
     * The callback runs on both success and failure, so callers can continue either way; a failure
     * clears the slot.
     */
    private fun loadInterstitialAdmob(activity: Activity, callback:()->Unit){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity,ADMOB_INTERSTITIAL, adRequest, object : InterstitialAdLoadCallback(){
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                App.log("INTER loaded")
                mInterstitialAd = interstitialAd
                callback()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
                App.log("INTER"+loadAdError.message)
                callback()
            }
        })
    }

    fun loadBanner(activity: Activity,view: ViewGroup){
        if (isAdmob()){
            loadBannerAdmob(activity,view)
        }else{
            loadBannerMax(activity,view)
        }
    }

    /**
     * The banner is added at index 0 only after it loads, so nothing is inserted if the request
     * fails; a failure retries with a MAX banner in the same container.
     */
    private fun loadBannerAdmob(activity: Activity,view: ViewGroup){
        val adView = AdView(activity)
        adView.adUnitId = ADMOB_BANNER
        adView.setAdSize(adSize(activity,view))
        val adRequest = AdRequest.Builder().build()
        adView.adListener = object : AdListener(){
            override fun onAdLoaded() {
                view.addView(adView,0)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                App.log(loadAdError.message)
                loadBannerMax(activity, view)
            }
            override fun onAdOpened() {}

            override fun onAdClicked() {}

            override fun onAdClosed() {}
        }
        adView.loadAd(adRequest)
    }

    /**
     * Height is 90 dp on tablets and 50 dp otherwise, converted to pixels. Width matches the
     * parent.
     */
    private fun loadBannerMax(activity: Activity, view: ViewGroup){
        val adView = MaxAdView(MAX_BANNER,activity)
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val heightPx = AppLovinSdkUtils.dpToPx(activity, if (AppLovinSdkUtils.isTablet(activity)) 90 else 50)

        adView.layoutParams = FrameLayout.LayoutParams(width, heightPx)
        adView.setBackgroundColor(Color.WHITE)
        adView.setListener(object : MaxAdViewAdListener{
            override fun onAdLoaded(ad: MaxAd?) {
                // Clearing the container first lets this banner replace whatever it already held,
                // such as views added earlier.
                view.removeAllViews()
                view.addView(adView,0)
            }

            override fun onAdDisplayed(ad: MaxAd?) {}

            override fun onAdHidden(ad: MaxAd?) {}

            override fun onAdClicked(ad: MaxAd?) {}

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                App.log(error!!.message)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {}

            override fun onAdExpanded(ad: MaxAd?) {}

            override fun onAdCollapsed(ad: MaxAd?) {}
        })
        adView.loadAd()

    }

    /**
     * Preloads both networks whatever SWITCH_ADS says, and skips any slot that already holds an
     * ad.
     */
    fun init(activity: Activity){
        if (mInterstitialAd == null){
            loadInterstitialAdmob(activity){}
        }
        if (maxInterstitialAd == null){
            loadInterstitialMax(activity){}
        }
    }

    /**
     * Requests up to five AdMob ads in one batch. forNativeAd fires once per ad, and block runs
     * only after the loader stops loading, so normally once after the last ad arrives. A load
     * error also runs block. In MAX mode, block runs at once and no ads are added.
     */
    fun loadNative(activity: Activity,nativeId: String, block:()->Unit){
        if (isAdmob()){
            adLoader = AdLoader.Builder(
                activity,
                nativeId
            ).forNativeAd {nativeAd ->
                listNative.add(nativeAd)
                App.log(adLoader.isLoading)
                if (!adLoader.isLoading){
                    block()
                }
            }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        block()
                    }
                }).build()
            adLoader.loadAds(AdRequest.Builder().build(),5)
        }else{
            block()
        }
    }

    /**
     * The width passed in is in dp. For example, a 1080 px container at density 2.75 gives 1080 /
     * 2.75 ≈ 392.7, which truncates to 392. A container that has not been laid out yet reports
     * width 0, so the full screen width is used instead.
     */
    private fun adSize(activity: Activity,view: ViewGroup): AdSize{
        val defaultDisplay = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        defaultDisplay.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = view.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * True once at least one native ad has been stored, even if the batch is still loading.
     */
    fun isLoaded(): Boolean = listNative.isNotEmpty()

    internal fun isAdmob(): Boolean = SWITCH_ADS == "ADMOB"

    /**
     * True only when SLIDE_ADS_ACTIVE is exactly "banner".
     */
    val isBanner: Boolean get() = SLIDE_ADS_ACTIVE == "banner"
}
