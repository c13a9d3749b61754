/*
 * Eager singleton that loads /configuracion.properties from the classpath once, when the class
 * initialises. An IOException becomes an IllegalStateException thrown from class initialisation.
 * getProperty returns null for keys the file lacks. Callers here read jdbc.url, jdbc.username and
 * jdbc.password.
 */
package cl.telnorel.search;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Configuracion {

    private static Configuracion configuracion = new Configuracion();

    public static Configuracion getInstance() {
        return configuracion;
    }

    private Properties properties = new Properties();

    private Configuracion() {
        try (InputStream in = Configuracion.class.getResourceAsStream("/configuracion.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("configuracion.properties", e);
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

}
