/*
 * Gathers layout metadata by fetching the layout page itself. initLayoutParser turns a path into a
 * full URL, adds "?_MODE_=PARSE_MODE", and getParameter reads the lines between "<![[[" and
 * "]]]>". A "props" line is a comma list for name, author, date, company, version, description and
 * an optional type. "fields" and "configs" lines are kept as raw text. matchAction works on its
 * own: it rebuilds the wbactionlayout rows for one layout from the actions whose output parameters
 * fit the layout's inputs.
 */
package calrilin.wbst.com;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

public class LayoutParser {

  PrintWriter out = null;
  private String state = "none";
  private String name = "none";
  private String version = "未设置";
  private String author = "未设置";
  private String date = "未设置";
  private String description = "未设置";
  private String company = "未设置";
  private String type = "TPP_GENERAL";
  private String layoutUrl = "未设置";
  /**
   * Six nulls by default, so if no props line is found the getters return null rather than the
   * placeholders.
   */
  private String[] props = new String[6];
  private String configs = null;
  private String fields = null;

  private String toFullUrl(HttpServletRequest request, String layouturl) throws
      Exception {
    if (request == null)
      return layouturl;
    if (layouturl.toLowerCase().startsWith("http://"))
      return layouturl;
    if (!(layouturl.startsWith("/")))
      throw new Exception(new StringBuffer().append("Can't found ").append(layouturl).toString());
    String servername = request.getServerName();
    int port = request.getServerPort();
    if (port == 80)
      return new StringBuffer().append("http://").append(servername).append(layouturl).toString();
    else
      return new StringBuffer().append("http://").append(servername).append(":").append(port).append(layouturl).toString();
  }

  //给版面分析使用
  void getParameter(String url) throws Exception {
    StringBuffer me = new StringBuffer("");
    URL midUrl = new URL(url);
    // The page is decoded with the charset from CalrilinResources.getLocal().
    BufferedReader in = new BufferedReader(
        new InputStreamReader(midUrl.openStream()
                              , CalrilinResources.getLocal()));
    String s = "";
    boolean start = false;

    while ( (s = in.readLine()) != null) {
      // The start marker is checked after this block, so the marker line itself is never parsed as
      // a setting.
      if (start) {
        if (s.startsWith("]]]>")) {
          break;
        }
        // The value is everything after the first '='; a line with no '=' gives "". Keys are
        // matched by prefix, so "propsX=..." also counts as props.
        int pos = s.indexOf("=");
        String value = "";
        if (pos != -1) {
          value = s.substring(pos + 1);
        }

        if (s.startsWith("props")) {
          // If stringToArray returns null, the previous props are kept.
          if (StringUtil.stringToArray(value, ',') != null) {
            props = StringUtil.stringToArray(value, ',');
          }
        }
        else if (s.startsWith("fields")) {
          fields = value;
        }
        else if (s.startsWith("configs")) {
          configs = value;
        }

      }

      if (s.trim().toLowerCase().equals("<![[[")) {
        start = true;
      }
    }

    in.close();

    // Positions are fixed. For example, "props=n,a,d,c,v,desc,TPP_CONTENT" sets type to
    // TPP_CONTENT, while a list with only six items leaves type as TPP_GENERAL.
    name = props[0];
    author = props[1];
    date = props[2];
    company = props[3];
    version = props[4];
    description = props[5];
    if (props.length < 7) {
      type = "TPP_GENERAL";
    }
    else {
      type = props[6];
    }
  }
/**
 * @param wblayouturl String
 * @param wbelementid String
 */
  public synchronized void matchAction(String wblayouturl, String wbelementid) {
    DBConnection dbcn = null;
    try {
      Criteria criteria = new Criteria("vsb");
      BasePeer.executeStatement(new StringBuffer().append("delete from wbactionlayout where wblayouturl='").append(StringUtil.replace(wblayouturl, "'", "''")).append("'").toString(), "vsb");
      Vector layoutRows;
      {
        layoutRows = BasePeer.executeQuery(new StringBuffer().append("select wbinpara from wblayout where wblayouturl='").append(StringUtil.replace(wblayouturl, "'", "''")).append("'").toString(), "vsb");
      }
      if (layoutRows.size() <= 0)
        return;
      Record r = ( (Record) layoutRows.elementAt(0));

      // The first column of the first row is split on commas into the layout's input names; a null
      // value is read as "".
      Vector wbinpara = StringUtil.stringToVector(r.getValue(1).asString(""), ",");

      criteria.addSelectColumn("wbaction.wbactionid");
      criteria.addSelectColumn("wbaction.wbactionname");
      criteria.addSelectColumn("wbaction.wbactionclass");
      // A non-numeric wbelementid throws NumberFormatException, which the outer catch logs.
      criteria.add("wbaction.wbelementid", Integer.parseInt(wbelementid), "=");
      Vector rs = BasePeer.doSelect(criteria);

      for (int i = 0; i < rs.size(); i++) {
        try {
          Record rcrd = ( (Record) rs.elementAt(i));
          // Index 3 is wbactionclass, following the order of the select columns above.
          String className = rcrd.getValue(3).asString();

          if(className.equals("calrilin.wbst.com.leaveword.infonews.InfoNews"))
              continue;

          // Each class needs a no-argument constructor. Failures are caught per row, so the other
          // actions are still matched.
          Action action = (Action) (Class.forName(className)).newInstance();

          // setProperties and defineOutPara run before getOutParameters is read, and a null result
          // is treated as an empty table.
          action.setProperties();
          action.defineOutPara();
          Hashtable outPara = action.getOutParameters();
          if (outPara == null) {
            outPara = new Hashtable();
          }
          if (ActionParser.actionOutMatchLayoutIn(wbinpara, outPara)) {
            criteria.clear();
            // The new row stores -1 for both ids and identifies the link only by class name and
            // layout URL.
            criteria.add("wbactionlayout.wblayoutid", -1);
            criteria.add("wbactionlayout.wbactionid", -1);
            criteria.add("wbactionlayout.wbactionclass",
                         className);
            criteria.add("wbactionlayout.wblayouturl",
                         wblayouturl);
            BasePeer.doInsert(criteria);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e) {
      Log.error(e.toString());
    }
  }

  /**
   * Returns true or throws. A FileNotFoundException and every other failure are rethrown with the
   * full URL in the message. layoutUrl changes only after a successful parse.
   */
  public boolean initLayoutParser(HttpServletRequest request, String layouturl) throws
      Exception {
    String url = "";
    try {
      url = toFullUrl(request, layouturl);
      getParameter(new StringBuffer().append(url).append("?_MODE_=PARSE_MODE").toString());
      layoutUrl = layouturl;
    }
    catch (FileNotFoundException e1) {
      throw new Exception( new StringBuffer().append("找不到路径:").append(url).toString());
    }
    catch (Exception e) {
      throw new Exception( new StringBuffer().append("系统出错:").append(url).append(":").append(e.toString()).toString());
    }
    return true;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  public String getAuthor() {
    return author;
  }

  public String getDate() {
    return date;
  }

  public String getDescription() {
    return description;

  }

  public String getCompany() {
    return company;
  }

  public String getType() {
    return type;
  }

  public String getInpara() {
    return fields;
  }

  public String getConfigs() {
    return configs;
  }

  /**
   * Maps TPP_GENERAL to 0, TPP_INTERACT to 1 and TPP_CONTENT to 2; any other type throws.
   */
  public int getIntType() throws Exception {
    if (type.equals("TPP_GENERAL")) {
      return 0;
    }
    else if (type.equals("TPP_INTERACT")) {
      return 1;
    }
    else if (type.equals("TPP_CONTENT")) {
      return 2;
    }
    else {
      throw new Exception(new StringBuffer().append("Can't find element type:").append(type).toString());
    }
  }

  public static void main(String[] args) {
    LayoutParser parser;
    try {
      parser = new LayoutParser();

    }
    catch (Exception e) {
    }
  }
}
