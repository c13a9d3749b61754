/*
 * Posts a JSON body holding an application number, a hash and a window id to the page's lookup
 * endpoint, and returns the raw response text. The cookie, hash and idw arguments match what
 * BuscarPage.loadPage gathers from the search page.
 */
package cl.telnorel.web;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MarcaPage {

  private static final String REGEX = "setHash\\('([a-f0-9]+)','([0-9]+)'\\)";

  private List<String> cookies;

  private String hash;

  private String idw;

  public MarcaPage() {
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

  public String loadPage(int numeroSolicitud, String cookie, String hash, String idw)
      throws IOException {

    Conversation conversation = new Conversation();

    // For numeroSolicitud 123, hash h and idw 7 the body is
    // {"numeroSolicitud":"123","Hash":"h","IDW":"7"}, and the number is sent as a quoted string.
    conversation.setRequest("{\"numeroSolicitud\":\"" + numeroSolicitud + "\"," + "\"Hash\":\""
        + hash + "\"," + "\"IDW\":\"" + idw + "\"}");

    conversation.setMethod(Conversation.POST);

    conversation.setRequestHeader("Host", "http://ion.inapi.cl:8080");
    conversation.setRequestHeader("Connection", "close");
    conversation.setRequestHeader("Accept", "application/json, text/javascript, */*; q=0.01");
    // This must follow setRequest, because the length is taken from the body already stored.
    conversation.setRequestHeader("Content-Length", Integer.toString(conversation.getRequest()
        .length()));
    conversation.setRequestHeader("Origin", "http://ion.inapi.cl:8080");
    conversation.setRequestHeader("X-Requested-With", "XMLHttpRequest");
    conversation
        .setRequestHeader(
            "User-Agent",
            "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36");
    conversation.setRequestHeader("Content-Type", "application/json; charset=UTF-8");
    conversation.setRequestHeader("Referer", "http://ion.inapi.cl:8080/Marca/BuscarMarca.aspx");
    conversation.setRequestHeader("Accept-Encoding", "deflate");
    conversation.setRequestHeader("Accept-Language", "es-ES,es;q=0.8,en;q=0.6");

    // The whole cookie string goes into one Cookie header, and a later setRequestHeader call with
    // this name would replace it.
    conversation.setRequestHeader("Cookie", cookie);

    conversation.setUrl(new URL(
        "http://ion.inapi.cl:8080/Marca/BuscarMarca.aspx/FindMarcaByNumeroSolicitud"));

    // The status code is not kept, so a non-200 reply shows up to the caller only as empty
    // content.
    conversation.send();

    return conversation.getContent();
  }

}
