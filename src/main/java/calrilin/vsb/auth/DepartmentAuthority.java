/*
 * Department authority type that hands its department id, domain name and application name to the
 * DeptAuthority parent; its add, update, init and delete overrides return without storing or
 * reading anything.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Authority;
import calrilin.core.auth.DeptAuthority;

public class DepartmentAuthority extends DeptAuthority {
    public DepartmentAuthority(String deptID,String domainName,String appName) {
            super(deptID, domainName, appName);

    }
    public void addAuth(Authority auth){return;}
    public DepartmentAuthority(){

    }

    public void updateForbiddenAuth(String nodeID,String nodeType,int authList){
        return;
    }

    public void updatePermittedAuth(String nodeID,String nodeType,int authList){
        return;
    }

    public void initAuthority(){
        return;
    }
    public void deleteAuthority(Authority auth){
      return;
    }

}
