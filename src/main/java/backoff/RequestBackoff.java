package backoff;

import com.google.firebase.installations.f_2;

import java.util.concurrent.TimeUnit;

/**
 * {@code RequestBackoff} controls backing off access to a given request based on the status of its response. It
 * returns an increasing, partly random delay designed to avoid sending requests at inopportune moments or when known
 * problems are occurring.
 */
class RequestBackoff {
  /**
   * Non-retryable failures wait this full period; retryable failures take the capped formula below
   * instead.
   */
  private static final long DEFAULT_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(24);
  private static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

  private final f_2 clock;

  private int failureCount;
  private long backoffEndMillis;

  RequestBackoff() {
    clock = f_2.c();
  }

  /**
   * @return true if the given status code ends any backoff: a successful response (2xx), 401 or 404.
   */
  private static boolean isFinalStatus(int code) {
    return (code >= 200 && code < 300) || code == 401 || code == 404;
  }

  /**
   * @return true if a request that resulted in the given status code should be retried.
   */
  private static boolean isRetryableStatus(int code) {
    return code == 429 || (code >= 500 && code < 600);
  }

  /**
   * {@code computeBackoffMillis} calculates the period of time during which we should attempt not to bother the server
   * after encountering an error. Retryable errors back off exponentially plus a random delay, capped at
   * {@link #MAX_BACKOFF_MILLIS}; other errors back off for {@link #DEFAULT_BACKOFF_MILLIS}.
   */
  private synchronized long computeBackoffMillis(int statusCode) {
    // failureCount is already incremented when this runs, so the first failure uses 2^1 = 2 and
    // the third uses 2^3 = 8, each plus clock.e(). The result never exceeds MAX_BACKOFF_MILLIS.
    return isRetryableStatus(statusCode) ? (long) Math.min(Math.pow(2, failureCount) +
            clock.e(),
            MAX_BACKOFF_MILLIS) :
            DEFAULT_BACKOFF_MILLIS;
  }

  private synchronized void resetFailures() {
    failureCount = 0;
  }

  public synchronized boolean isRequestAllowed() {
    // With no recorded failures a request is always allowed, so a backoffEndMillis left over after
    // a reset has no effect. Otherwise the end time must be strictly passed.
    return failureCount == 0 || clock.a() > backoffEndMillis;
  }

  public synchronized void recordStatusCode(int statusCode) {
    if (isFinalStatus(statusCode)) {
      resetFailures();
    } else {
      failureCount += 1;
      // Each failure sets the end time from now, replacing any earlier end time.
      backoffEndMillis = clock.a() + computeBackoffMillis(statusCode);
    }
  }
}
