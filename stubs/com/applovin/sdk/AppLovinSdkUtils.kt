// Stand-in for AppLovin's AppLovinSdkUtils: sizes computed from the display.
package com.applovin.sdk

import android.content.Context
import kotlin.math.roundToInt

object AppLovinSdkUtils {
    fun dpToPx(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).roundToInt()

    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
