package cl.telnorel.dal;

import cl.telnorel.Trademark;

import java.sql.Connection;

public class TrademarkDAO {

    private static TrademarkDAO dao = new TrademarkDAO();

    public static TrademarkDAO getInstance() {
        return dao;
    }

    private TrademarkDAO() {
    }

    public boolean save(Connection connection, Trademark trademark) {
        return true;
    }

}
