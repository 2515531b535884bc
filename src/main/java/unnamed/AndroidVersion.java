/*
 * Holds the platform API level, looked up once when the class loads, so the class can still load
 * where the Android build class is absent.
 */
package unnamed;

public abstract class AndroidVersion {
    public static final Integer sdkVersion;

    // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive
    static {
        Integer valueOf;
        Integer num = null;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                valueOf = (Integer) obj;
            } else {
                valueOf = null;
            }
        } catch (Throwable th) {
            valueOf = null;
        }
        // num is always null, so a non-positive level is stored as null.
        sdkVersion = valueOf != null && valueOf.intValue() > 0 ? valueOf : num;
    }
}
