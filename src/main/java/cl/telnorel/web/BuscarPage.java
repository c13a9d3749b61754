/*
 * Fetches the search page with a plain GET through Conversation, keeps every Set-Cookie value in
 * cookies, and takes the hash and window id from the first setHash('hex','digits') call in the
 * page text. The getters return useful values only after loadPage has run. The cookie, hash and
 * idw it collects have the shape of the arguments that MarcaPage.loadPage takes.
 */
package cl.telnorel.web;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuscarPage {

  /**
   * Group 1 is one or more lowercase hex digits and group 2 is one or more decimal digits, each
   * inside single quotes, so uppercase hex does not match.
   */
  private static final String REGEX = "setHash\\('([a-f0-9]+)','([0-9]+)'\\)";

  /**
   * loadPage appends to this list and never clears it, so a second call adds its cookies after the
   * earlier ones.
   */
  private List<String> cookies;

  private String hash;

  private String idw;

  public BuscarPage() {
    cookies = new ArrayList<String>();
  }

  public List<String> getCookies() {
    return cookies;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public String getIdw() {
    return idw;
  }

  public void setIdw(String idw) {
    this.idw = idw;
  }


  public boolean loadPage() throws IOException {

    Conversation conversation = new Conversation();

    conversation.setRequestHeader("Accept",
        "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
    conversation.setRequestHeader("Upgrade-Insecure-Requests", "1");
    conversation
        .setRequestHeader(
            "User-Agent",
            "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36");

    conversation.setRequestHeader("Accept-Encoding", "deflate");
    conversation.setRequestHeader("Accept-Language", "es-ES,es;q=0.8,en;q=0.6");
    conversation.setUrl(new URL("http://ion.inapi.cl:8080/Marca/BuscarMarca.aspx"));
    // With an empty request and the default GET method, send() appends no query string.
    conversation.setRequest("");
    conversation.send();

    for (String key : conversation.getResponseHeaders().keySet()) {
      for (String value : conversation.getResponseHeaders().get(key)) {
        // Header names are compared exactly, and the null key that HttpURLConnection uses for the
        // status line is skipped here.
        if ("Set-Cookie".equals(key)) {
          cookies.add(value);
        }
      }
    }

    // the page script passes the hash and the window id to setHash(...)
    Pattern p = Pattern.compile(REGEX);
    Matcher m = p.matcher(conversation.getContent());
    // Only the first match is used, so any later setHash call in the page is ignored.
    if (m.find()) {
      hash = m.group(1);
      idw = m.group(2);
    } else {
      hash = null;
      idw = null;
    }

    // Both values are set together or cleared together above, so this returns true exactly when
    // the pattern matched.
    if (hash == null || idw == null) {
      return false;
    }

    return true;

  }

}
