/*
 * Turns a video page URL into playable stream URLs and headers with the youtube-dl library, and
 * reports back only through posts to the main looper. resolveStreams first waits for initLatch. It
 * then reuses cached info JSON or runs a fresh extraction, updating the library first when the
 * last update is over three days old. Next it filters the formats, picks a video, an audio and a
 * combined stream, and delivers an ExtractResult or an error message to the callback. The
 * executor, the updateInProgress flag and the last-update preference are shared with
 * YoutubeDlUpdateTask.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object VideoExtractor {

    /**
     * resolveStreams treats a count above zero as the library not being ready yet and waits up to
     * 15 seconds for the count to reach zero.
     */
    val initLatch = CountDownLatch(1)
    /**
     * Two worker threads; YoutubeDlUpdateTask runs its update checks here.
     */
    val executor = Executors.newFixedThreadPool(2)
    /**
     * Set by YoutubeDlUpdateTask for the whole length of an update, so that a second check returns
     * early; volatile so the write is seen across threads.
     */
    @Volatile var updateInProgress = false
    /**
     * Every status, result and error from resolveStreams is posted here, so listener and callback
     * run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Appended to the error text when a failure message contains "instance not initialized"; while
     * null, the plain message is used instead.
     */
    @Volatile
    var runtimeDetail: String? = null

    /**
     * Blocks its calling thread during the initialization wait and while the library runs. Each
     * exit path posts either an ErrorNotifier or a ResultDispatcher to mainHandler.
     */
    @JvmStatic
    fun resolveStreams(
        infoCache: InfoCache,
        cacheKey: String,
        context: Context,
        videoUrl: String,
        listener: StatusCallback,
        callback: TwoArgFunction
    ) {
        try {
            // The status post and the wait happen only while initialization is pending; a latch
            // already at zero skips both.
            if (initLatch.count > 0) {
                mainHandler.post(StatusMessageTask(listener, 2))
                // await returns false when 15 s pass without the count reaching zero, and the call
                // then ends with error code 1.
                if (!initLatch.await(15, TimeUnit.SECONDS)) {
                    mainHandler.post(ErrorNotifier(callback, 1))
                    return
                }
            }
        } catch (e: InterruptedException) {
            // An interrupt during the wait ends the call with error code 2 instead of going on.
            mainHandler.post(ErrorNotifier(callback, 2))
            return
        }

        try {
            // Try loading from cache
            var jsonStr: String? = infoCache.loadInfo(cacheKey)?.let {
                // Cached JSON is reused only if it parses and has a non-empty formats array;
                // anything else, including a parse failure, becomes null and forces a fresh
                // extraction.
                try {
                    val obj = JSONObject(it)
                    val fmts = obj.optJSONArray("formats")
                    if (fmts != null && fmts.length() > 0) it else null
                } catch (e: Exception) { null }
            }

            if (jsonStr != null) {
                mainHandler.post(StatusMessageTask(listener, 3))
            } else {
                // The "last_youtubedl_update" preference is shared with YoutubeDlUpdateTask, so an
                // update by either one resets the three-day clock for both.
                val prefs = context.getSharedPreferences("SecurePlayerPrefs", Context.MODE_PRIVATE)
                val lastUpdate = prefs.getLong("last_youtubedl_update", 0L)
                val now = System.currentTimeMillis()
                // 259_200_000 ms is 72 hours, and a stored 0 means no update was ever recorded.
                // Example: a last update 80 hours ago triggers an update, while one 10 hours ago
                // skips it.
                if (now - lastUpdate > 259_200_000L || lastUpdate == 0L) {
                    mainHandler.post(StatusMessageTask(listener, 0))
                    // The nightly channel is tried first and the default channel only if that
                    // throws. The time is stored only after a successful update, and if both
                    // attempts fail the error is logged and extraction goes ahead with the current
                    // library.
                    try {
                        YoutubeDL.getInstance().updateYoutubeDL(context.applicationContext, YoutubeDL.UpdateChannel.NIGHTLY)
                        prefs.edit().putLong("last_youtubedl_update", now).apply()
                        Log.d("YoutubeDL", "YoutubeDL updated to NIGHTLY before extraction")
                    } catch (e: Throwable) {
                        try {
                            YoutubeDL.getInstance().updateYoutubeDL(context.applicationContext)
                            prefs.edit().putLong("last_youtubedl_update", now).apply()
                        } catch (e2: Throwable) {
                            Log.e("YoutubeDL", "YoutubeDL Update failed before extraction", e2)
                        }
                    }
                }
                mainHandler.post(StatusMessageTask(listener, 1))
                // -J asks for one JSON document describing the video, --no-playlist keeps a
                // playlist-linked URL to the single video, and --socket-timeout 10 caps each
                // network wait at 10 seconds.
                val request = YoutubeDLRequest(videoUrl)
                request.addOption("-J")
                request.addOption("--no-warnings")
                request.addOption("--no-playlist")
                request.addOption("--flat-playlist")
                request.addOption("--socket-timeout")
                request.addOption("10")
                val nativeDir = context.applicationContext.applicationInfo.nativeLibraryDir
                // The QuickJS binary is looked for in the native library directory and then in
                // three ABI subfolders; if none exists, the request runs without --js-runtimes.
                var qjsFile = File(nativeDir, "libqjs.so")
                if (!qjsFile.exists()) qjsFile = File(nativeDir, "arm64/libqjs.so")
                if (!qjsFile.exists()) qjsFile = File(nativeDir, "arm/libqjs.so")
                if (!qjsFile.exists()) qjsFile = File(nativeDir, "armeabi-v7a/libqjs.so")
                if (qjsFile.exists()) {
                    request.addOption("--js-runtimes", "quickjs:${qjsFile.absolutePath}")
                }
                jsonStr = YoutubeDL.getInstance().execute(request).out
                Log.d("YoutubeDL", "YoutubeDL execute completed successfully")
                // Output of 10 characters or fewer is not cached, so a near-empty result is
                // extracted again on the next call instead of being reused.
                if (jsonStr != null && jsonStr.length > 10) {
                    infoCache.saveInfo(cacheKey, jsonStr)
                }
            }
            // A null output becomes an empty object, which yields a result with no URLs rather
            // than an error.
            if (jsonStr == null) jsonStr = "{}"

            try {
                val jsonObj = JSONObject(jsonStr!!)
                val headersMap = mutableMapOf<String, String>()

                // Only User-Agent, Referer and Cookie are kept from the top-level headers; they
                // are matched case-insensitively but stored under the key spelling found in the
                // JSON.
                if (jsonObj.has("http_headers")) {
                    val httpHeaders = jsonObj.getJSONObject("http_headers")
                    httpHeaders.keys().forEach { key ->
                        when (key.lowercase()) {
                            "user-agent", "referer", "cookie" -> {
                                headersMap[key] = httpHeaders.getString(key)
                            }
                        }
                    }
                }

                // optString returns an empty string for a missing key, so the isNotEmpty check is
                // what skips absent user_agent and cookies values; present values overwrite any
                // entry with that exact key.
                jsonObj.optString("user_agent")?.let {
                    if (it.isNotEmpty()) headersMap["User-Agent"] = it
                }

                jsonObj.optString("cookies")?.let {
                    if (it.isNotEmpty()) headersMap["Cookie"] = it
                }

                // The key check is case-sensitive, so a lowercase "user-agent" copied from
                // http_headers does not stop this fallback to the first format's headers.
                if (!headersMap.containsKey("User-Agent")) {
                    val formatsList = jsonObj.optJSONArray("formats")
                    if (formatsList != null && formatsList.length() > 0) {
                        val firstFormat = formatsList.getJSONObject(0)
                        if (firstFormat.has("http_headers")) {
                            val hdrs = firstFormat.getJSONObject("http_headers")
                            if (hdrs.has("User-Agent")) {
                                headersMap["User-Agent"] = hdrs.getString("User-Agent")
                            }
                        }
                    }
                }

                // bestVideo ends as the tallest video format and bestAudio as the preferred
                // audio-only format; combinedUrl holds the URL of the tallest format that carries
                // both tracks.
                var bestVideo: JSONObject? = null
                var bestAudio: JSONObject? = null
                var arrangedFormats = ArrayList<JSONObject>()
                var combinedUrl: String? = null
                var combinedHeight = 0

                val formats = jsonObj.optJSONArray("formats")
                if (formats != null) {
                    // Holds one candidate per height, so each resolution appears once in the final
                    // list.
                    val seen = mutableMapOf<Int, JSONObject>()

                    for (i in 0 until formats.length()) {
                        val fmt = formats.getJSONObject(i)
                        val urlField = fmt.optString("url", "")
                        val fmtType = fmt.optString("protocol", "")
                        // A format is skipped if it has no URL, if its URL contains .mpd or .m3u8,
                        // or if its protocol names DASH or m3u8; only formats that pass both
                        // checks reach the selection below.
                        if (!urlField.isEmpty() && !urlField.contains(".mpd") && !urlField.contains(".m3u8")) {
                            if (!fmtType.contains("dash") && fmtType != "m3u8_native" && fmtType != "m3u8") {
                                val vCodec = fmt.optString("vcodec", "none")
                                val aCodec = fmt.optString("acodec", "none")
                                val extField = fmt.optString("ext", "")

                                var height = fmt.optInt("height", 0)
                                // A missing height falls back to the resolution string: "640x360"
                                // splits into "640" and "360" and gives 360, while a string with
                                // no "x" or a non-numeric second part leaves 0.
                                if (height <= 0) {
                                    val resStr = fmt.optString("resolution", "")
                                    if (resStr.contains("x")) {
                                        val parts = resStr.split("x")
                                        if (parts.size == 2) {
                                            height = parts[1].toIntOrNull() ?: 0
                                        }
                                    }
                                }

                                // A codec counts as present only when it is neither empty nor
                                // "none"; the optString default of "none" makes a missing field
                                // count as absent.
                                val hasVideo = vCodec?.let { it != "none" && it.isNotEmpty() } == true
                                val hasAudio = aCodec?.let { it != "none" && it.isNotEmpty() } == true

                                // Video formats without a positive height are left out of both the
                                // per-height map and bestVideo.
                                if (hasVideo && height > 0) {
                                    val exist = seen[height]
                                    if (exist == null) {
                                        seen[height] = fmt
                                    } else {
                                        val pMp4 = extField == "mp4"
                                        val eMp4 = exist.optString("ext") == "mp4"
                                        // For one height, mp4 beats any other container, and
                                        // between two formats of the same kind the higher tbr
                                        // wins. Example at 720: an existing webm with tbr 2000 is
                                        // replaced by a new mp4 with tbr 1500, but an existing mp4
                                        // stays when a webm arrives.
                                        if (pMp4 && !eMp4 || (pMp4 == eMp4 && fmt.optInt("tbr", 0) > exist.optInt("tbr", 0))) {
                                            seen[height] = fmt
                                        }
                                    }
                                    // Tracks the tallest video format whatever its container;
                                    // later it serves only as a fallback when no list entry is
                                    // chosen.
                                    if (bestVideo == null || height > bestVideo.optInt("height", 0)) {
                                        bestVideo = fmt
                                    }
                                }

                                // Audio-only formats prefer m4a (by extension or an mp4a codec)
                                // over all others, then the higher abr among formats of the same
                                // kind. So an m4a at abr 128 replaces an opus at 160, but an opus
                                // at 160 never replaces an m4a at 128.
                                if (!hasVideo && hasAudio) {
                                    val isM4a = extField == "m4a" || aCodec.startsWith("mp4a")
                                    val isBestM4a = bestAudio?.optString("ext") == "m4a" || (bestAudio?.optString("acodec")?.startsWith("mp4a") == true)

                                    if (bestAudio == null || (isM4a && !isBestM4a)) {
                                        bestAudio = fmt
                                    } else if (isM4a == isBestM4a && fmt.optInt("abr", 0) > bestAudio.optInt("abr", 0)) {
                                        bestAudio = fmt
                                    }
                                }

                                // The first format with both tracks is taken even at height 0, and
                                // it is replaced only by a strictly taller one.
                                if (hasVideo && hasAudio) {
                                    if (combinedUrl == null || height > combinedHeight) {
                                        combinedUrl = fmt.optString("url")
                                        combinedHeight = height
                                    }
                                }
                            }
                        }
                    }

                    // The per-height winners are ordered with SortKeyComparator(4).
                    arrangedFormats.addAll(seen.values.sortedWith(SortKeyComparator(4)))
                }

                // Only positive heights remain, distinctBy keeps the first entry per height, and
                // the list is re-sorted with SortKeyComparator(5); this list becomes allFormats.
                val sortedVideoList = arrangedFormats.filter { it.optInt("height", 0) > 0 }
                    .distinctBy { it.optInt("height") }
                    .sortedWith(SortKeyComparator(5))

                // Pick top rendering target, prefer 360p default
                var renderTarget = sortedVideoList.find { it.optInt("height") == 360 }
                // After 360 the order is 480, then 240, then the first entry of the sorted list.
                // Example: heights 144, 720 and 1080 match none of these, so the first entry after
                // sorting is chosen.
                if (renderTarget == null) {
                    renderTarget = sortedVideoList.find { it.optInt("height") == 480 }
                }
                if (renderTarget == null) {
                    renderTarget = sortedVideoList.find { it.optInt("height") == 240 }
                }
                if (renderTarget == null) {
                    renderTarget = sortedVideoList.firstOrNull()
                }

                // An empty list means no video format had a positive height, so bestVideo is also
                // null here and the result has no video URL.
                bestVideo = renderTarget ?: bestVideo
                val finalVideoUrl = bestVideo?.optString("url")
                
                val finalAudioUrl = bestAudio?.optString("url")

                // Each chosen format's own http_headers are copied in full; a missing object
                // leaves the map empty rather than null.
                val videoHeadersResult = mutableMapOf<String, String>()
                bestVideo?.optJSONObject("http_headers")?.let { hdrs ->
                    hdrs.keys().forEach { k -> videoHeadersResult[k] = hdrs.getString(k) }
                }

                val audioHeadersResult = mutableMapOf<String, String>()
                bestAudio?.optJSONObject("http_headers")?.let { hdrs ->
                    hdrs.keys().forEach { k -> audioHeadersResult[k] = hdrs.getString(k) }
                }

                // globalHeaders is null, not an empty map, when no page-level header was found.
                val extractResult = ExtractResult(
                    videoUrl = finalVideoUrl,
                    audioUrl = finalAudioUrl,
                    combinedUrl = combinedUrl,
                    videoHeaders = videoHeadersResult,
                    audioHeaders = audioHeadersResult,
                    allFormats = sortedVideoList,
                    audioFormat = bestAudio,
                    globalHeaders = if (headersMap.isEmpty()) null else headersMap
                )

                // The result is posted with code 23; an exception while reading the JSON instead
                // posts ErrorNotifier code 0.
                mainHandler.post(ResultDispatcher(23, callback, extractResult))
            } catch (e: Exception) {
                Log.e("YoutubeDL", "Failed to parse json", e)
                mainHandler.post(ErrorNotifier(callback, 0))
            }
        } catch (e: Throwable) {
            // Any other failure, including one from the library call or the cache, becomes a text
            // message posted with code 24.
            Log.e("YoutubeDL", "YoutubeDL Execution Error", e)
            val errorMsg = e.message ?: "Unknown Error"
            // An "instance not initialized" failure, when runtimeDetail is set, becomes one fixed
            // prefix followed by that detail. Any other failure puts the message after a shorter
            // fixed prefix, and "Unknown Error" is used when the message is null.
            val finalErrorStr = if (errorMsg.contains("instance not initialized") && VideoExtractor.runtimeDetail != null) {
                "\u062E\u0637\u0623 \u062F\u0627\u062E\u0644\u064A \u0641\u064A \u062A\u0647\u064A\u0626\u0629 \u0627\u0644\u0645\u0634\u063A\u0644:\n" + VideoExtractor.runtimeDetail
            } else {
                "\u062E\u0637\u0623: $errorMsg"
            }
            mainHandler.post(ResultDispatcher(24, callback, finalErrorStr))
        }
    }
}
