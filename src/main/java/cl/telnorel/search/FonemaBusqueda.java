/*
 * Holds one phoneme with two integer weights, named for the compared side and the record side. It
 * is a plain mutable holder that checks nothing, filled through the constructor or the setters.
 */
package cl.telnorel.search;

public class FonemaBusqueda {

    private String fonema;
    private int pesoComparado;
    private int pesoRegistro;

    public FonemaBusqueda(String fonema, int pesoComparado, int pesoRegistro) {
        this.fonema = fonema;
        this.pesoComparado = pesoComparado;
        this.pesoRegistro = pesoRegistro;
    }

    public String getFonema() {
        return fonema;
    }

    public void setFonema(String fonema) {
        this.fonema = fonema;
    }

    public int getPesoComparado() {
        return pesoComparado;
    }

    public void setPesoComparado(int pesoComparado) {
        this.pesoComparado = pesoComparado;
    }

    public int getPesoRegistro() {
        return pesoRegistro;
    }

    public void setPesoRegistro(int pesoRegistro) {
        this.pesoRegistro = pesoRegistro;
    }

    @Override
    public String toString() {
        return "FonemaBusqueda [fonema=" + fonema + ", pesoComparado=" + pesoComparado + ", pesoRegistro="
                + pesoRegistro + "]";
    }

}
