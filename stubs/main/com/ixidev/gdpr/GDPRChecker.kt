// Stand-in for the ad service's consent check (com.ixidev.gdpr), which is not served here: it
// takes what the app gives it and logs the check; no consent form is shown.
package com.ixidev.gdpr

import android.content.Context
import android.util.Log

class GDPRChecker {
    private var privacyUrl: String? = null
    private var publisherIds: String? = null

    fun withContext(context: Context) = this

    fun withPrivacyUrl(url: String?) = apply { privacyUrl = url }

    fun withPublisherIds(ids: String) = apply { publisherIds = ids }

    fun check() {
        Log.i("GDPRChecker", "consent for $publisherIds, privacy policy $privacyUrl")
    }
}
