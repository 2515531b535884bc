package unnamed;

/**
 * Receives the session payload and its secret key, or, when errorMessage is not null, why they
 * could not be had.
 */
public interface SessionRequest {
    void invoke(String payload, String secretKey, String errorMessage);
}
