/*
 * Static logging entry points that discard every tag, message and exception, so calls to them have
 * no effect beyond their return value.
 */
package app.util2;

// Logging calls are no-ops; the int variants always report -1.
public class DebugLog {

    public static int logVerbose(String tag, String message) {
        return -1;
    }

    public static int logWarning(String tag, String message) {
        return -1;
    }

    public static int logError(String tag, String message) {
        return -1;
    }

    public static int logErrorThrowable(String tag, String message, Throwable throwable) {
        return -1;
    }

    public static int logException(String tag, Exception exception) {
        return -1;
    }

    /**
     * Both debug helpers fix the tag to "DebugNE" and delegate, so they do nothing either.
     */
    public static void logDebugException(Exception exception) {
        logException("DebugNE", exception);
    }

    public static void logDebugMessage(String message) {
        logError("DebugNE", message);
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

}
