package unnamed;

/**
 * Hands a session payload request's three results to its SessionRequest. Kind 0: all three at
 * once, whichever were filled.
 */
public final class SessionRunnable implements Runnable {
    public final SessionRequest request;
    public final StringHolder payload;
    public final StringHolder secretKey;
    public final StringHolder errorMessage;
    public final int kind;

    public SessionRunnable(SessionRequest request, StringHolder payload, StringHolder secretKey, StringHolder errorMessage, int kind) {
        this.request = request;
        this.payload = payload;
        this.secretKey = secretKey;
        this.errorMessage = errorMessage;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.request.invoke(this.payload.value, this.secretKey.value, this.errorMessage.value);
                return;
        }
    }
}
