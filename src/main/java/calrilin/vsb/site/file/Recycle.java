/*
 * Supplies the recycle-bin branch of a lazily expanded navigation tree, where each node id starts
 * with a five-character type prefix that hasSon and setSon dispatch on. The chain runs from RECY:
 * (added by addRootNode) to ELFD:unuse, then one ELFD node per wbelement row, then one per
 * wbviewtype of that element, and finally ELMT leaves for owner views that no page in wbpageview
 * uses. Each level's id is its parent's id plus '|' segments, so deeper levels read their query
 * keys back out of the id.
 */
package calrilin.vsb.site.file;

import java.util.Vector;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.DebugInit;

public class Recycle extends ActiveTree {

  public Recycle() {
  }

  //*************************************************************************

  String dbname = "vsb";
  /**
   * Until init or setOwner runs, the final query matches only rows whose owner is the empty
   * string.
   */
  String owner = "";

  /**
   * Owner feeds both owner filters of the view query; dbname selects the database for that query
   * only, while the element, view type and action layout lookups always go to vsb.
   */
  public void init(String owner, String dbname) {
    this.owner = owner;
    this.dbname = dbname;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void setDbname(String dbname) {
    this.dbname = dbname;
  }

//***************************************************************************

  public boolean hasSon(String father) {
    // A father shorter than five characters throws here. RECY and every ELFD node report children,
    // so each folder shows an expander even when setSon later adds nothing.
    String type = father.substring(0, 5);
    String path = father.substring(5);
    if (type.equals("RECY:")) {
      return true;
    } else if (type.equals("ELFD:") && path.equals("unuse")) {
      return true;
    } else if (type.equals("ELFD:")) {
      return true;
    } else if (type.equals("ELMT:")) {
      return false;
    }
    return false;
  }

  public void setSon(String father) {
    String type = father.substring(0, 5);
    String path = father.substring(5);
    if (type.equals("RECY:")) {
      addNode("ELFD:unuse", "组件", "javascript:go('elementfolder', 'position=ELFD:unuse')", "",
              "/system/images/icons/elementfolder.gif",
              "title=\"未被页面使用的组件\" onclick=\"hidemenu();\" chinese=\"\" english=\"\" oncontextmenu=\"showmenu('elementfolder', 'ELFD:unuse',true);return false;\"");
    } else if (type.equals("ELFD:") && path.equals("unuse")) {
      try {
        Vector v = BasePeer.executeQuery("select wbelementname, wbtypename from wbelement order by wbelementid asc", "vsb");
        for (int i = 0; i < v.size(); i++) {
          Record r = (Record) v.elementAt(i);
          // Example: element N of type T gets ELFD:unuse|T|N, a path of three segments that sends
          // its expansion to the view type branch.
          String id = father + "|" + r.getValue("wbtypename").asString() + "|" + r.getValue("wbelementname").asString();
          addNode(id, r.getValue("wbelementname").asString(), "",
                  "", "/system/images/icons/elementfolder.gif",
                  " onclick=\"hidemenu();\" oncontextmenu=\"showmenu('elementfolder', 'position=" + id + "',true);return false;\"");
        }
      } catch (Exception e) {
      }
    } else if (type.equals("ELFD:")) {
      // The segment count picks the level: unuse|T|N expands to view types, while a view type id
      // such as unuse|T|N|VT|VD has five segments and falls to the else branch, where strs[3] is
      // VT.
      String[] strs = StringUtil.stringToArray(path, '|');
      if (strs.length == 3) {
        try {
          // strs[1] is the second id segment, the wbtypename value placed there at element level;
          // quotes are doubled before it goes into the literal.
          Vector v = BasePeer.executeQuery("select wbviewtypename, wbviewtypedesc, wbelementname from wbviewtype where wbelementname='" + strs[1].replace("'", "''") + "' order by wbviewtypeid asc", "vsb");
          for (int i = 0; i < v.size(); i++) {
            Record r = (Record) v.elementAt(i);
            String id = father + "|" + r.getValue("wbviewtypename").asString() + "|" + r.getValue("wbviewtypedesc").asString();
            addNode(id, r.getValue("wbviewtypedesc").asString(), "javascript:go('elementfolder', 'position=" + id + "')",
                    "", "/system/images/icons/elementfolder.gif",
                    " onclick=\"hidemenu();\" oncontextmenu=\"showmenu('elementfolder', 'position=" + id + "',true);return false;\"");
          }
        } catch (Exception e) {
        }
      } else {
        try {
          StringBuffer str = new StringBuffer();
          // Any segment count other than three lands here, so a path with fewer than four segments
          // throws inside the try and is only printed.
          Vector v = BasePeer.executeQuery("select wbactionclass, wblayouturl from wbactionlayout where wbviewname='" + strs[3].replace("'", "''") + "'", "vsb");

          str.append("select wbviewid,wbviewname,wbcontype from wbview where owner='").append(owner.replace("'", "''")).append("' and (");

          // Each action class and layout pair of the view type becomes one OR term, so a view
          // matches when it shares any pair.
          for (int i = 0; i < v.size(); i++) {
            Record r = (Record) v.elementAt(i);
            if (i != 0) {
              str.append(" or ");
            }
            str.append("(wbactionclass='").append(r.getValue("wbactionclass").asString().replace("'", "''")).append("' and wblayouturl='").append(r.getValue("wblayouturl").asString().replace("'", "''")).append("')");
          }
          // 只取未被任何页面使用的组件
          str.append(") and wbviewid not in (select wbviewid from wbpageview where owner='").append(owner.replace("'", "''"))
                  .append("') order by wbcontype asc, wbviewid desc");

          v = BasePeer.executeQuery(str.toString(), dbname);
          for (int i = 0; i < v.size(); i++) {
            Record r = (Record) v.elementAt(i);
            // An empty contype picks the plain element icon and any other value the content
            // element icon; the same value is written to the node's contype attribute.
            String contype = r.getValue(3).asString("");
            String imgpath = contype.equals("") ? "/system/site/icons/element18.gif" : "/system/site/icons/contentelement.gif";
            String id = "ELMT:" + r.getValue("wbviewid").asString();
            // The icon argument carries drag handlers and view data as extra attributes: it closes
            // the image path's quote itself and ends with element_name's value left open, so it
            // only forms valid markup inside a double-quoted attribute. The link and menu pass
            // id*father so the handler knows the element's folder.
            addNode(id, StringUtil.escapeHTMLTags(r.getValue("wbviewname").asString()),
                    "javascript:go('element', 'position=" + id + "*" + father + "')", "",
                    imgpath + "\" style=\"cursor:move\" onmousedown=\"view_onmousedown(this);\" ondragstart=\"view_ondragstart(this);\" ondragend=\"view_ondragend(this);\" viewid=\"" + r.getValue("wbviewid").asString() + "\" contype=\"" + contype + "\" element_name=\"" + StringUtil.escapeForValue(r.getValue("wbviewname").asString()) + "",
                    " onclick=\"hidemenu();\" oncontextmenu=\"showmenu('element', 'position=" + id + "*" + father + "',true);return false;\"");
          }
          if (v.size() == 0) {
            // A unique id keeps this placeholder from clashing with real ELMT ids or with a
            // placeholder under another folder.
            addNode("ELMT:" + GenerateUniqueId.getIdentifier(), "无页面组件", "", "", "/system/site/icons/txt.gif", "");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  //***************************************************************************

  public void addRootNode(Object rootid) {
    addNode("RECY:", "回收站", "javascript:go('recycle', 'position=RECY:')", "",
            "/system/images/new/recycle.gif",
            "title=\"回收站\" onclick=\"hidemenu();\" chinese=\"\" english=\"\" oncontextmenu=\"showmenu('recycle', 'position=RECY:', true);return false;\"");
  }

  //***************************************************************************
  // 测试本类时的main函数

  public static void main(String[] args) {
    DebugInit.init();
    new Recycle();
  }

}
