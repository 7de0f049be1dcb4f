/*
 * Sends one HTTPS GET request built from a base URL, query parameters and headers, and returns the
 * status code with the body read as UTF-8 text. execute() builds the URL through appendQuery and
 * buildQuery, applies the headers collected by addHeader, and connects with 10-second connect and
 * read timeouts. It then reads the body with readStream. Checked exceptions pass through
 * undeclared via @SneakyThrows.
 */
package app.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.logging.AppLogger;

import lombok.SneakyThrows;

public class HttpRequest {

  private final Map<String, String> headers;
  private final String url;
  private final Map<String, String> params;

  public HttpRequest(String url, Map<String, String> params) {
    this.url = url;
    this.params = params;
    this.headers = new HashMap<>();
  }

  /**
   * Joins entries in map iteration order, and a null value becomes empty; values are URL-encoded
   * as UTF-8. For example, {a=1, b=null} gives "a=1&b=", and {q=a b&c} gives "q=a+b%26c". An
   * empty map gives "".
   */
  @SneakyThrows
  private String buildQuery(Map<String, String> params) {
    StringBuilder result = new StringBuilder();
    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    if (!iterator.hasNext()) {
      return "";
    }
    Map.Entry<String, String> entry = iterator.next();
    result.append(
        entry.getKey() + "=" + ((entry.getValue() != null) ? URLEncoder.encode(entry.getValue(), "UTF-8") : ""));
    while (iterator.hasNext()) {
      entry = iterator.next();
      result.append(
          "&"
              + entry.getKey()
              + "="
              + ((entry.getValue() != null) ? URLEncoder.encode(entry.getValue(), "UTF-8") : ""));
    }
    return result.toString();
  }

  /**
   * With query a=1, "/p" gives "/p?a=1", "/p?x=2" gives "/p?x=2&a=1", and "/p?x=2&" gives
   * "/p?x=2&a=1". An empty query returns url unchanged.
   */
  private String appendQuery(String url, Map<String, String> params) {
    String query = buildQuery(params);
    if (query.isEmpty()) {
      return url;
    }

    if (url.contains("?")) {
      return url + (url.endsWith("&") ? query : ("&" + query));
    } else {
      return url + "?" + query;
    }
  }

  @SneakyThrows
  private String readStream(InputStream inputStream) {
    Reader reader =
        new BufferedReader(
            new InputStreamReader(inputStream, "UTF-8"));
    // Reads chunks of 8192 chars until read() returns -1 at end of stream, appending only the
    // chars actually read.
    char[] buffer = new char[8192];
    int read;
    StringBuilder result = new StringBuilder();
    while ((read = reader.read(buffer)) != -1) {
      result.append(buffer, 0, read);
    }
    return result.toString();
  }

  @SneakyThrows
  public HttpResponse execute() {
    InputStream in = null;
    HttpsURLConnection urlConnection = null;
    try {
      String requestUrl = appendQuery(this.url, params);
      AppLogger.getInstance().log("GET Request URL: " + requestUrl);

      int status;
      String responseBody = null;

      // The cast requires an https URL; a plain http URL yields a connection that is not an
      // HttpsURLConnection and throws ClassCastException.
      urlConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
      urlConnection.setReadTimeout(10000);
      urlConnection.setConnectTimeout(10000);
      urlConnection.setRequestMethod("GET");

      for (Map.Entry<String, String> entry : headers.entrySet()) {
        urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
      }

      urlConnection.connect();

      // For status codes of 400 and above, the getInputStream() call that follows throws an
      // IOException, so execute() throws instead of returning an HttpResponse.
      status = urlConnection.getResponseCode();

      in = urlConnection.getInputStream();

      if (in != null) {
        responseBody = readStream(in);
      }

      return new HttpResponse(status, responseBody);

    } finally {
      // The stream is closed and the connection released whether reading succeeded or threw.
      if (in != null) {
        in.close();
      }
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
  }

  /**
   * Headers take effect only at execute(). A repeated key replaces the earlier value, and
   * returning this allows chained calls.
   */
  public HttpRequest addHeader(String key, String value) {
    headers.put(key, value);
    return this;
  }
}
