/*
 * Integration test of the phonetic search. It saves seven applications numbered 990101 to 990107,
 * rebuilds the feature index with GeneradorArchivoRasgo.main, and checks which applications
 * PhSearch.search reports, with their factors. It runs the same searches in parallel and watches
 * pg_stat_activity so that search and buildReport leave no extra sessions open. Separate tests
 * cover loadArchivoRasgos when no file exists, and the row counts that both classes' prueba
 * methods write to a serialized list file.
 */
package cl.telnorel.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.telnorel.Clase;
import cl.telnorel.Trademark;
import cl.telnorel.dal.TrademarkDAO;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhSearchTest {

    private static Connection getConnection() throws Exception {
        Configuracion config = Configuracion.getInstance();
        return DriverManager.getConnection(config.getProperty("jdbc.url"), config.getProperty("jdbc.username"),
                config.getProperty("jdbc.password"));
    }

    /**
     * Saves one application with a single class and fails the test if TrademarkDAO refuses it.
     */
    private static void save(Connection connection, int numeroSolicitud, String denominacion, int clase) {
        Trademark trademark = new Trademark();
        trademark.setNumeroSolicitud(numeroSolicitud);
        trademark.setDenominacion(denominacion);
        Clase c = new Clase();
        c.setId(clase);
        trademark.getClases().add(c);
        assertTrue(TrademarkDAO.getInstance().save(connection, trademark));
    }

    @Test
    void indexesTheSavedNamesAndReportsTheSimilarOnes() throws Exception {
        try (Connection connection = getConnection()) {
            save(connection, 990101, "ALFA ROMEO", 1);
            save(connection, 990102, "ALPHA ROMEO", 1);
            save(connection, 990103, "ALFA ROMERO", 1);
            // 990104 repeats the name under class 12, and it does not appear in the expected
            // results.
            save(connection, 990104, "ALFA ROMEO", 12);
            save(connection, 990105, "ROMEO Y JULIETA", 1);
            save(connection, 990106, "COCA COLA", 1);
            save(connection, 990107, "PIÑA", 1);
            try {
                // The index must be rebuilt after the inserts, or the search would not see the new
                // names.
                GeneradorArchivoRasgo.main(new String[0]);
                // Baseline session count, taken before any search opens its own connections.
                int conexiones = conexiones(connection);

                // 7 shared features: 2 * 80 + 50; ALFA ROMERO shares 6, RO weighing 25: 70 + 80 + 47
                List<String> alfaRomeo = List.of("990101 ALFA ROMEO 210", "990102 ALPHA ROMEO 210", "990103 ALFA ROMERO 197");
                assertEquals(alfaRomeo, lineas(PhSearch.search("ALFA ROMEO", 150, new String[] {"X"})));
                // A text with no matching features still creates a report, and the report has no
                // rows.
                assertEquals(0, PhSearch.buildReport(PhSearch.search("XYZW", 150, new String[] {"X"})).getDetalle().size());
                // the index holds PIÑA as PI#A: 2 * 35 + 50
                assertEquals(List.of("990107 PIÑA 120"), lineas(PhSearch.search("PIÑA", 100, new String[] {"X"})));

                // searches at the same time keep their own results
                ExecutorService hilos = Executors.newFixedThreadPool(2);
                // Five rounds with two different searches each on a two-thread pool, so the
                // searches overlap and any shared state between them would mix their results.
                for (int i = 0; i < 5; i++) {
                    Future<Integer> alfa = hilos.submit(() -> PhSearch.search("ALFA ROMEO", 150, new String[] {"X"}));
                    Future<Integer> pina = hilos.submit(() -> PhSearch.search("PIÑA", 100, new String[] {"X"}));
                    assertEquals(alfaRomeo, lineas(alfa.get()));
                    assertEquals(List.of("990107 PIÑA 120"), lineas(pina.get()));
                }
                hilos.shutdown();

                // search and buildReport close their connections
                for (int i = 0; i < 50 && conexiones(connection) > conexiones; i++) {
                    Thread.sleep(100);
                }
                assertTrue(conexiones(connection) <= conexiones);
            } finally {
                // Runs in finally so the seeded rows are removed even when an assertion fails.
                connection.createStatement().executeUpdate(
                        "delete from solicitud where numerosolicitud between 990101 and 990107");
            }
        }
    }

    /**
     * Builds the report for a search id and asserts the factors never rise from row to row. It
     * keeps only rows numbered 990100 to 990199, for example 990103 / 100 = 9901, so other data in
     * the database does not affect the comparison.
     */
    private static List<String> lineas(int reporteId) throws Exception {
        List<String> lineas = new ArrayList<>();
        // Starts at the largest int so the first row always passes the order check.
        int anterior = Integer.MAX_VALUE;
        for (ReporteFoneticoDetalle detalle : PhSearch.buildReport(reporteId).getDetalle()) {
            assertTrue(detalle.getFactor() <= anterior);
            anterior = detalle.getFactor();
            if (detalle.getNumeroSolicitud() / 100 == 9901) {
                lineas.add(detalle.getNumeroSolicitud() + " " + detalle.getDenominacion() + " " + detalle.getFactor());
            }
        }
        return lineas;
    }

    /**
     * Counts the sessions open on the current database, including this test's own connection.
     */
    private static int conexiones(Connection connection) throws Exception {
        ResultSet rs = connection.createStatement().executeQuery(
                "select count(*) from pg_stat_activity where datname = current_database()");
        rs.next();
        return rs.getInt(1);
    }

    @Test
    void loadArchivoRasgosOfAFeatureWithNoFileIsEmpty(@TempDir File dir) throws Exception {
        // A feature with no file on disk yields an ArchivoRasgo with an empty list rather than an
        // error.
        assertEquals(0, PhSearch.loadArchivoRasgos(dir, "QQ").getRasgos().size());
    }

    @Test
    void pruebaLeavesNRasgosInTheFile(@TempDir File dir) throws Exception {
        // file is a static field on both classes, so each prueba writes into the temporary
        // directory, and leer reads back the single serialized List it holds.
        PhSearch.file = new File(dir, "ph.rsg");
        PhSearch.prueba(5);
        GeneradorArchivoRasgo.file = new File(dir, "generador.rsg");
        GeneradorArchivoRasgo.prueba(7);
        assertEquals(5, leer(PhSearch.file).size());
        assertEquals(7, leer(GeneradorArchivoRasgo.file).size());
    }

    private static List<?> leer(File file) throws Exception {
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
            return (List<?>) ois.readObject();
        }
    }

}
