/*
 * Lets page JavaScript read and change the answered state of questions; changes go through
 * UiAction on the UI thread because WebView calls these methods off it.
 */
package com.pelsavo.secureplayer

import android.content.Context
import android.webkit.JavascriptInterface
import unnamed.ErrorMessages
import unnamed.UiAction

class PlyrQuestionBridge(private val activity: MainActivity) {
    @JavascriptInterface
    fun isAnswered(questionId: String): Boolean {
        // True if the id is in the activity's in-memory set or is flagged in the "video_questions"
        // preferences under a per-user key; false when there is no user id.
        val uId = activity.userId ?: return false
        return activity.answeredQuestionIds.contains(questionId) || 
               activity.getSharedPreferences("video_questions", Context.MODE_PRIVATE).getBoolean(ErrorMessages.join("q_answered_", uId, "_", questionId), false)
    }

    @JavascriptInterface
    fun onCorrectAnswer(questionId: String) {
        activity.runOnUiThread(UiAction(activity, 8, questionId))
    }

    @JavascriptInterface
    fun resetAnswer(questionId: String) {
        activity.runOnUiThread(UiAction(activity, 9, questionId))
    }
}
