/*
 * Holds JDBC connection settings and turns them into a DatabaseMap. It copies the settings into a
 * JDBCSchemaToDatabaseMap and calls generateMap with getMapname() from BaseOMGenerator. The user
 * and password default to "", while the URL and driver stay null until they are set.
 */
package calrilin.core.db.tools;

import calrilin.core.db.map.DatabaseMap;

public class JDBCOMGenerator extends  BaseOMGenerator {
    
    private String dbUrl;
    private String dbDriver;
    private String dbPassword = "";
    private String dbUser = "";

    public String getDbUrl() {
        return dbUrl;
    }
    
    public String getDbDriver() {
        return dbDriver;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUrl(String v) {
        this.dbUrl = v;
    }    
    
    public void setDbDriver(String v) {
        this.dbDriver = v;
    }    

    public void setDbPassword(String v) {
        this.dbPassword = v;
    }

    public void setDbUser(String v) {
        this.dbUser = v;
    }

   
    /**
     * Each call builds a new mapper with the current settings, so changes made through the setters
     * apply to the next call.
     */
    public  DatabaseMap  getDatabaseMap() throws java.lang.Exception
    {
        JDBCSchemaToDatabaseMap mapper = new JDBCSchemaToDatabaseMap();        
        mapper.setDbUrl(getDbUrl());
        mapper.setDbDriver(getDbDriver());
        mapper.setDbPassword(getDbPassword());
        mapper.setDbUser(getDbUser());
        return mapper.generateMap(getMapname());    
    }
    
}
