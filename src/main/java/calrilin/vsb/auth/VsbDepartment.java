/*
 * A Department subclass that passes id, name and owner to its superclass; all its add, update,
 * delete, app-relation and init methods have empty bodies, so calling them changes nothing.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Department;

public class VsbDepartment extends Department {
    public VsbDepartment(String deptID, String deptName, String
                         owner) {
        super(deptID, deptName, owner);
    }

    public void add() {
    }

    public void update() {
    }

    public void delete() {
    }

    public void saveRelationWithApp(String appID) {
    }

    public void delRelationWithApp(String appID) {
    }

    public void initApps() {
    }

    public void initUsers() {
    }
}
