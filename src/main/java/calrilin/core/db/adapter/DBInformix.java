package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Informix: names and locking only; like the other adapters without date functions it stays
 * abstract.
 */
public abstract class DBInformix extends DB {

    protected DBInformix() {
    }

    public String toUpperCase(String in) {
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    public String ignoreCase(String in) {
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    public char getStringDelimiter() {
        return '\'';
    }

    public String getIdSqlForAutoIncrement() {
        return null;
    }

    public String getSequenceSql(Object obj) {
        return null;
    }

    public void lockTable(Connection con, String table) throws SQLException {
        Statement statement = con.createStatement();
        statement.executeUpdate("LOCK TABLE " + table + " IN EXCLUSIVE MODE");
        statement.close();
    }

    public void unlockTable(Connection con, String table) throws SQLException {
        Statement statement = con.createStatement();
        statement.executeUpdate("UNLOCK TABLE " + table);
        statement.close();
    }
}
