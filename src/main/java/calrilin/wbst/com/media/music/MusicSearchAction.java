/*
 * Runs a name search over music content, chosen by the request parameter "type", and hands the
 * results to the page as request attributes. The "filetext" parameter is converted with
 * StringUtil.toLocal and matched with LIKE against one of three things: tree names, special names,
 * or file names. The matching id rows go in "list" and the chosen mode goes in "msg". When there
 * is at least one match, the tree id of the first hit, resolved through MusicAdapter, goes in
 * "gettreeid".
 */
package calrilin.wbst.com.media.music;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class MusicSearchAction extends BaseAction{

  public void setProperties() {
    setName("MusicSearchAction");
    setVersion("1.0");
    setAuthor("Sam Porter");
    setDate("2007/02/15");
    setDescription("多媒体搜索音乐");
    setCompany("Calrilin");
    setType("TPP_GENERAL");
  }

  public String getContentUrl(String layout) {
    return "";
  }

  public void defineOutPara() throws Exception { 
  }
  
  public void doAction() throws Exception{
    String type = request.getParameter("type");
    // A missing type becomes "" so the equalsIgnoreCase checks below cannot throw; an empty type
    // falls through to the final else.
    if((type)==null) type = "";

    String special = request.getParameter("special");
    if((special)==null) special = "";

    String name = StringUtil.toLocal(request.getParameter("filetext"));
    // Guards the converted text so the quote replacement and both attributes get "" instead of
    // null.
    if((name)==null) name= "";
    request.setAttribute("filetext",name);

    request.setAttribute("name",name);

    // single quotes doubled so the search text stays inside the SQL literal
    String likeName = StringUtil.replace(name, "'", "''");
    
    // Mode "type" matches the search text against tree names of trees whose wbapptype is 'music'
    // and whose specials belong to this owner.
    if(type.equalsIgnoreCase("type") && !type.equals("")){
        String strsql = "select wbmediaspecial.wbmediaspecialid from wbmediaspecial inner join wbtree on wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='music' and wbmediaspecial.owner =" + owner + " where  wbtree.wbname like '%" + likeName + "%'";
        Vector v = BasePeer.executeQuery(strsql);
        // Only the first returned row picks the tree id. If the first special id is 12, the tree
        // holding special 12 goes into "gettreeid".
        if (v != null && v.size() > 0) {
          Record r = (Record) v.get(0);
          MusicAdapter adaptor = new MusicAdapter(this.getDbName(), this.getOwner());
          String gettreeid = adaptor.getTreeIdBySpecialId(r.getValue(1).asString(""));
          request.setAttribute("gettreeid", gettreeid);
        }
        // The list attribute is set even when the query gave null or no rows, so the page must
        // check it before use.
        request.setAttribute("list",v);
        request.setAttribute("msg","type");
    }
    else if(type.equalsIgnoreCase("special") && !type.equals("")){
        String strsql = "select wbmediaspecial.wbmediaspecialid from wbmediaspecial inner join wbtree on wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='music' and wbmediaspecial.owner =" + owner + " where  wbmediaspecial.wbname like '%" + likeName + "%'";
        Vector v = BasePeer.executeQuery(strsql);
        request.setAttribute("list",v);
        request.setAttribute("msg","special");
        if (v != null && v.size() > 0) {
          Record r = (Record) v.get(0);
          MusicAdapter adaptor = new MusicAdapter(this.getDbName(), this.getOwner());
          String gettreeid = adaptor.getTreeIdBySpecialId(r.getValue(1).asString(""));
          request.setAttribute("gettreeid", gettreeid);
        }
    }
    else if(type.equalsIgnoreCase("filetext") && !type.equals("")) {
    	 // Mode "filetext" searches files of wbfiletype 3 owned by this owner, and maps the first
    	 // file id to its tree through getTreeIdByFileId.
    	 String strsql = "select wbmediafile.wbmediafileid from wbmediafile  inner join wbmediaspecial   on wbmediafile.wbmediaspecialid=wbmediaspecial.wbmediaspecialid and  wbmediafile.wbfiletype=3 and wbmediafile.owner =" + owner + " and wbmediafile.wbname like '%" + likeName +"%' ";
    	 Vector v = BasePeer.executeQuery(strsql);
    	 if (v != null && v.size() > 0) {
           Record r = (Record) v.get(0);
           MusicAdapter adaptor = new MusicAdapter(this.getDbName(), this.getOwner());
           String gettreeid = adaptor.getTreeIdByFileId(r.getValue(1).asString(""));
           request.setAttribute("gettreeid", gettreeid);
         }
         request.setAttribute("list",v);
         request.setAttribute("msg","filetext");
    }
    else{
    	// Unknown or missing type sets only an empty "msg"; neither "list" nor "gettreeid" is set.
    	request.setAttribute("msg","");
    }

  }
}
