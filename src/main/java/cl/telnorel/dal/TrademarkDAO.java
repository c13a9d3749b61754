/*
 * Writes one Trademark as upserts into four lookup tables and the solicitud table, so repeated
 * saves of the same record update rows in place. getInstance hands out a single shared instance
 * with no fields. The caller supplies the Connection and owns it, together with any transaction
 * around the call. save reports the outcome as a boolean: an SQLException at any step becomes
 * false, and this method does not roll back statements already run on that connection.
 */
package cl.telnorel.dal;

import cl.telnorel.Clase;
import cl.telnorel.Trademark;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class TrademarkDAO {

    private static TrademarkDAO dao = new TrademarkDAO();

    public static TrademarkDAO getInstance() {
        return dao;
    }

    private TrademarkDAO() {
    }

    public boolean save(Connection connection, Trademark trademark) {
        // position n of the array (Java index n-1) holds the cobertura of class n
        String[] clases = new String[45];
        // Fills slot id - 1 for each class, so classes 3 and 25 fill indexes 2 and 24. Slots for
        // absent classes stay null, while a present class with a null cobertura becomes "". This
        // lets GeneradorArchivoRasgo detect presence by a non-null slot.
        for (Clase clase : trademark.getClases()) {
            clases[clase.getId() - 1] = clase.getCobertura() == null ? "" : clase.getCobertura();
        }
        try {
            // Lookup rows are written before solicitud, whose id columns hold the same codes. A
            // null code skips its row.
            saveDescripcion(connection, "categoria", trademark.getTipoCategoria(), trademark.getTipoCategoriaDescripcion());
            saveDescripcion(connection, "cobertura", trademark.getTipoCobertura(), trademark.getTipoCoberturaDescripcion());
            saveDescripcion(connection, "estado", trademark.getEstado(), trademark.getEstadoDescripcion());
            saveDescripcion(connection, "tipomarca", trademark.getTipoMarca(), trademark.getTipoMarcaDescripcion());
            try (PreparedStatement pStmt = connection.prepareStatement("insert into solicitud (numerosolicitud, "
                    + "numeroregistro, denominacion, categoriaid, coberturaid, tipomarcaid, estadoid, fechapresentacion, "
                    + "fechapublicacion, fecharegistro, clases) values (?,?,?,?,?,?,?,?::date,?::date,?::date,?) "
                    + "on conflict (numerosolicitud) do update set numeroregistro = excluded.numeroregistro, "
                    + "denominacion = excluded.denominacion, categoriaid = excluded.categoriaid, "
                    + "coberturaid = excluded.coberturaid, tipomarcaid = excluded.tipomarcaid, estadoid = excluded.estadoid, "
                    + "fechapresentacion = excluded.fechapresentacion, fechapublicacion = excluded.fechapublicacion, "
                    + "fecharegistro = excluded.fecharegistro, clases = excluded.clases")) {
                // setObject with Types.INTEGER binds a null Integer as SQL NULL; the int-based
                // setter would need unboxing and throw on null.
                pStmt.setObject(1, trademark.getNumeroSolicitud(), Types.INTEGER);
                pStmt.setObject(2, trademark.getNumeroRegistro(), Types.INTEGER);
                pStmt.setString(3, trademark.getDenominacion());
                pStmt.setString(4, trademark.getTipoCategoria());
                pStmt.setObject(5, trademark.getTipoCobertura(), Types.INTEGER);
                pStmt.setString(6, trademark.getTipoMarca());
                pStmt.setString(7, trademark.getEstado());
                pStmt.setString(8, trademark.getFechaPresentacion());
                pStmt.setString(9, trademark.getFechaPublicacion());
                pStmt.setString(10, trademark.getFechaRegistro());
                // Sends all 45 slots, nulls included, as one VARCHAR array, so each class keeps
                // its position in the stored column.
                pStmt.setArray(11, connection.createArrayOf("VARCHAR", clases));
                pStmt.executeUpdate();
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns without writing when id is null; otherwise it inserts the description, or overwrites
     * it if the id exists. The table name is concatenated into the SQL because a placeholder
     * cannot stand for a table name; save passes only four fixed names.
     */
    private void saveDescripcion(Connection connection, String tabla, Object id, String descripcion) throws SQLException {
        if (id == null) {
            return;
        }
        try (PreparedStatement pStmt = connection.prepareStatement("insert into " + tabla + " (id, descripcion) values (?,?) "
                + "on conflict (id) do update set descripcion = excluded.descripcion")) {
            pStmt.setObject(1, id);
            pStmt.setString(2, descripcion);
            pStmt.executeUpdate();
        }
    }

}
