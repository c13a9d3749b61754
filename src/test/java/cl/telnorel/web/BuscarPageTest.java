/*
 * Live test of BuscarPage and MarcaPage: it loads the search page, checks the session cookie, hash
 * and idw it extracts, and fetches one record with them. A wrong hash makes MarcaPage return an
 * empty string.
 */
package cl.telnorel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// runs against stubs/inapi.py, reached through the proxy settings of the test JVM
class BuscarPageTest {

    @Test
    void opensTheSearchPageAndFetchesARecordWithItsSession() throws Exception {
        BuscarPage buscarPage = new BuscarPage();
        assertTrue(buscarPage.loadPage());
        assertEquals(1, buscarPage.getCookies().size());
        assertTrue(buscarPage.getCookies().get(0).startsWith("ASP.NET_SessionId="));
        assertTrue(buscarPage.getHash().matches("[0-9a-f]{32}"));
        assertTrue(buscarPage.getIdw().matches("[0-9]{18}"));

        // Keeps only the name=value part of the cookie, as Ejemplo does.
        String cookie = buscarPage.getCookies().get(0).split(";")[0];
        String marca = new MarcaPage().loadPage(1000002, cookie, buscarPage.getHash(), buscarPage.getIdw());
        assertTrue(marca.contains("\"numeroSolicitud\": 1000002"), marca);
        assertTrue(marca.contains("\"denominacion\": \"ALPHA ROMEO\""), marca);

        assertEquals("", new MarcaPage().loadPage(1000002, cookie, "0".repeat(32), buscarPage.getIdw()));
    }

}
