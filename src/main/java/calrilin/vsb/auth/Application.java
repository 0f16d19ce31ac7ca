/*
 * Routes authorization requests for the vsb2006 application to per-site objects. Sites are read
 * from the wbfirm table into a static map that every instance shares, keyed as "vsb2006:" plus the
 * firm id, and getSites reloads them whenever that map is empty. Each method that takes an owner
 * looks up its Site through getSite and passes the remaining arguments to the Site method of the
 * same name, so the owner string must match a loaded firm id. Most of these turn a failed lookup
 * into an IllegalArgumentException carrying the lookup message, while buildNode returns null and
 * the init methods return quietly.
 */
package calrilin.vsb.auth;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.auth.App;
import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.Department;
import calrilin.core.auth.DeptAuthority;
import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.DepartmentNotFoundException;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.RoleNotFoundException;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.auth.Node;
import calrilin.core.auth.UserNodeAuthority;
import calrilin.core.auth.background.BackgroundAuthorityManager;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;

public class Application extends App {



    /**
     * Taken from the manager's shared instance when the Application is built, and handed out
     * unchanged by getBaManager.
     */
    BackgroundAuthorityManager baManager = BackgroundAuthorityManager.
            getInstance();
    /**
     * Static, so every Application instance reads and replaces the same site map; setSites assigns
     * it through this, which still targets this static field.
     */
    static HashMap sites = new HashMap();
    private String emptyText = "";
    /**
     * Construction loads the sites right away, so a failed wbfirm query makes the constructor
     * throw.
     */
    public Application(String appName) throws Exception {
        super(appName);
        initSites();
    }

    /**
     * Builds a fresh map and publishes it through setSites only after every row has been read, so
     * readers never see a half-filled map from this method; a query failure is printed and then
     * reported as an Exception because vector stays null.
     */
    public void initSites() throws Exception{
        // This local map shadows the static field of the same name until setSites copies the
        // reference over.
        HashMap sites = new HashMap();
        Criteria criteria = new Criteria("vsb");
        Vector vector = null;
        String tableName = "wbfirm";
        // Only the firm id and the account are selected, so in each Record they sit at positions 1
        // and 2.
        criteria.addSelectColumn(tableName + ".wbfirmid");
        criteria.addSelectColumn(tableName + ".wbaccount");
        try {
            vector = BasePeer.doSelect(criteria);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Record record = null;
        Site site = null;
        if(vector==null)
                throw new Exception("初始化站点失败，可能数据库链接有错。");
        // Rows are walked in the order doSelect returned them; if two rows share a firm id, the
        // later one replaces the earlier one in the map.
        Enumeration enu = vector.elements();
        while(enu.hasMoreElements()){
            record = (Record) enu.nextElement();
            // A row whose values cannot be read is printed and skipped, and the loop carries on
            // with the next row.
            try {
            // Each Site is built with the application name, the firm id and the account, in that
            // order.
            site = new Site("vsb2006", record.getValue(1).asString(),record.getValue(2).asString());
            // The key pairs the application name with the firm id: firm id 12, for example, is
            // stored under "vsb2006:12", the same form getSite builds.
            sites.put("vsb2006:"+record.getValue(1).asString(),site);
            } catch (DataSetException ex) {
                ex.printStackTrace();
            }
        }

        this.setSites(sites);
    }


    public DeptAuthority buildDeptAuthority(String domainName, String appName,
                                            String deptID) {
        return null;
    }

    /**
     * Unlike the other owner-based methods, an unknown owner here is printed and answered with
     * null rather than an IllegalArgumentException, so callers must check for null.
     */
    public Node buildNode(String nodeID, String nodeType, String owner) {
      Site site=null;
      try {
      site=getSite(owner);
      }
      catch(Exception ex) {
       ex.printStackTrace();
       return null;
      }
      return site.buildNode(nodeID,nodeType);
    }

    public Node buildNode(String nodeID, String nodeType) {return null;
    }

    public calrilin.core.auth.PersonalAuthority buildPersonalAuthority(String
            domainName, String appName, String userID, String owner) {
      Site site=null;
      try {
      site=getSite(owner);
      }
      catch(Exception ex) {
       throw new IllegalArgumentException(ex.getMessage());
      }
      // The application name handed to the site carries the owner as a suffix: appName "vsb2006"
      // and owner "12" become "vsb2006:12". buildRoleAuthority does the same.
      return site.buildPersonalAuthority(domainName,appName+":"+owner,userID);
    }

    public calrilin.core.auth.PersonalAuthority buildPersonalAuthority(String
            domainName,
            String appName, String userID) {
        return null;
    }

    public calrilin.core.auth.RoleAuthority buildRoleAuthority(String domainName,
            String appName, String roleID, String owner) {
      Site site =null;
      try {
      site = getSite(owner);
      }
      catch(Exception ex) {
       throw new IllegalArgumentException(ex.getMessage());
      }
        return site.buildRoleAuthority(domainName,appName+":"+owner,roleID);
    }

    public calrilin.core.auth.RoleAuthority buildRoleAuthority(String domainName,
            String appName, String roleID) {
        return null;
    }





    /**
     * An unknown owner is ignored silently here and in initRoles, so nothing is loaded and no
     * error reaches the caller.
     */
    protected void initDepartments(String owner) {
    	  Site site =null;
    	  try {
       site = getSite(owner);
    	  }
    	  catch(Exception ex) {
    	     return;
    	  }
    	   site.initDepartments();
    }

    protected void initDepartments() {

    }



    protected void initRoles(String owner) {
    	 Site site =null;
   	  try {
      site=getSite(owner);
   	  }
   	  catch(Exception ex) {
   	     return;
   	  }
   	  site.initRoles();
    }


    protected void initRoles() {
      return;
    }


    protected void initRootNode() {

    }

    /**
     * Resolves an owner id to its Site through getSites, which may first reload the map from the
     * database; an id with no entry ends in a checked Exception whose message includes the siteID.
     */
    public Site getSite(String siteID) throws Exception{
        String name = "vsb2006:"+siteID;
        if(!this.getSites().containsKey(name))
                        throw new Exception("没有找到指定的站点。siteID = "+siteID);
        else
                return (Site) this.getSites().get(name);

    }

    public BackgroundAuthorityManager getBaManager() {
        return this.baManager;
    }

    // Loads the sites from the database on first access.
    public HashMap getSites() {
            // The reload runs whenever the map is empty, not only on first access, so a site table
            // that yields no rows is queried again on every call; a failed reload is printed, and
            // the current map, possibly empty, is returned.
            if(sites.size()==0){
                    try{
                        this.initSites();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

            }
    return this.sites;
    }
    /**
     * Adds the site under "vsb2006:" plus its site id only when that key is free, so an existing
     * entry is kept and a duplicate is dropped without notice.
     */
    public void setSite(Site site) {
        HashMap sites = this.getSites();
        String name = "vsb2006:"+site.getSiteID();
        if(!sites.containsKey(name))
        sites.put(name,site);
    }

    public void setSites(HashMap sites) {
        this.sites=sites;
    }

    public void addNode(Node node, String owner) {
    	Site site =null;
    	  try {
      site=getSite(owner);
    	  }
    	  catch(Exception ex) {
    	     throw new IllegalArgumentException(ex.getMessage());
    	  }
         site.addNode(node);
    }

    public void addNode(Node node) {
        return;
    }

    public void delNode(Node node, String owner) {
    	Site site =null;
  	  try {
      site=getSite(owner);
  	  }
  	  catch(Exception ex) {
  	     throw new IllegalArgumentException(ex.getMessage());
  	  }
       site.delNode(node);
    }

    public void delNode(Node node) {
        return;
    }

    public String getAppName() {
        return this.appName;
  }

    public String getCurrentDomain() throws NullPointerException{
        return this.currentDomain;
    }

     public HashMap getSiteDepartments(String owner) {
    	Site site = null;
        try {
            site = getSite(owner);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        return site.getDepartments();
  }

    public HashMap getDepartments() {
        return null;
    }

    public DeptAuthority getDeptAuthority(String deptID, String owner) throws
            DepartmentNotFoundException {
    	Site site = null;
        try {
            site = getSite(owner);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        return site.getDeptAuthority(deptID);
    }

    public DeptAuthority getDeptAuthority(String deptID) throws
            DepartmentNotFoundException {
        return null;
    }

    public Node getNode(String nodeID, String nodeType, String owner) {
     Site site = null;
     try {
       site=getSite(owner);
     }
   	  catch(Exception ex) {
   	      throw new IllegalArgumentException(ex.getMessage());
   	  }
   	   return site.getNode(nodeID,nodeType);
    }
    public Node getNode(String nodeID, String nodeType) {return null;
  }

    public calrilin.core.auth.PersonalAuthority getPersonalAuthority(String userID, String owner) {
      Site site = null;
      try {
      site = getSite(owner);
      }
      catch(Exception ex) {
          throw new IllegalArgumentException(ex.getMessage());
      }
       return site.getPersonalAuthority(userID);
    }

    public calrilin.core.auth.RoleAuthority getRoleAuthority(String roleID, String owner) {
    	Site site = null;
    	try {
    	site = getSite(owner);
    	}
    	catch (Exception ex) {
    	   throw new IllegalArgumentException(ex.getMessage());
    	}
        return site.getRoleAuthority(roleID);
    }

    public HashMap getRoles(String domainName, String owner) {

    	Site site = null;
    	try {
    	site = getSite(owner);
    	}
    	catch (Exception ex) {
    	    throw new IllegalArgumentException(ex.getMessage());
    	}
         return site.getRoles(domainName);
    }

    public UserNodeAuthority getUserAuthority(String userID, String nodeID, String
        nodeType, String owner) {
    	 Site site = null;
    	 try {
    	 site = getSite(owner);
    	 }
    	 catch (Exception ex) {
    	     throw new IllegalArgumentException(ex.getMessage());
    	 }
         return site.getUserAuthority(userID,nodeID,nodeType);
    }

    /**
     * The registration and removal methods from here on follow one pattern: the checked exceptions
     * they declare can reach the caller only from the Site call, since a lookup failure is
     * rethrown as an unchecked IllegalArgumentException.
     */
    public void regDeptarment(Department dept, String owner) throws
            RepeatObjectException {
    	  Site site = null;
    	  try {
    	  site = getSite(owner);
    	  }
    	  catch (Exception ex) {
    	     throw new IllegalArgumentException(ex.getMessage());
    	  }
           site.regDeptarment(dept);
    }

    public void regRole(calrilin.core.auth.Role role, String owner) throws
            RoleNotFoundException,
            RepeatObjectException {
    	 Site site = null;
    	 try {
    	   site = getSite(owner);
    	 }
    	 catch (Exception ex) {
    	   throw new IllegalArgumentException(ex.getMessage());
    	 }
         site.regRole(role);
    }

    public void regUserToDept(calrilin.core.auth.User user, Department dept, String
            owner) throws
            RepeatObjectException,
            ApplicationNotFoundException, DomainNotFoundException {
       Site site = null;
       try {
       site = getSite(owner);
       }
       catch (Exception ex) {
          throw new IllegalArgumentException(ex.getMessage());
       }
       site.regUserToDept(user,dept);
    }

    public void regUserToRole(calrilin.core.auth.User user, calrilin.core.auth.Role role,
                              String owner) throws
            RepeatObjectException, DomainNotFoundException,
            ApplicationNotFoundException {
        Site site = null;
        try {
        site = getSite(owner);
        }
        catch (Exception ex) {
           throw new IllegalArgumentException(ex.getMessage());
        }
        site.regUserToRole(user,role);
    }


    public void registerToDomain(calrilin.core.auth.Domain domain, String owner) throws
            RepeatObjectException {
    	Site site = null;
    	 try {
    	    site = getSite(owner);
    	 }
    	 catch (Exception ex) {
    	    throw new IllegalArgumentException(ex.getMessage());
    	 }
        site.registerToDomain(domain);
    }

    public void unregDeptarment(Department dept, String owner) throws
            DepartmentNotFoundException {
    	Site site = null;
    	 try {
    	     site = getSite(owner);
    	 }
    	 catch (Exception ex) {
    	     throw new IllegalArgumentException(ex.getMessage());
    	 }
         site.unregDeptarment(dept);
    }

    public void unregRole(calrilin.core.auth.Role role, String owner) throws
            RoleNotFoundException {
    	Site site = null;
    	 try {
    	site = getSite(owner);
    	 }
    	 catch (Exception ex) {
    	    throw new IllegalArgumentException(ex.getMessage());
    	 }
           site.unregRole(role);
    }

    public void unregUserFromDept(calrilin.core.auth.User user, Department dept,
                                  String owner) throws UserNotFoundException {
    	Site site = null;
    	try {
    	 site = getSite(owner);
    	}
    	catch (Exception ex) {
    	   throw new IllegalArgumentException(ex.getMessage());
    	}
          site.unregUserFromDept(user,dept);
    }

    public void unregUserFromRole(calrilin.core.auth.User user, calrilin.core.auth.Role
            role, String owner) throws UserNotFoundException {
        Site site = null;
        try {
            site = getSite(owner);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        site.unregUserFromRole(user,role);
    }


    public void unregisterFromDomain(String domainName, String owner) {
    	Site site = null;
    	try {
       site = getSite(owner);
    	}
    	catch (Exception ex) {
    	  throw new IllegalArgumentException(ex.getMessage());
    	}
          site.unregisterFromDomain(domainName);
    }

    /**
     * The authList value reaches the site unchanged; updatePermittedAuthority below takes the same
     * path, and an owner that is not loaded stops either method before the site is touched.
     */
    public void updateForbiddenAuthority(BaseAuthority authority, Node node,
                                         int authList, String owner) throws
            AuthorityNotFoundException {
        Site site = null;
        try {
            site = getSite(owner);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        site.updateForbiddenAuthority(authority,node,authList);
    }

    public void updateNode(Node node, String owner) {
    	Site site = null;
    	try {
    	 site = getSite(owner);
    	}
    	catch (Exception ex) {
    	   throw new IllegalArgumentException(ex.getMessage());
    	}
        site.updateNode(node);
    }

    public void updatePermittedAuthority(BaseAuthority authority, Node node,
                                         int authList, String owner) throws
            AuthorityNotFoundException {
        Site site = null;
        try {
            site = getSite(owner);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        site.updatePermittedAuthority(authority,node,authList);
    }


    /**
     * Returns the owner's Site answer for this node, user and action; an unknown owner raises
     * IllegalArgumentException rather than yielding false.
     */
    public boolean validate(String nodeID, String nodeType, String userID, int action,
                         String owner) {
        Site site = null;
        try {
            site = getSite(owner);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        return site.validate(nodeID,nodeType,userID,action);
    }



}
