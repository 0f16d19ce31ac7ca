/*
 * Loads the vsb2006 domain's departments and roles from the wbgroup table, using its wbtype column
 * to tell the two apart, and registers vsb2006 as the domain's application. initDepartments adds
 * each department one by one through addDepartment, while initRoles collects every role into a new
 * map and hands it over in a single setRoles call. The relation and persistence hooks return
 * without touching storage.
 */
package calrilin.vsb.auth;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;

public class Domain extends calrilin.core.auth.Domain {
    public Domain(String domainName) {
            super(domainName);
    }
    /**
     * Either registration exception is printed and not passed on to the caller.
     */
    public void initAppNames(){
        try{
         this.regApplication("vsb2006");
        }
        catch(RepeatObjectException ex){
          ex.printStackTrace();
        }
        catch(ApplicationNotFoundException ex1){
          ex1.printStackTrace();
        }

    }

    public void saveRelationWithApp(String appName) {
      return;
    }

    public void delRelationWithApp(String appName) {
      return;
    }



    public void initDepartments() {
      Vector vector = queryGroups(0);
      Record record = null;
      VsbDepartment dept = null;
      Enumeration enu = vector.elements();
      while(enu.hasMoreElements()) {
       record = (Record) enu.nextElement();
       try {
            // Columns are read by select position: 1 is the group id and 2 the group name; the
            // description at 3 is not used for departments.
            dept = new VsbDepartment(record.getValue(1).asString(),
                    record.getValue(2).asString(),this.getDomainName());
       }
       catch (DataSetException ex) {
            ex.printStackTrace();
       }
       try {
       addDepartment(dept);
       }
       catch (RepeatObjectException ex1) {
          ex1.printStackTrace();
       }
      }

    }

    // Reads groups of the given type: 0 for departments, 1 for roles.
    private Vector queryGroups(int term) {
        Criteria criteria = new Criteria("vsb");
        Vector vector = null;
        String tableName = "wbgroup";
        criteria.addSelectColumn(tableName + ".wbgroupid");
        criteria.addSelectColumn(tableName + ".wbgroupname");
        criteria.addSelectColumn(tableName + ".wbdescription");
        // Only groups whose wbtype equals term are returned, with id, name and description at
        // positions 1 to 3; the result is null if the query fails.
        criteria.add(tableName + ".wbtype",term);
        try {
          vector = BasePeer.doSelect(criteria);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return vector;

    }

    public void initRoles() {
      Vector vector = queryGroups(1);
      Record record = null;
      Role role = null;
      String roleID = "";
      Enumeration enu = vector.elements();
      HashMap roles = new HashMap();
      while(enu.hasMoreElements()) {
       record = (Record) enu.nextElement();
       try {
         roleID = record.getValue(1).asString();
         role = new Role(roleID,
                 record.getValue(2).asString(""),record.getValue(3).asString(""),
                 this.getDomainName());
         // Roles are keyed by group id, so a repeated id keeps the last row read.
         roles.put(roleID,role);
       }
       catch (DataSetException ex) {
            ex.printStackTrace();
       }
      }
      // The new map is handed over in one setRoles call after all rows are read.
      this.setRoles(roles);
    }

    protected void initUsers(){

    }

    public void add() {return;};
    public void update(){return;};

    public void delete(){return;};
}
