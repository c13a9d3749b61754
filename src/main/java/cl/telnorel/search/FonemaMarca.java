/*
 * Holds one phoneme and its byte weight, one object per output line of
 * GeneradorArchivoRasgo.calculateFonemasMarca.
 */
package cl.telnorel.search;

import java.io.Serializable;

public class FonemaMarca implements Serializable {

    /**
     * Package-private, so GeneradorArchivoRasgo can read peso directly.
     */
    String fonema;
    byte peso;

    public String getFonema() {
        return fonema;
    }

    public void setFonema(String fonema) {
        this.fonema = fonema;
    }

    public byte getPeso() {
        return peso;
    }

    public void setPeso(byte peso) {
        this.peso = peso;
    }

    @Override
    public String toString() {
        return "FonemaMarca{" +
                "fonema='" + fonema + '\'' +
                ", peso=" + peso +
                '}';
    }
}
