/*
 * Wraps one HTTP exchange over HttpURLConnection. Callers set the method, URL, request text and
 * headers, then call send(). send() opens the connection and either writes a POST body or appends
 * the request to a GET URL as a query string. It then stores the status-200 body and all response
 * headers for the getters. Request headers are kept per name in insertion order, and both the URL
 * and the request must be set before send() because it dereferences them.
 */
package cl.telnorel.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Conversation {

  /**
   * These constants are public and non-final, so other code can reassign GET and POST, and send()
   * compares the method against whatever they hold at that time.
   */
  public static String GET = "GET";

  public static String POST = "POST";

  private Map<String, List<String>> requestHeaders;

  private Map<String, List<String>> responseHeaders;

  private String method;

  private String request;

  private URL url;

  private String content;

  public Conversation() {
    method = GET;
    requestHeaders = new LinkedHashMap<String, List<String>>();
    responseHeaders = new LinkedHashMap<String, List<String>>();
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getRequest() {
    return request;
  }

  public void setRequest(String request) {
    this.request = request;
  }

  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  /**
   * Adds the value to the list for key and keeps any earlier values, storing a null value as it
   * is.
   */
  public void addRequestHeader(String key, String value) {
    if (key == null) {
      throw new IllegalArgumentException("key");
    }
    List<String> values = requestHeaders.get(key);
    if (values == null) {
      values = new ArrayList<String>();
      requestHeaders.put(key, values);
    }
    values.add(value);
  }

  /**
   * Replaces all earlier values for key with this single value.
   */
  public void setRequestHeader(String key, String value) {
    if (key == null) {
      throw new IllegalArgumentException("key");
    }
    List<String> values = requestHeaders.get(key);
    if (values == null) {
      values = new ArrayList<String>();
      requestHeaders.put(key, values);
    } else {
      values.clear();
    }
    values.add(value);
  }

  public void removeRequestHeader(String key) {
    if (key == null) {
      throw new IllegalArgumentException("key");
    }
    requestHeaders.remove(key);
  }

  public List<String> getRequestValues(String key) {
    if (key == null) {
      throw new IllegalArgumentException("key");
    }
    // Returns null when no header with that name was added.
    return requestHeaders.get(key);
  }

  /**
   * Returns the live map, so callers see, and can change, the stored response headers.
   */
  public Map<String, List<String>> getResponseHeaders() {
    return responseHeaders;
  }

  public int send() throws IOException {

    String aUrl = url.toString();

    // For GET the request must be non-null here; for example, request a=1 on a URL ending in /x
    // gives /x?a=1.
    if (GET.equals(getMethod()) && !getRequest().isEmpty()) {
      aUrl += "?" + getRequest();
    }

    HttpURLConnection con = (HttpURLConnection) new URL(aUrl).openConnection();
    con.setRequestMethod(getMethod());

    con.setDoOutput(true);

    // setRequestProperty replaces any earlier value set under the same name, so when a header has
    // several values only the last one reaches the connection.
    for (String key : requestHeaders.keySet()) {
      for (String value : requestHeaders.get(key)) {
        con.setRequestProperty(key, value);
      }
    }

    if (POST.equals(getMethod())) {
      // println writes the request text in the platform default charset followed by a line
      // separator.
      PrintStream ps = new PrintStream(con.getOutputStream());
      ps.println(getRequest());
      ps.close();
    }

    con.connect();
    // Any status other than 200 skips the read below, which leaves the content as an empty string.
    int responseCode = con.getResponseCode();

    StringBuffer buffer = new StringBuffer();
    if (responseCode == 200) {
      BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset
          .defaultCharset()));
      String line;
      // lines are joined with a single space
      while ((line = br.readLine()) != null) {
        // For body lines "a" and "b", the content becomes "a b " with a trailing space.
        buffer.append(line).append(' ');
      }
      br.close();
    }

    for (String key : con.getHeaderFields().keySet()) {
      // Copies each header into responseHeaders and overwrites any entry with the same name from
      // an earlier send() on this object.
      responseHeaders.put(key, con.getHeaderFields().get(key));
    }

    con.disconnect();

    setContent(buffer.toString());

    return responseCode;

  }

}
