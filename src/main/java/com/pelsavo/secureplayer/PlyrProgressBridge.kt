/*
 * Forwards playback progress from page JavaScript to the activity's save call, and drops it when
 * the file id or user id is missing.
 */
package com.pelsavo.secureplayer

import android.webkit.JavascriptInterface

class PlyrProgressBridge(private val activity: MainActivity) {
    @JavascriptInterface
    fun saveProgress(progress: Int) {
        val fId = activity.fileId ?: return
        val uId = activity.userId ?: return
        
        activity.saveVideoProgressApi(activity.currentPlatformUrl, fId, uId, progress)
    }
}
