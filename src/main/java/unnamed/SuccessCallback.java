package unnamed;

/** Called once the work succeeded. */
public interface SuccessCallback {
    void invoke();
}
