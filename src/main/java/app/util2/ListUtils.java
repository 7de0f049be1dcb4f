package app.util2;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.JobLookups;
import helpers.AnalyticsHelper;

/**
 * Null-safe checks and small text helpers. A null collection, map or text counts as empty.
 */
public class ListUtils {

    // An offer link is "/<ref>/<slug>/", the ref being seven digits.
    private static final Pattern OFFER_REF = Pattern.compile("/(\\d{7})/");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isStringEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * The offer's ref from its link, or "" when the link holds none.
     */
    public static String getRefFromUrl(String url) {
        Matcher matcher = OFFER_REF.matcher(url == null ? "" : url);
        return matcher.find() ? matcher.group(1) : "";
    }

    // Null gives "", so the result can be compared at once.
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static String formatText(String text) {
        return normalize(text);
    }

    public static String sanitize(String text) {
        return normalize(text);
    }

    // One '*' for each character, so the summary shows only the length.
    public static String maskPassword(String password) {
        return password == null ? "" : password.replaceAll(".", "*");
    }

    /**
     * The last segment of a path (the name itself when there is no '/'); an empty path comes back
     * as it is.
     */
    public static String getFileName(String path) {
        return isEmpty(path) ? path : new File(path).getName();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing to do: the stream is given up either way.
        }
    }

    public static int hash(Object... values) {
        return JobLookups.hashOf(values);
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }

    public static boolean isValidEmail(String email) {
        return JobLookups.isValidEmail(email);
    }

    public static void logMessage(String tag, String message) {
        DebugLog.logInfo(tag, message);
    }

    public static void logWarning(String tag, String message) {
        DebugLog.logWarning(tag, message);
    }

    public static void logInvalidSearch(String tag, String message) {
        DebugLog.logWarning(tag, message);
    }

    public static void logEvent(String event, String value) {
        AnalyticsHelper.getInstance().trackEvent(event, value);
    }

    public static void reportEvent(String event, String value) {
        AnalyticsHelper.getInstance().trackEvent(event, value);
    }

    // BaseActivity registers its receiver in onResume when this is true and in onStart when
    // isAdsAvailable is true: exactly one of the two holds, so there is one registration.
    public static boolean shouldRegisterReceivers() {
        return true;
    }

    public static boolean isAdsAvailable() {
        return false;
    }
}
