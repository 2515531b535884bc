package unnamed;

/** Receives a status text to show to the user. */
public interface StatusCallback {
    void invoke(String text);
}
