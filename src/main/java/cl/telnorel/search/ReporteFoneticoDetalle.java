/*
 * One row of a ReporteFonetico: an application's numbers, name, similarity factor, paired id and
 * description for category, coverage, mark type and state, three dates and its classes.
 * PhSearch.buildReport returns these rows, and PhSearchTest expects them in non-increasing factor
 * order.
 */
package cl.telnorel.search;

import java.sql.Date;

public class ReporteFoneticoDetalle {

    private int numeroSolicitud;
    private int numeroRegistro;
    private String denominacion;
    /**
     * Similarity score against the searched text; in PhSearchTest "ALFA ROMEO" scores 210 against
     * itself and 197 against "ALFA ROMERO", and searches pass a minimum such as 150.
     */
    private int factor;
    /**
     * Each id field pairs with the description field that follows it.
     */
    private String categoriaId;
    private String categoria;
    private int coberturaId;
    private String cobertura;
    private String tipoMarcaId;
    private String tipoMarca;
    private String estadoId;
    private String estado;
    /**
     * java.sql.Date values as read over JDBC.
     */
    private Date fechaPresentacion;
    private Date fechaPublicacion;
    private Date fechaRegistro;
    private String[] clases;

    public int getNumeroSolicitud() {
        return numeroSolicitud;
    }

    public void setNumeroSolicitud(int numeroSolicitud) {
        this.numeroSolicitud = numeroSolicitud;
    }

    public void setNumeroRegistro(int numeroRegistro) {
        this.numeroRegistro = numeroRegistro;
    }

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public int getFactor() {
        return factor;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public void setCategoriaId(String categoriaId) {
        this.categoriaId = categoriaId;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setCoberturaId(int coberturaId) {
        this.coberturaId = coberturaId;
    }

    public void setCobertura(String cobertura) {
        this.cobertura = cobertura;
    }

    public void setTipoMarcaId(String tipoMarcaId) {
        this.tipoMarcaId = tipoMarcaId;
    }

    public void setTipoMarca(String tipoMarca) {
        this.tipoMarca = tipoMarca;
    }

    public void setEstadoId(String estadoId) {
        this.estadoId = estadoId;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setFechaPresentacion(Date fechaPresentacion) {
        this.fechaPresentacion = fechaPresentacion;
    }

    public void setFechaPublicacion(Date fechaPublicacion) {
        this.fechaPublicacion = fechaPublicacion;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through this row.
     */
    public void setClases(String[] clases) {
        this.clases = clases;
    }

}
