/* Stand-in for youtubedl-android, served only as an Android AAR whose Python cannot run here: it hands requests to Debian's yt-dlp command. Only the members that this app calls. */
package com.yausername.youtubedl_android;

public final class YoutubeDLResponse {
    /** What yt-dlp printed on its standard output. */
    public final String out;

    YoutubeDLResponse(String out) {
        this.out = out;
    }
}
