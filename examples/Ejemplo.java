/*
 * Command-line run that opens the INAPI search page to get a session, prints the record page
 * fetched for the given application number, then builds a Trademark from the arguments and prints
 * the result of saving it through TrademarkDAO. The search page must load first, because its
 * cookie, hash and idw feed the record request.
 */
import cl.telnorel.Clase;
import cl.telnorel.Trademark;
import cl.telnorel.dal.TrademarkDAO;
import cl.telnorel.search.Configuracion;
import cl.telnorel.web.BuscarPage;
import cl.telnorel.web.MarcaPage;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Busca una solicitud en INAPI y guarda la marca en la base de datos.
 * Argumentos: numeroSolicitud denominacion clase [clase ...]
 */
public class Ejemplo {

    public static void main(String[] args) throws Exception {
        // A missing or non-numeric first argument ends the run with an exception before any
        // network access.
        int numeroSolicitud = Integer.parseInt(args[0]);

        BuscarPage buscarPage = new BuscarPage();
        if (!buscarPage.loadPage()) {
            System.out.println("No se pudo leer la página de búsqueda");
            return;
        }
        // Only the name=value part before the first semicolon is sent back as the session cookie.
        String cookie = buscarPage.getCookies().get(0).split(";")[0];
        System.out.println(new MarcaPage().loadPage(numeroSolicitud, cookie, buscarPage.getHash(), buscarPage.getIdw()));

        Trademark trademark = new Trademark();
        trademark.setNumeroSolicitud(numeroSolicitud);
        trademark.setDenominacion(args[1]);
        // Each argument from the third on becomes one Clase, and TrademarkTest shows setId rejects
        // ids outside 1 to 45.
        for (int i = 2; i < args.length; i++) {
            Clase clase = new Clase();
            clase.setId(Integer.parseInt(args[i]));
            trademark.getClases().add(clase);
        }
        Configuracion config = Configuracion.getInstance();
        try (Connection connection = DriverManager.getConnection(config.getProperty("jdbc.url"),
                config.getProperty("jdbc.username"), config.getProperty("jdbc.password"))) {
            System.out.println(TrademarkDAO.getInstance().save(connection, trademark));
        }
    }

}
