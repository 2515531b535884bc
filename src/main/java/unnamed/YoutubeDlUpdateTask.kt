/*
 * Runs the periodic youtube-dl update and puts it off while playback is active. Mode 0 does the
 * check on the current thread; any other mode only hands a new mode-0 task to
 * VideoExtractor.executor. While isPlaying reports true, mode 0 posts a mode-1 task to the main
 * handler 60 seconds later, so the check repeats every minute until playback stops.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.yausername.youtubedl_android.YoutubeDL

class YoutubeDlUpdateTask(
    private val context: Context,
    private val isPlaying: ConditionCheck,
    private val listener: StatusCallback,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Returns while another update is running; the flag stays set for the whole update
                // and is cleared in finally.
                if (VideoExtractor.updateInProgress) return

                val prefs = context.getSharedPreferences("SecurePlayerPrefs", Context.MODE_PRIVATE)
                val lastUpdate = prefs.getLong("last_youtubedl_update", 0L)
                val now = System.currentTimeMillis()

                // Uses the same 72-hour threshold as VideoExtractor; a stored 0 lies far in the
                // past, so the first run always qualifies.
                if (now - lastUpdate > 259_200_000L) {
                    if (isPlaying()) {
                        VideoExtractor.mainHandler.postDelayed(YoutubeDlUpdateTask(context, isPlaying, listener, 1), 60_000L)
                    } else {
                        VideoExtractor.updateInProgress = true
                        VideoExtractor.mainHandler.post(StatusMessageTask(listener, 0))
                        try {
                            YoutubeDL.getInstance().updateYoutubeDL(context.applicationContext, YoutubeDL.UpdateChannel.NIGHTLY)
                            prefs.edit().putLong("last_youtubedl_update", now).apply()
                            Log.d("YoutubeDL", "YoutubeDL updated to NIGHTLY")
                        } catch (e: Throwable) {
                            try {
                                YoutubeDL.getInstance().updateYoutubeDL(context.applicationContext)
                                prefs.edit().putLong("last_youtubedl_update", now).apply()
                                Log.d("YoutubeDL", "YoutubeDL updated to stable")
                            } catch (e2: Throwable) {
                                Log.e("YoutubeDL", "YoutubeDL Update failed", e2)
                            }
                        } finally {
                            VideoExtractor.updateInProgress = false
                        }
                    }
                }
            }
            else -> {
                VideoExtractor.executor.execute(YoutubeDlUpdateTask(context, isPlaying, listener, 0))
            }
        }
    }
}
