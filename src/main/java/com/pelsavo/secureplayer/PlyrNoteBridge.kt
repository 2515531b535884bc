/*
 * Passes note saves and deletions from page JavaScript to NoteRepository, along with the
 * activity's file id, user id, platform URL and session key. WebView calls these methods on its
 * own background thread. Both methods need a user id, and saving also needs a file id.
 */
package com.pelsavo.secureplayer

import android.util.Base64
import android.webkit.JavascriptInterface
import java.nio.charset.StandardCharsets
import unnamed.DeleteNoteTask
import unnamed.MainActivityCallback
import unnamed.NoteDeleteCallback
import unnamed.NoteRepository

class PlyrNoteBridge(private val activity: MainActivity) {
    @JavascriptInterface
    fun saveNote(timestamp: Int, noteContentBase64: String) {
        val fId = activity.fileId ?: return
        val uId = activity.userId ?: return
        val baseUrl = activity.currentPlatformUrl
        // The note arrives Base64-encoded and is decoded to UTF-8 HTML; malformed Base64 makes
        // Base64.decode throw.
        val contentHtml = String(Base64.decode(noteContentBase64, Base64.DEFAULT), StandardCharsets.UTF_8)
        
        NoteRepository.saveNoteRemote(timestamp, MainActivityCallback(contentHtml, activity, timestamp), baseUrl, fId, uId, contentHtml, activity.sessionSecretKey)
    }

    @JavascriptInterface
    fun deleteNote(timestamp: Int) {
        val uId = activity.userId ?: return
        val baseUrl = activity.currentPlatformUrl
        NoteRepository.executor.execute(DeleteNoteTask(timestamp, uId, activity.sessionSecretKey, baseUrl, NoteDeleteCallback(activity, timestamp, 1)))
    }
}
