// Stand-in for AdMob's native ad: what an ad row shows. The stand-in SDK never loads one; only a test adds it.
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String)
