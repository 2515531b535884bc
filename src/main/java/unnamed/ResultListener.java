package unnamed;

/** Receives one result, or null when there is none. */
public interface ResultListener {
    void invoke(Object result);
}
