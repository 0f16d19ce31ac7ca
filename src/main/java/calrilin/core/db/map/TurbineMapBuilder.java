/*
 * Registers a fixed schema in the "default" database map taken from the pool broker: visitor, role
 * and permission tables, two join tables linking them, a job table and the id table. The getter
 * methods supply every table and column name, so doBuild and any caller building queries use the
 * same strings. getDatabaseMap returns null and isBuilt returns false until doBuild has assigned
 * dbMap. doBuild adds to the map object it is given, so the table maps it configures stay on that
 * map after the call.
 */
package calrilin.core.db.map;

import java.util.Date;
import java.util.Hashtable;

import calrilin.core.db.PoolBrokerService;
import calrilin.core.resources.CalrilinResourceService;

/**
 * This class contains definitions of all the table and column
 * names used in Turbine.  It also implements MapBuilder, so that
 * a TableMap will be built and added to the current DatabaseMap.
 *
 */
public class TurbineMapBuilder implements MapBuilder
{

    /**
     * Table names; because these are public and overridable, changing one alters both the table
     * added in doBuild and every qualified column name built from it.
     */
    public String getTableVisitor(){ return "Visitor"; };
    public String getTableRole(){ return "UserRole"; };
    public String getTablePermission(){ return "Permission"; };
    public String getTableVisitorRole(){ return "VisitorRole"; };
    public String getTableRolePermission(){ return "RolePermission";};

    public String getVisitorId() { return "VISITORID"; };
    /**
     * Qualified names join table and column with a dot, e.g. "Visitor" + "." + "VISITORID" gives
     * "Visitor.VISITORID".
     */
    public String getVisitor_VisitorId() { return (getTableVisitor()+"."+getVisitorId()); };
    public String getLastLogin() { return "LASTLOGIN"; };
    public String getVisitor_LastLogin() { return (getTableVisitor()+"."+getLastLogin()); };
    public String getUsername() { return "LOGINID"; };
    public String getVisitor_Username() { return (getTableVisitor()+"."+getUsername()); };
    public String getPassword() { return "PASSWORD_VALUE"; };
    public String getVisitor_Password() { return (getTableVisitor()+"."+getPassword()); };
    public String getObjectData() { return "OBJECTDATA"; };
    public String getVisitor_ObjectData() { return (getTableVisitor()+"."+getObjectData()); }
    public String getRoleId() { return "ROLEID"; };
    public String getRole_RoleId() { return (getTableRole()+"."+getRoleId()); };
    public String getRoleName() { return "ROLENAME"; };
    public String getRole_Name() { return (getTableRole()+"."+getRoleName()); };
    public String getPermissionId(){ return "PERMISSIONID"; };
    public String getPermission_PermissionId() { return (getTablePermission()+"."+getPermissionId()); };
    public String getPermissionName() { return "PERMISSION"; };
    public String getPermission_Name() { return (getTablePermission()+"."+getPermissionName()); };
    /**
     * The join-table names reuse the VISITORID, ROLEID and PERMISSIONID getters, so each foreign
     * key column carries the same name as the primary key it references.
     */
    public String getVisitorRole_VisitorId(){ return (getTableVisitorRole()+"."+getVisitorId()); };
    public String getVisitorRole_RoleId() { return (getTableVisitorRole()+"."+getRoleId()); };
    public String getRolePermission_PermissionId() {return (getTableRolePermission()+"."+getPermissionId()); };
    public String getRolePermission_RoleId() { return (getTableRolePermission()+"."+getRoleId()); };
    public String getSequencePermission() {return "PERMISSION_SEQUENCE"; };
    public String getSequenceRole() { return "ROLE_SEQUENCE"; };
    public String getSequenceVisitor() { return "VISITOR_SEQUENCE"; };

    /**
     * Maintain a reference to the database map
     */
    protected DatabaseMap dbMap = null;

    /**
     * Check to see if the DatabaseMap is built.
     *
     * @return True if the DatabaseMap is built.
     */
    public boolean isBuilt()
    {
        // dbMap is assigned only in doBuild, so a fresh builder reports false here.
        return (dbMap != null);
    }

    /**
     * Get the databaseMap this map builder built.
     *
     * @return The databaseMap.
     */
    public DatabaseMap getDatabaseMap()
    {
        return this.dbMap;
    }

    public void doBuild() throws Exception
    {
        // These objects are passed as the type argument of addColumn and addPrimaryKey below,
        // marking each column as text, integer or date.
        String  aname=new String("");
        Integer inumber=new Integer(0);
        Date ddate=new Date();

        // The map is fetched rather than created, so the tables added below join whatever the
        // "default" map already holds.
        dbMap = PoolBrokerService.getInstance().getDatabaseMap("default");

        // Each table must be added here before getTable is called on it below.
        dbMap.addTable(getTableVisitor());
        dbMap.addTable(getTableRole());
        dbMap.addTable(getTablePermission());
        dbMap.addTable(getTableVisitorRole());
        dbMap.addTable(getTableRolePermission());
        dbMap.addTable("Jobentry");
        // The id table is named first and then fetched with getIdTable, so its four columns are
        // set on that table map.
        dbMap.setIdTable("ID_TABLE");
        TableMap tMap=dbMap.getIdTable();
        tMap.addPrimaryKey("ID_TABLE_ID",inumber);
        tMap.addColumn("TABLE_NAME",aname);
        tMap.addColumn("NEXT_ID",inumber);
        tMap.addColumn("QUANTITY",inumber);

        //visitor
        tMap = dbMap.getTable( getTableVisitor() );
        // Visitor, Role and Jobentry use the "idbroker_table" key method, while Permission uses
        // "autoincrement".
        tMap.setPrimaryKeyMethod( "idbroker_table" );
        tMap.addPrimaryKey( getVisitorId(), inumber );
        tMap.addColumn("FIRST_NAME",aname);
        tMap.addColumn("LAST_NAME",aname);
        tMap.addColumn("CITIZENSHIP",aname);
        tMap.addColumn(getUsername(),aname);
        tMap.addColumn(getPassword(),aname);
        tMap.addColumn("EMAIL",aname);
        tMap.addColumn("CONFIRM_VALUE",aname);
        tMap.addColumn("ADDRESS1",aname);
        tMap.addColumn("ADDRESS2",aname);
        tMap.addColumn("CITY",aname);
        tMap.addColumn("STATE",aname);
        tMap.addColumn("POSTALCODE",aname);
        tMap.addColumn("COUNTRY",aname);
        tMap.addColumn("PHONE",aname);
        tMap.addColumn("ALTPHONE",aname);
        tMap.addColumn("FAX",aname);
        tMap.addColumn("CELL",aname);
        tMap.addColumn("PAGER",aname);
        tMap.addColumn("CREATED", ddate);
        tMap.addColumn("MODIFIED", ddate);
        tMap.addColumn(getLastLogin(), ddate);
        // OBJECTDATA is typed with a Hashtable rather than one of the three sample values;
        // getObjectData names the same column.
        tMap.addColumn("OBJECTDATA",new Hashtable(1));
        //role
        tMap = dbMap.getTable( getTableRole() );
        tMap.setPrimaryKeyMethod( "idbroker_table" );
        tMap.addPrimaryKey( getRoleId(), inumber );
        tMap.addColumn(getRoleName(), aname);

        //permission
        tMap = dbMap.getTable( getTablePermission() );
        tMap.setPrimaryKeyMethod( "autoincrement" );
        tMap.addPrimaryKey( getPermissionId(), inumber );
        tMap.addColumn(getPermissionName(), aname);

        //rolepermission
        tMap = dbMap.getTable( getTableRolePermission() );
        // RolePermission gets no single key: each of its two columns is both part of the primary
        // key and a foreign key to the same-named column of the referenced table, so a row is
        // identified by the pair.
        tMap.addForeignPrimaryKey(getPermissionId(), inumber,
                                  getTablePermission(), getPermissionId());
        tMap.addForeignPrimaryKey(getRoleId(), inumber,
                                  getTableRole(), getRoleId());

        //visitorrole
        tMap = dbMap.getTable( getTableVisitorRole() );
        // VisitorRole follows the same pattern, keyed by the visitor and role id pair.
        tMap.addForeignPrimaryKey(getVisitorId(), inumber,
                                  getTableVisitor(), getVisitorId());
        tMap.addForeignPrimaryKey(getRoleId(), inumber,
                                  getTableRole(), getRoleId());

        //jobentry
        tMap = dbMap.getTable( "Jobentry" );
        // Jobentry stores a schedule as integer minute, hour, weekday and day-of-month columns
        // plus text task and email columns.
        tMap.setPrimaryKeyMethod( "idbroker_table" );
        tMap.addPrimaryKey( "JOB_ID", inumber );
        tMap.addColumn( "MINUTE", inumber );
        tMap.addColumn( "HOUR", inumber );
        tMap.addColumn( "WEEKDAY", inumber );
        tMap.addColumn( "DAY_OF_MONTH", inumber );
        tMap.addColumn( "TASK", aname );
        tMap.addColumn( "EMAIL", aname );
    }

    /**
     * Sets the resource properties file before building; any exception from doBuild is printed
     * rather than rethrown.
     */
    public static void main(String args[])
    {
        try
        {
            String filename = "e:/web20/conf/CalrilinResources.properties";
            CalrilinResourceService.setPropertiesFileName(filename);
            TurbineMapBuilder tmb= new TurbineMapBuilder();
            tmb.doBuild();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
