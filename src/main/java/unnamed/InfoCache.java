package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Keeps the video info JSON of each key in a file of its own in a folder.
 */
public final class InfoCache {
    public final File folder;

    public InfoCache(File folder) {
        this.folder = folder;
    }

    private File fileOf(String key) {
        return new File(this.folder, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + ".json");
    }

    /** The saved JSON of key, or null when none was saved or it cannot be read. */
    public String loadInfo(String key) {
        try {
            File file = fileOf(key);
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void saveInfo(String key, String json) throws IOException {
        this.folder.mkdirs();
        Files.write(fileOf(key).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
