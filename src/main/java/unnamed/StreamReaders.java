package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class StreamReaders {
    private StreamReaders() {}

    /** Reads the reader to its end and returns all that it read. */
    public static String readText(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer)) {
            text.append(buffer, 0, count);
        }
        return text.toString();
    }
}
