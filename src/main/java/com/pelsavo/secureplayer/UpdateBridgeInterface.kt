/*
 * Starts the activity's auto-update from the page, using a fixed URL when no download URL was
 * given.
 */
package com.pelsavo.secureplayer

import android.webkit.JavascriptInterface

class UpdateBridgeInterface(
    private val downloadUrl: String,
    private val activity: MainActivity
) {
    @JavascriptInterface
    fun doUpdate() {
        val url = if (downloadUrl.isNotEmpty()) downloadUrl else "https://app.example"
        activity.startAutoUpdate(url)
    }
}
