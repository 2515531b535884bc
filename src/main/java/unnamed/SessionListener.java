package unnamed;

/**
 * Hears why a session was not registered: an update is required (text is its download link), or
 * it failed (text is the message to show).
 */
public interface SessionListener {
    void invoke(boolean updateRequired, String text);
}
