/*
 * Holds one numbered class of a trademark with its coverage and instance text. The id is held to
 * 1..45 because TrademarkDAO.save uses id - 1 as an index into a 45-slot array.
 */
package cl.telnorel;

public class Clase {

    private int id;
    private String cobertura;
    private String instancia;

    public int getId() {
        return id;
    }

    /**
     * The range check runs before the assignment, so a rejected id such as 0 or 46 throws and
     * leaves the previous id in place.
     */
    public void setId(int id) {
        if (id < 1 || id > 45)
            throw new IllegalArgumentException("id: 1 <= id <= 45");
        this.id = id;
    }

    public String getCobertura() {
        return cobertura;
    }

    public void setCobertura(String cobertura) {
        this.cobertura = cobertura;
    }

    public String getInstancia() {
        return instancia;
    }

    public void setInstancia(String instancia) {
        this.instancia = instancia;
    }

    @Override
    public String toString() {
        return "Clase{" +
                "id=" + id +
                ", cobertura='" + cobertura + '\'' +
                ", instancia='" + instancia + '\'' +
                '}';
    }
}
