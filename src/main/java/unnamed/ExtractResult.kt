package unnamed

import org.json.JSONObject

/**
 * The streams that VideoExtractor chose for a video: allFormats holds one video format per
 * height, highest first.
 */
class ExtractResult(
    val videoUrl: String?,
    val audioUrl: String?,
    val combinedUrl: String?,
    val videoHeaders: Map<String, String>,
    val audioHeaders: Map<String, String>,
    val allFormats: List<JSONObject>,
    val audioFormat: JSONObject?,
    val globalHeaders: Map<String, String>?
)
