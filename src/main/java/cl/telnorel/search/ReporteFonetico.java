/*
 * Header of a phonetic report: an id fixed at construction, plus text, minimum factor and user set
 * afterwards. Its rows live in a mutable list that getDetalle returns directly, so callers append
 * rows to it.
 */
package cl.telnorel.search;

import java.util.ArrayList;
import java.util.List;

public class ReporteFonetico {

    private int id;
    private String texto;
    private int factorMinimo;
    private String usuario;
    private List<ReporteFoneticoDetalle> detalle = new ArrayList<>();

    public ReporteFonetico(int id) {
        this.id = id;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setFactorMinimo(int factorMinimo) {
        this.factorMinimo = factorMinimo;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public List<ReporteFoneticoDetalle> getDetalle() {
        return detalle;
    }

}
