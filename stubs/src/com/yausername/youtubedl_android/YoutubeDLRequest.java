/* Stand-in for youtubedl-android, served only as an Android AAR whose Python cannot run here: it hands requests to Debian's yt-dlp command. Only the members that this app calls. */
package com.yausername.youtubedl_android;

import java.util.ArrayList;
import java.util.List;

public final class YoutubeDLRequest {
    private final String url;
    private final List<String> options = new ArrayList<>();

    public YoutubeDLRequest(String url) {
        this.url = url;
    }

    public YoutubeDLRequest addOption(String option) {
        this.options.add(option);
        return this;
    }

    public YoutubeDLRequest addOption(String option, String value) {
        this.options.add(option);
        this.options.add(value);
        return this;
    }

    /** The options in the order they were added, then the URL. */
    List<String> buildCommand() {
        List<String> command = new ArrayList<>(this.options);
        command.add(this.url);
        return command;
    }
}
