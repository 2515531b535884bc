package unnamed;

/**
 * Hands a worker's result to its target on the main thread. code picks the target's type and what
 * value holds: 7 saved progress, 8 a session error message, 9 a session exception, 10 questions,
 * 11 notes, 23 an extract result, 24 an extract error message.
 */
public final class ResultDispatcher implements Runnable {
    public final int code;
    public final Object target;
    public final Object value;

    public ResultDispatcher(int code, Object target, Object value) {
        this.code = code;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 7:
                ((ResultListener) this.target).invoke(((IntHolder) this.value).value);
                return;
            case 8:
                ((SessionListener) this.target).invoke(false, (String) ((ValueHolder) this.value).value);
                return;
            case 9:
                ((SessionListener) this.target).invoke(false, ErrorMessages.concat("فشل الاتصال بالمنصة.\nتفاصيل: ", ((Exception) this.value).getMessage()));
                return;
            case 10:
            case 11:
                ((ResultListener) this.target).invoke(((StringHolder) this.value).value);
                return;
            case 23:
                ((TwoArgFunction) this.target).invoke(this.value, null);
                return;
            case 24:
                ((TwoArgFunction) this.target).invoke(null, this.value);
                return;
        }
    }
}
