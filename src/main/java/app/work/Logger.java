package app.work;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base for log output, with one process-wide instance that can be replaced.
 */
public abstract class Logger {

    /**
     * 20 characters plus the 3-character "WM-" prefix gives at most 23 characters per tag.
     */
    private static final int MAX_TAG_LENGTH = 20;

    /**
     * Read and written only inside the synchronized static methods, so access goes through the
     * class lock.
     */
    private static Logger logger;

    /**
     * @param logLevel The minimum log level at which to show logs.
     */
    public Logger(int logLevel) {
        // Do nothing
    }

    /**
     * @return The {@link Logger} instance.
     */
    public static synchronized Logger getLogger() {
        // Created lazily on first use as a logcat logger at DEBUG. Verbose messages are dropped
        // until setLogger installs another logger.
        if (logger == null) {
              logger = new LogcatLogger(Log.DEBUG);
        }
        return logger;
    }

    /**
     * Sets an instance of {@link Logger}.
     *
     * @param newLogger The new {@link Logger}.
     */
    public static synchronized void setLogger(@NonNull Logger newLogger) {
        // Only later getLogger calls see the new logger. Callers holding the old instance keep
        // using it.
        logger = newLogger;
    }

    /**
     * Logs messages at the verbose level with an optional list of throwables.
     *
     * @param tag       Used to identify the source of a log message.  It usually identifies
     *                  the class or activity where the log call occurs.
     * @param message   The message you want to log.
     * @param throwable Non-null {@link Throwable}(s) to log.
     */
    public abstract void verbose(@NonNull String tag, @NonNull String message,
                                 @Nullable Throwable... throwable);

    /**
     * Logs messages at the debug level with an optional list of throwables.
     *
     * @param tag       Used to identify the source of a log message.  It usually identifies
     *                  the class or activity where the log call occurs.
     * @param message   The message you want to log.
     * @param throwable Non-null {@link Throwable}(s) to log.
     */
    public abstract void debug(@NonNull String tag, @NonNull String message,
                               @Nullable Throwable... throwable);

    /**
     * Logs messages at the info level with an optional list of throwables.
     *
     * @param tag       Used to identify the source of a log message.  It usually identifies
     *                  the class or activity where the log call occurs.
     * @param message   The message you want to log.
     * @param throwable Non-null {@link Throwable}(s) to log.
     */
    public abstract void info(@NonNull String tag,
                              @NonNull String message,
                              @Nullable Throwable... throwable);

    /**
     * Logs messages at the warning level with an optional list of throwables.
     *
     * @param tag       Used to identify the source of a log message.  It usually identifies
     *                  the class or activity where the log call occurs.
     * @param message   The message you want to log.
     * @param throwable Non-null {@link Throwable}(s) to log.
     */
    public abstract void warning(@NonNull String tag,
                                 @NonNull String message,
                                 @Nullable Throwable... throwable);

    /**
     * Logs messages at the error level with an optional list of throwables.
     *
     * @param tag       Used to identify the source of a log message.  It usually identifies
     *                  the class or activity where the log call occurs.
     * @param message   The message you want to log.
     * @param throwable Non-null {@link Throwable}(s) to log.
     */
    public abstract void error(@NonNull String tag, @NonNull String message,
                               @Nullable Throwable... throwable);

    /**
     * Creates the {@link String} to be used as a log tag.
     * Allows a maximum of 23 characters.
     *
     * @param tagPrefix The prefix for the log tag (usually a class or activity)
     * @return The combined log tag.
     */
    @NonNull
    public static String createTag(@NonNull String tagPrefix) {
        // Example: "Worker" becomes "WM-Worker". A 25-character prefix keeps its first 20
        // characters, giving 23 in total.
        int prefixLength = tagPrefix.length();
        StringBuilder tag = new StringBuilder(23);
        tag.append("WM-");
        if (prefixLength >= MAX_TAG_LENGTH) {
            tag.append(tagPrefix.substring(0, MAX_TAG_LENGTH));
        } else {
            tag.append(tagPrefix);
        }
        return tag.toString();
    }

    /**
     * Forwards to android.util.Log when a message's priority is at or above the configured level.
     */
    public static class LogcatLogger extends Logger {

        private int level;

        /**
         * @param logLevel The minimum {@code level} at which levels should be logged.
         */
        public LogcatLogger(int logLevel) {
            super(logLevel);
            this.level = logLevel;
        }

        @Override
        public void verbose(@NonNull String tag, @NonNull String message,
                            @Nullable Throwable... throwable) {
            // Log priorities rise from VERBOSE to ERROR. At level INFO, verbose and debug calls
            // print nothing.
            if (level <= Log.VERBOSE) {
                // Only the first throwable is passed on and any others are ignored. A null or
                // empty array logs the message alone.
                if (throwable != null && throwable.length >= 1) {
                    Log.v(tag, message, throwable[0]);
                } else {
                    Log.v(tag, message);
                }
            }
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message,
                          @Nullable Throwable... throwable) {
            if (level <= Log.DEBUG) {
                if (throwable != null && throwable.length >= 1) {
                    Log.d(tag, message, throwable[0]);
                } else {
                    Log.d(tag, message);
                }
            }
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message,
                         @Nullable Throwable... throwable) {
            if (level <= Log.INFO) {
                if (throwable != null && throwable.length >= 1) {
                    Log.i(tag, message, throwable[0]);
                } else {
                    Log.i(tag, message);
                }
            }
        }

        @Override
        public void warning(@NonNull String tag, @NonNull String message,
                            @Nullable Throwable... throwable) {
            if (level <= Log.WARN) {
                if (throwable != null && throwable.length >= 1) {
                    Log.w(tag, message, throwable[0]);
                } else {
                    Log.w(tag, message);
                }
            }
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message,
                          @Nullable Throwable... throwable) {
            if (level <= Log.ERROR) {
                if (throwable != null && throwable.length >= 1) {
                    Log.e(tag, message, throwable[0]);
                } else {
                    Log.e(tag, message);
                }
            }
        }
    }
}
