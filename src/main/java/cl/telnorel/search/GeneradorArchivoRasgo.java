/*
 * Builds per-phoneme files from the solicitud table. main reads each application with a non-empty
 * name and packs its classes into a bit mask. It then runs an external program that splits the
 * name into weighted phonemes and adds one Rasgo per phoneme to an ArchivoRasgo keyed by that
 * phoneme. All groups stay in memory until every row is read; then each group is serialised to a
 * file under a subdirectory of fonetica.path. prueba is a separate timing routine that needs the
 * static file field set before it runs.
 */
package cl.telnorel.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class GeneradorArchivoRasgo {

    static ArrayList<Rasgo> rasgos;
    static String fileName;
    static File file;

    /**
     * Loads the driver class named in the configuration before asking DriverManager for a
     * connection with the configured URL and credentials.
     */
    private static Connection getConnection() throws ClassNotFoundException, SQLException {
        Configuracion config = Configuracion.getInstance();
        String url = config.getProperty("jdbc.url");
        String username = config.getProperty("jdbc.username");
        String password = config.getProperty("jdbc.password");
        Class.forName(config.getProperty("jdbc.driverClassName"));
        Connection db = DriverManager.getConnection(url, username, password);
        return db;
    }

    public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException, InterruptedException {
        Connection connection = getConnection();
        Statement stmt = connection.createStatement();
        Hashtable<String, ArchivoRasgo> archivos = new Hashtable<>();
        // The <> '' filter also drops rows whose denominacion is NULL, because that comparison is
        // not true for NULL.
        ResultSet rs = stmt.executeQuery("select numeroSolicitud, denominacion, clases\n" +
                "from solicitud\n" +
                "where denominacion <> ''\n");
        int index = 0;
        while (rs.next()) {
            int numeroSolicitud = rs.getInt(1);
            String denominacion = rs.getString(2);
            // Bit i is set when class i is present
            long clases = 0L;
            String[] array = (String[]) rs.getArray(3).getArray();
            // Slot i holds class i + 1, as laid out by TrademarkDAO.save, so classes 1 and 3 give
            // bits 0 and 2, a mask of 5. An empty-string slot counts as present; only null means
            // absent.
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    clases = clases | 1L << i;
                }
            }
            // Only uppercase Ñ is replaced; lowercase ñ reaches the external program unchanged.
            List<FonemaMarca> fonemasMarca = calculateFonemasMarca(denominacion.replace('Ñ', '#'));
            for (FonemaMarca fonemaMarca : fonemasMarca) {
                Rasgo rasgo = new Rasgo();
                rasgo.setNumeroSolicitud(numeroSolicitud);
                // A name that yields the same phoneme twice adds two Rasgo entries to that
                // phoneme's group.
                rasgo.setPeso(fonemaMarca.peso);
                rasgo.setClases(clases);
                // A group is created the first time a phoneme appears, so each phoneme maps to
                // exactly one ArchivoRasgo.
                ArchivoRasgo archivoRasgo = archivos.get(fonemaMarca.getFonema());
                if (archivoRasgo == null) {
                    archivoRasgo = new ArchivoRasgo(fonemaMarca.getFonema());
                    archivos.put(fonemaMarca.getFonema(), archivoRasgo);
                }
                archivoRasgo.getRasgos().add(rasgo);
            }
            System.out.println((++index) + ". " + numeroSolicitud + ": " + denominacion + " - " + fonemasMarca.size() + " fonemas.");
        }

        System.out.println("\nGuardando Archivos");
        index = 0;
        int totalRasgos = 0;
        for (ArchivoRasgo archivo : archivos.values()) {
            index++;
            // Each group goes to its own file. An IOException stops main, and files written before
            // it stay on disk.
            int cantidad = saveArchivoRasgos(new File(Configuracion.getInstance().getProperty("fonetica.path")), archivo);
            System.out.println(index + ". Fonema: " + archivo.getFonema() + ", Cantidad: " + cantidad);
            totalRasgos += cantidad;
        }
        System.out.println("Total rasgos generados: " + totalRasgos);
    }

    /**
     * Starts the configured generator with the name as its single argument. Every output line must
     * look like "fonema;peso": a line without ';' throws ArrayIndexOutOfBoundsException. The
     * weight is not trimmed, so " 3", or any value outside -128..127, throws
     * NumberFormatException.
     */
    public static List<FonemaMarca> calculateFonemasMarca(String denominacion) throws IOException, InterruptedException {
        List<FonemaMarca> fonemasMarca = new ArrayList<>();
        ProcessBuilder ps = new ProcessBuilder(Configuracion.getInstance().getProperty("generadorRasgos.path"), denominacion);
        // Merging stderr into stdout means any error text from the generator is parsed as phoneme
        // lines too.
        ps.redirectErrorStream(true);

        Process pr = ps.start();
        // Output is decoded with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            String[] split = line.split(";");
            FonemaMarca fonemaMarca = new FonemaMarca();
            fonemaMarca.setFonema(split[0].trim());
            fonemaMarca.setPeso(Byte.parseByte(split[1]));
            fonemasMarca.add(fonemaMarca);
        }
        // The output is read to the end before waiting, so the child cannot block on a full pipe
        // while this thread waits.
        pr.waitFor();
        in.close();
        return fonemasMarca;
    }

    /**
     * Times one write and one read of size random Rasgo objects through Java serialisation. It
     * prints the size, the write time and the read time in milliseconds, separated by tabs. The
     * static file must be set beforehand, and any existing file is deleted first.
     */
    public static void prueba(int size) throws IOException, ClassNotFoundException {
        if (file.exists()) {
            file.delete();
        }
        rasgos = new ArrayList<>(size);
        System.out.print(size + "\t");
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            Rasgo rasgo = new Rasgo();
            rasgo.numeroSolicitud = random.nextInt();
            rasgo.clases = random.nextLong();
            // Casting a random int to byte keeps only its low 8 bits.
            rasgo.peso = (byte) random.nextInt();
            rasgos.add(rasgo);
        }

        long ini = new Date().getTime();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(rasgos);
            oos.close();
            fos.close();
        } catch (IOException e) {
            throw e;
        }
        long fin = new Date().getTime();
        System.out.print((fin - ini) + "\t");

        ini = new Date().getTime();
        try {
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            ArrayList<Rasgo> list = (ArrayList<Rasgo>) ois.readObject();
            ois.close();
            fis.close();
        } catch (IOException e) {
            throw e;
        } catch (ClassNotFoundException c) {
            throw c;
        }
        fin = new Date().getTime();
        System.out.println(fin - ini);
    }

    public static int saveArchivoRasgos(File path, ArchivoRasgo archivoRasgo) throws IOException {
        String fonema = archivoRasgo.getFonema();
        // The subdirectory is the phoneme's first two characters, or its only character, so "KAR"
        // goes to KA/RASGO-KAR.rsg. An empty phoneme throws StringIndexOutOfBoundsException.
        File dir = new File(path.getAbsolutePath() + File.separator + archivoRasgo.getFonema().substring(0, fonema.length() > 1 ? 2 : 1));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // An existing file with this name is overwritten, because FileOutputStream truncates it.
        File file = new File(dir.getAbsolutePath() + File.separator + "RASGO-" + archivoRasgo.getFonema() + ".rsg");

        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // The whole list is written as one object, so a reader must deserialise it as one object
        // of the same list type.
        oos.writeObject(archivoRasgo.getRasgos());
        oos.close();
        fos.close();
        return archivoRasgo.getRasgos().size();
    }
}
