/*
 * Pairs a fonema string, fixed at construction, with a list of Rasgo; getRasgos hands out the live
 * list, so callers fill it in place or replace it with setRasgos.
 */
package cl.telnorel.search;

import java.util.ArrayList;

public class ArchivoRasgo {

    private String fonema;
    private ArrayList<Rasgo> rasgos = new ArrayList<>();

    public ArchivoRasgo(String fonema) {
        this.fonema = fonema;
    }

    public String getFonema() {
        return fonema;
    }

    public ArrayList<Rasgo> getRasgos() {
        return rasgos;
    }

    public void setRasgos(ArrayList<Rasgo> rasgos) {
        this.rasgos = rasgos;
    }

}
