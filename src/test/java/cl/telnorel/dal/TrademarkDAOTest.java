/*
 * Integration test of TrademarkDAO.save against the database named in configuracion.properties. It
 * inserts application 990001, reads the stored row back with SQL, saves it again with a new name,
 * and checks that an empty Trademark is refused without closing the connection. The test deletes
 * the row at the end.
 */
package cl.telnorel.dal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.telnorel.Clase;
import cl.telnorel.Trademark;
import cl.telnorel.search.Configuracion;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class TrademarkDAOTest {

    /**
     * Opens a fresh JDBC connection from the jdbc.* properties; the caller closes it.
     */
    private static Connection getConnection() throws SQLException {
        Configuracion config = Configuracion.getInstance();
        return DriverManager.getConnection(config.getProperty("jdbc.url"), config.getProperty("jdbc.username"),
                config.getProperty("jdbc.password"));
    }

    /**
     * Builds a Clase with the given id and coverage text, which may be null.
     */
    private static Clase clase(int id, String cobertura) {
        Clase clase = new Clase();
        clase.setId(id);
        clase.setCobertura(cobertura);
        return clase;
    }

    @Test
    void savesReplacesAndRefuses() throws SQLException {
        Trademark trademark = new Trademark();
        trademark.setNumeroSolicitud(990001);
        trademark.setDenominacion("TELNOREL");
        trademark.setEstado("EV");
        trademark.setEstadoDescripcion("En estudio de fondo");
        trademark.setFechaPresentacion("2016-03-01");
        // Class 3 has no coverage text, while class 9 has coverage text, so both cases reach the
        // stored array.
        trademark.getClases().add(clase(3, null));
        trademark.getClases().add(clase(9, "Programas computacionales"));
        try (Connection connection = getConnection()) {
            assertTrue(TrademarkDAO.getInstance().save(connection, trademark));
            ResultSet rs = connection.createStatement().executeQuery("select s.denominacion, s.fechapresentacion, "
                    + "s.fecharegistro, s.clases, e.descripcion from solicitud s join estado e on e.id = s.estadoid "
                    + "where s.numerosolicitud = 990001");
            assertTrue(rs.next());
            assertEquals("TELNOREL", rs.getString(1));
            assertEquals(java.sql.Date.valueOf("2016-03-01"), rs.getDate(2));
            // No registration date was set, so the column stays SQL NULL.
            assertEquals(null, rs.getDate(3));
            // The classes column is a 45-slot text array indexed by class id minus one. Class 3
            // lands at index 2 as "" because its coverage was null, class 9 lands at index 8 with
            // its text, and every other slot is null.
            String[] clases = (String[]) rs.getArray(4).getArray();
            String[] esperadas = new String[45];
            esperadas[2] = "";
            esperadas[8] = "Programas computacionales";
            assertArrayEquals(esperadas, clases);
            // The state code "EV" is joined to the estado table, which holds the description that
            // was set.
            assertEquals("En estudio de fondo", rs.getString(5));

            trademark.setDenominacion("TELNOREL PLUS");
            // Saving the same application number again returns true, and the row then holds the
            // new denominacion.
            assertTrue(TrademarkDAO.getInstance().save(connection, trademark));
            rs = connection.createStatement().executeQuery(
                    "select denominacion from solicitud where numerosolicitud = 990001");
            assertTrue(rs.next());
            assertEquals("TELNOREL PLUS", rs.getString(1));

            // A Trademark with no number or name makes save return false instead of throwing, and
            // the connection stays usable for the cleanup below.
            assertFalse(TrademarkDAO.getInstance().save(connection, new Trademark()));
            assertFalse(connection.isClosed());
            connection.createStatement().executeUpdate("delete from solicitud where numerosolicitud = 990001");
        }
    }

}
