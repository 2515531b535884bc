/* Stand-in for youtubedl-android, served only as an Android AAR whose Python cannot run here: it hands requests to Debian's yt-dlp command. Only the members that this app calls. */
package com.yausername.youtubedl_android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class YoutubeDL {
    private static final YoutubeDL INSTANCE = new YoutubeDL();

    private volatile boolean initialized;

    public enum UpdateChannel { STABLE, NIGHTLY }

    public static YoutubeDL getInstance() {
        return INSTANCE;
    }

    /** Checks that the yt-dlp command runs; fails with the reason when it does not. */
    public void init(Context context) throws IOException, InterruptedException {
        run(List.of("--version"));
        this.initialized = true;
    }

    /** yt-dlp comes from Debian's package here and is updated with it, so an update only needs a working yt-dlp. */
    public void updateYoutubeDL(Context context, UpdateChannel channel) {
        checkInitialized();
    }

    public void updateYoutubeDL(Context context) {
        updateYoutubeDL(context, UpdateChannel.STABLE);
    }

    public YoutubeDLResponse execute(YoutubeDLRequest request) throws IOException, InterruptedException {
        checkInitialized();
        return new YoutubeDLResponse(run(request.buildCommand()));
    }

    private void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("instance not initialized");
        }
    }

    private static String run(List<String> arguments) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add("yt-dlp");
        command.addAll(arguments);
        Process process = new ProcessBuilder(command).start();
        process.getOutputStream().close();
        CompletableFuture<String> errors = CompletableFuture.supplyAsync(() -> read(process.getErrorStream()));
        String out = read(process.getInputStream());
        int exitCode = process.waitFor();
        if (exitCode != 0) {
            throw new IOException("yt-dlp exited with " + exitCode + ": " + errors.join().trim());
        }
        return out;
    }

    private static String read(InputStream stream) {
        try (InputStream in = stream) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
