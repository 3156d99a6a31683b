// Stand-in for the ad service's client (com.google.android.gms.ads), which is not served here and is
// not rebuilt: it holds only the members the app calls. A banner is a plain placeholder; an
// interstitial loads at once and shows a placeholder dialog that a user can tap or close.
package com.google.android.gms.ads

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLeftApplication() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
    open fun onAdOpened() {}
}

/** A banner: a grey placeholder of the ad's size. */
class AdView(context: Context) : TextView(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
        set(value) {
            field = value
            val density = resources.displayMetrics.density
            minimumWidth = (value!!.width * density).toInt()
            minimumHeight = (value.height * density).toInt()
        }

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
    }

    fun loadAd(request: AdRequest) {}
}

/** Reports its load later on the main looper, as the real one does from the network. */
class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    /** Tapping the ad leaves the app; closing the ad closes it. */
    fun show() {
        AlertDialog.Builder(context)
                .setMessage("Ad")
                .setCancelable(false)
                .setPositiveButton("Open ad") { _, _ -> adListener?.onAdLeftApplication() }
                .setNegativeButton("Close") { _, _ -> adListener?.onAdClosed() }
                .show()
    }
}
