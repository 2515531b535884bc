/*
 * Lets page JavaScript finish this activity and the same-affinity activities in its task.
 */
package com.pelsavo.secureplayer

import android.webkit.JavascriptInterface

class WebAppInterface(private val activity: MainActivity) {
    
    @JavascriptInterface
    fun exitApp() {
        activity.finishAffinity()
    }
}
