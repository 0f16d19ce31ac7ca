/*
 * Exports government news rows to XML, swapping site-local values for portable ones: owner becomes
 * the site's owner name and wbnewsid becomes the news uuid, the reverse of what GovNewsConverter
 * does on import. All other fields pass through.
 */
package calrilin.vsb.news;

import calrilin.core.db.query.Record;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.services.data.Firm;

public class GovNewsToXml extends DatabaseToXml{
  String owner = "";
  TreeManager treeManager = null;
  public GovNewsToXml(String owner){
    this.owner= owner;
    treeManager = Manager.getInstance().getTreeManager(owner);
  }

  public String changeValue(Record rcrd,String field,String value){
    if(field.equalsIgnoreCase("owner")){
      return Firm.getInstance().getOwnerName(owner);
    }
    if(field.equalsIgnoreCase("wbnewsid")){
      // If the uuid lookup throws, the stack trace is printed and null is returned as the field
      // value.
      try{
      return WbnewsDAO.getUUIDById(owner,value,Firm.getInstance().getDbName(owner));
      }catch(Exception ex){
        ex.printStackTrace();
        return null;
      }
    }
    return value;
  }
}
