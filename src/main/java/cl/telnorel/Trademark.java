/*
 * Carries one trademark application as a mutable bean: codes with their descriptions, dates kept
 * as text, people, classes, instances and annotations. TrademarkDAO.save reads the four
 * code/description pairs, the numbers, the name, the dates and the classes from it into SQL rows.
 * Collections start as empty ArrayLists so callers can add to them at once, and getters hand out
 * those same lists, so changes made through a getter change this record. Three setters normalise
 * text input: setRegiones strips one pair of surrounding brackets, and the String overloads of
 * setRegistroBase and setNumeroPoder turn null or the text "null" into null and parse anything
 * else.
 */
package cl.telnorel;

import java.util.ArrayList;
import java.util.List;

public class Trademark {

    /**
     * TrademarkDAO.save writes this code twice: as the id of a categoria row, with
     * tipoCategoriaDescripcion as that row's text, and as solicitud.categoriaid.
     */
    private String tipoCategoria;
    private String tipoCategoriaDescripcion;
    /**
     * Kept as Integer so that null means absent; save binds it with Types.INTEGER and writes no
     * cobertura row when it is null.
     */
    private Integer tipoCobertura;
    private String tipoCoberturaDescripcion;
    private String tipoMarca;
    private String tipoMarcaDescripcion;
    /**
     * Used like tipoCategoria: a null estado makes save skip the estado row and store NULL in
     * solicitud.estadoid.
     */
    private String estado;
    private String estadoDescripcion;
    /**
     * Conflict key of the solicitud upsert, so saving the same number again overwrites that row
     * rather than adding a new one.
     */
    private Integer numeroSolicitud;
    /**
     * May be null; save then stores SQL NULL instead of failing on unboxing.
     */
    private Integer numeroRegistro;
    /**
     * The three dates stay as text and are cast with ::date inside the insert. Text the database
     * cannot read as a date makes the statement fail, and save then returns false.
     */
    private String fechaPresentacion;
    private String fechaPublicacion;
    private String fechaRegistro;
    /**
     * GeneradorArchivoRasgo reads this value back from solicitud and only uses rows where it is
     * not empty.
     */
    private String denominacion;
    private String traduccion;
    private String etiqueta;
    private String audio;
    private String etiquetaDescripcion;
    private String prioridad;
    /**
     * Titulares and representantes start empty rather than null, so getters return null only after
     * a setter has been given null.
     */
    private List<Persona> titulares = new ArrayList<>();
    private List<Persona> representantes = new ArrayList<>();
    private String representante;
    private String regiones;
    /**
     * Each Clase id picks a slot in the 45-element array built by TrademarkDAO.save. Two entries
     * with the same id leave only the later coverage in that slot.
     */
    private List<Clase> clases = new ArrayList<>();
    private Integer numeroRegistroAplicaFrase;
    private Integer numeroSolicitudAplicaFrase;
    private Integer tipoCoberturaAplicaFrase;
    private Integer numeroRegistroRenovar;
    private Integer numeroSolicitudRenovar;
    private String proteccion;
    private String numeroSolicitudRenovada;
    private Integer registroBase;
    private Integer numeroSolicitudRenueva;
    private Integer numeroPoder;
    private String fallo;
    /**
     * Instancias and anotaciones also start empty, so callers can add to them without a set call
     * first.
     */
    private List<Instancia> instancias = new ArrayList<>();
    private List<Anotacion> anotaciones = new ArrayList<>();

    /**
     * Nombre del archivo donde se encontro la información.
     */
    private String file;

    public String getTipoCategoria() {
        return tipoCategoria;
    }

    public void setTipoCategoria(String tipoCategoria) {
        this.tipoCategoria = tipoCategoria;
    }

    public String getTipoCategoriaDescripcion() {
        return tipoCategoriaDescripcion;
    }

    public void setTipoCategoriaDescripcion(String tipoCategoriaDescripcion) {
        this.tipoCategoriaDescripcion = tipoCategoriaDescripcion;
    }

    public Integer getTipoCobertura() {
        return tipoCobertura;
    }

    public void setTipoCobertura(Integer tipoCobertura) {
        this.tipoCobertura = tipoCobertura;
    }

    public String getTipoCoberturaDescripcion() {
        return tipoCoberturaDescripcion;
    }

    public void setTipoCoberturaDescripcion(String tipoCoberturaDescripcion) {
        this.tipoCoberturaDescripcion = tipoCoberturaDescripcion;
    }

    public String getTipoMarca() {
        return tipoMarca;
    }

    public void setTipoMarca(String tipoMarca) {
        this.tipoMarca = tipoMarca;
    }

    public String getTipoMarcaDescripcion() {
        return tipoMarcaDescripcion;
    }

    public void setTipoMarcaDescripcion(String tipoMarcaDescripcion) {
        this.tipoMarcaDescripcion = tipoMarcaDescripcion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEstadoDescripcion() {
        return estadoDescripcion;
    }

    public void setEstadoDescripcion(String estadoDescripcion) {
        this.estadoDescripcion = estadoDescripcion;
    }

    public Integer getNumeroSolicitud() {
        return numeroSolicitud;
    }

    public void setNumeroSolicitud(Integer numeroSolicitud) {
        this.numeroSolicitud = numeroSolicitud;
    }

    public Integer getNumeroRegistro() {
        return numeroRegistro;
    }

    public void setNumeroRegistro(Integer numeroRegistro) {
        this.numeroRegistro = numeroRegistro;
    }

    public String getFechaPresentacion() {
        return fechaPresentacion;
    }

    public void setFechaPresentacion(String fechaPresentacion) {
        this.fechaPresentacion = fechaPresentacion;
    }

    public String getFechaPublicacion() {
        return fechaPublicacion;
    }

    public void setFechaPublicacion(String fechaPublicacion) {
        this.fechaPublicacion = fechaPublicacion;
    }

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getTraduccion() {
        return traduccion;
    }

    public void setTraduccion(String traduccion) {
        this.traduccion = traduccion;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getEtiquetaDescripcion() {
        return etiquetaDescripcion;
    }

    public void setEtiquetaDescripcion(String etiquetaDescripcion) {
        this.etiquetaDescripcion = etiquetaDescripcion;
    }

    public String getPrioridad() {
        return prioridad;
    }

    public void setPrioridad(String prioridad) {
        this.prioridad = prioridad;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this record.
     */
    public List<Persona> getTitulares() {
        return titulares;
    }

    /**
     * Stores the given reference as it is; later changes to the caller's list show up here.
     */
    public void setTitulares(List<Persona> titulares) {
        this.titulares = titulares;
    }

    public List<Persona> getRepresentantes() {
        return representantes;
    }

    public void setRepresentantes(List<Persona> representantes) {
        this.representantes = representantes;
    }

    public String getRepresentante() {
        return representante;
    }

    public void setRepresentante(String representante) {
        this.representante = representante;
    }

    public String getRegiones() {
        return regiones;
    }

    /**
     * Strips brackets only when both ends have them. For example, "[RM, V]" becomes "RM, V" and
     * "[]" becomes an empty string. "[RM" and null are stored unchanged, and "[[a]]" loses only
     * its outer pair.
     */
    public void setRegiones(String regiones) {
        if (regiones != null && regiones.startsWith("[") && regiones.endsWith("]"))
            this.regiones = regiones.substring(1, regiones.length() - 1);
        else
            this.regiones = regiones;
    }

    public List<Clase> getClases() {
        return clases;
    }

    /**
     * Replaces the list TrademarkDAO.save walks. Passing null makes save throw
     * NullPointerException before any statement runs.
     */
    public void setClases(List<Clase> clases) {
        this.clases = clases;
    }

    public Integer getNumeroRegistroAplicaFrase() {
        return numeroRegistroAplicaFrase;
    }

    public void setNumeroRegistroAplicaFrase(Integer numeroRegistroAplicaFrase) {
        this.numeroRegistroAplicaFrase = numeroRegistroAplicaFrase;
    }

    public Integer getNumeroSolicitudAplicaFrase() {
        return numeroSolicitudAplicaFrase;
    }

    public void setNumeroSolicitudAplicaFrase(Integer numeroSolicitudAplicaFrase) {
        this.numeroSolicitudAplicaFrase = numeroSolicitudAplicaFrase;
    }

    public Integer getTipoCoberturaAplicaFrase() {
        return tipoCoberturaAplicaFrase;
    }

    public void setTipoCoberturaAplicaFrase(Integer tipoCoberturaAplicaFrase) {
        this.tipoCoberturaAplicaFrase = tipoCoberturaAplicaFrase;
    }

    public Integer getNumeroRegistroRenovar() {
        return numeroRegistroRenovar;
    }

    public void setNumeroRegistroRenovar(Integer numeroRegistroRenovar) {
        this.numeroRegistroRenovar = numeroRegistroRenovar;
    }

    public Integer getNumeroSolicitudRenovar() {
        return numeroSolicitudRenovar;
    }

    public void setNumeroSolicitudRenovar(Integer numeroSolicitudRenovar) {
        this.numeroSolicitudRenovar = numeroSolicitudRenovar;
    }

    public String getProteccion() {
        return proteccion;
    }

    public void setProteccion(String proteccion) {
        this.proteccion = proteccion;
    }

    public String getNumeroSolicitudRenovada() {
        return numeroSolicitudRenovada;
    }

    public void setNumeroSolicitudRenovada(String numeroSolicitudRenovada) {
        this.numeroSolicitudRenovada = numeroSolicitudRenovada;
    }

    public Integer getRegistroBase() {
        return registroBase;
    }

    public void setRegistroBase(Integer registroBase) {
        this.registroBase = registroBase;
    }

    /**
     * Text form for parsed input. Both null and the text "null" clear the value, and "1234" stores
     * 1234. Any other text goes through Integer.parseInt, so "" or "12a" throws
     * NumberFormatException and keeps the old value.
     */
    public void setRegistroBase(String registroBase) {
        // "null".equals(...) is false for a null argument, so the explicit null check can safely
        // come second.
        if (!"null".equals(registroBase) && registroBase != null)
            this.registroBase = Integer.parseInt(registroBase);
        else
            this.registroBase = null;
    }

    public Integer getNumeroSolicitudRenueva() {
        return numeroSolicitudRenueva;
    }

    public void setNumeroSolicitudRenueva(Integer numeroSolicitudRenueva) {
        this.numeroSolicitudRenueva = numeroSolicitudRenueva;
    }

    public Integer getNumeroPoder() {
        return numeroPoder;
    }

    public void setNumeroPoder(Integer numeroPoder) {
        this.numeroPoder = numeroPoder;
    }

    /**
     * Same rule as setRegistroBase(String): null or "null" clears the value, and other text must
     * parse as an int or NumberFormatException is thrown.
     */
    public void setNumeroPoder(String numeroPoder) {
        if (!"null".equals(numeroPoder) && numeroPoder != null)
            this.numeroPoder = Integer.parseInt(numeroPoder);
        else
            this.numeroPoder = null;
    }

    public String getFallo() {
        return fallo;
    }

    public void setFallo(String fallo) {
        this.fallo = fallo;
    }

    public List<Instancia> getInstancias() {
        return instancias;
    }

    public void setInstancias(List<Instancia> instancias) {
        this.instancias = instancias;
    }

    public List<Anotacion> getAnotaciones() {
        return anotaciones;
    }

    public void setAnotaciones(List<Anotacion> anotaciones) {
        this.anotaciones = anotaciones;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Prints only six identifying fields. Lists, dates, descriptions and the source file do not
     * appear in text built from it.
     */
    @Override
    public String toString() {
        return "Trademark{" +
                "numeroSolicitud=" + numeroSolicitud +
                ", numeroRegistro=" + numeroRegistro +
                ", denominacion='" + denominacion + '\'' +
                ", tipoCategoria='" + tipoCategoria + '\'' +
                ", tipoCobertura=" + tipoCobertura +
                ", tipoMarca='" + tipoMarca + '\'' +
                '}';
    }
}
