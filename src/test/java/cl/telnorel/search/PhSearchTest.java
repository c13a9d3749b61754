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
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhSearchTest {

    private static Connection getConnection() throws Exception {
        Configuracion config = Configuracion.getInstance();
        return DriverManager.getConnection(config.getProperty("jdbc.url"), config.getProperty("jdbc.username"),
                config.getProperty("jdbc.password"));
    }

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
            save(connection, 990104, "ALFA ROMEO", 12);
            save(connection, 990105, "ROMEO Y JULIETA", 1);
            save(connection, 990106, "COCA COLA", 1);
            try {
                GeneradorArchivoRasgo.main(new String[0]);

                ReporteFonetico reporte = PhSearch.buildReport(PhSearch.search("ALFA ROMEO", 150, new String[] {"X"}));
                List<String> lineas = new ArrayList<>();
                int anterior = Integer.MAX_VALUE;
                for (ReporteFoneticoDetalle detalle : reporte.getDetalle()) {
                    assertTrue(detalle.getFactor() <= anterior);
                    anterior = detalle.getFactor();
                    if (detalle.getNumeroSolicitud() / 100 == 9901) {
                        lineas.add(detalle.getNumeroSolicitud() + " " + detalle.getDenominacion() + " " + detalle.getFactor());
                    }
                }
                // 7 shared features: 2 * 80 + 50; ALFA ROMERO shares 6, RO weighing 25: 70 + 80 + 47
                assertEquals(List.of("990101 ALFA ROMEO 210", "990102 ALPHA ROMEO 210", "990103 ALFA ROMERO 197"), lineas);

                reporte = PhSearch.buildReport(PhSearch.search("XYZW", 150, new String[] {"X"}));
                assertEquals(0, reporte.getDetalle().size());
            } finally {
                connection.createStatement().executeUpdate(
                        "delete from solicitud where numerosolicitud between 990101 and 990106");
            }
        }
    }

    @Test
    void loadArchivoRasgosOfAFeatureWithNoFileIsEmpty(@TempDir File dir) throws Exception {
        assertEquals(0, PhSearch.loadArchivoRasgos(dir, "QQ").getRasgos().size());
    }

    @Test
    void pruebaLeavesNRasgosInTheFile(@TempDir File dir) throws Exception {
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
