/*
 * Serves a survey view's answers and, when the request is a vote, checks and records that vote
 * before listing. doAction and mutilsearchAction both read the optional datelimit and look
 * parameters. Under a class-wide lock they consult the shared static visit table through
 * hasDevotePurview, and on success recordVotes stores the chosen answers and bumps their counts.
 * They then run a joined select and emit each result value as a cell named by its position in
 * columns, followed by the row count and viewid. defineOutPara must run before either action, or
 * columns is null and the action yields zero rows.
 */
package calrilin.wbst.com.research;

import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class UserAssignDetail extends BaseAction {

  /**
   * Output names in position order: result column j is emitted under columns[j-1]. Null until
   * defineOutPara runs.
   */
  String[] columns = null;

  // Remembers when each visitor last voted, used to limit repeated votes.
  private static Hashtable visitTimes;
  /**
   * Age in days after which a recorded visit stops blocking a new vote. The datelimit parameter
   * can change it per instance, but never below 1.
   */
  private int dateLimitDays = 1;

  /**
   * 设置构建器基本属性。
   */
  public void setProperties() {
    setName("ViewInfo");
    setVersion("1.0");
    setAuthor("Sample Author");
    setDate("2000/3/5");
    setDescription("调查显示");
    setCompany("Example Co");
  }

  /**
   * 定义输入参数
   */
  public void defineInPara() throws Exception {
  }

  /**
   * 定义输出参数
   */
  public void defineOutPara() throws Exception {
    columns = new String[]{"wbsearchthemeid", "wbtheme",
                          "wbsearchanswerid", "wbselstyle",
                          "wbanswer", "wbnum", "haspurview",
                          "mtype", "mcontent"};
    addOutPara("wbsearchthemeid", Types.INTEGER);
    addOutPara("wbtheme", Types.VARCHAR);
    addOutPara("wbsearchanswerid", Types.INTEGER);
    addOutPara("wbselstyle", Types.INTEGER);
    addOutPara("wbanswer", Types.INTEGER);
    addOutPara("wbnum", Types.INTEGER);
    addOutPara("haspurview", Types.VARCHAR);
    addOutPara("mtype", Types.VARCHAR);
    addOutPara("mcontent", Types.VARCHAR);
  }

  /**
   *  Determine whether this visitor has no entry in the in-memory visit table.
   */
  private boolean isNotRecorded() throws Exception {
    // Purging first means an entry older than the limit counts as not recorded.
    purgeExpired();
    String key = visitKey();

    if (visitTimes == null) {
      // never record all.
      return true;
    }

    // here, can find a matching for key.
    return !(visitTimes.containsKey(key));

  }

  /**
   * 创建数据库请求条件
   * @return Criteria
   */
  private Criteria buildAnswerCriteria() throws Exception {
    Criteria criteria = new Criteria(this.dbname);
    criteria.addSelectColumn("wbsearchtheme.wbsearchthemeid");
    criteria.addSelectColumn("wbsearchtheme.wbtheme");
    criteria.addSelectColumn("wbsearchanswer.wbsearchanswerid");
    criteria.addSelectColumn("wbsearchtheme.wbselstyle");
    criteria.addSelectColumn("wbsearchanswer.wbanswer");
    criteria.addSelectColumn("wbsearchanswer.wbnum");
    criteria.addJoin("wbsearchtheme.wbsearchthemeid",
                     "wbsearchanswer.wbsearchthemeid");
    // viewid must be numeric. Otherwise parseInt throws and the calling action catches it and
    // reports zero rows.
    criteria.add("wbsearchtheme.wbviewid", Integer.parseInt(viewid), "=");
    criteria.addOrderByColumn("wbsearchanswer.wbsearchanswerid asc");
    return criteria;
  }

  /**
   * Builds the answer query including the search type and theme content.
   */
  private Criteria buildMutilCriteria() throws Exception {
    Criteria criteria = new Criteria(this.dbname);
    criteria.addSelectColumn("wbsearchtheme.wbsearchthemeid");
    criteria.addSelectColumn("wbsearchtheme.wbtheme");
    criteria.addSelectColumn("wbsearchanswer.wbsearchanswerid");
    criteria.addSelectColumn("wbsearchtheme.wbselstyle");
    criteria.addSelectColumn("wbsearchanswer.wbanswer");
    criteria.addSelectColumn("wbsearchanswer.wbnum");
    criteria.addSelectColumn("wbsearchtype.mtype");
    criteria.addSelectColumn("wbsearchtheme.mcontent");
    criteria.addJoin("wbsearchtheme.wbsearchthemeid",
                     "wbsearchanswer.wbsearchthemeid");
    criteria.addJoin("wbsearchtheme.wbsearchtypeid",
                     "wbsearchtype.wbsearchtypeid");
    // Joining wbviewsearch and filtering both tables on viewid keeps only themes of this view that
    // are also linked to it there.
    criteria.addJoin("wbsearchtheme.wbsearchthemeid",
                     "wbviewsearch.wbsearchthemeid");
    criteria.add("wbsearchtheme.wbviewid", Integer.parseInt(viewid), "=");
    criteria.add("wbviewsearch.wbviewid", Integer.parseInt(viewid), "=");
    criteria.addOrderByColumn("wbsearchanswer.wbsearchanswerid ");
    return criteria;
  }

  /**
   * 动作的初始化工作
   */
  public boolean initAction(String owner, String viewid,
                            String wbelementid) {
    this.owner = owner;
    this.viewid = viewid;
    // A null or empty viewid refuses the action. The later parseInt calls still fail on a
    // non-numeric value.
    if (viewid == null || viewid.equals("")) {
      return false;
    }
    return true;
  }

  /**
   *  Purge the Hashtable which store visitTime event.
   */
  private void purgeExpired() {

    if (visitTimes == null) {
      return;
    }

    Enumeration keys = visitTimes.keys();

    // The cutoff is now minus dateLimitDays. For example, with 1 day at 11:00, any visit stamped
    // before 11:00 yesterday is removed.
    Calendar calendar = new GregorianCalendar();
    calendar.add(Calendar.DATE, -1 * dateLimitDays);
    Date dateLimit = calendar.getTime();

    while (keys.hasMoreElements()) {

      String key = (String) keys.nextElement();
      Date date = (Date) visitTimes.get(key);

      if (date == null) {
        visitTimes.remove(key);
        continue;
      }

      if (date.before(dateLimit)) {
        visitTimes.remove(key);
      }
    }
  }

  /**
   *   Returns the first theme id of the view, or the request's theme id if none is found.
   */
  private String getFirstThemeId()throws Exception{
    List list=new List();
    String sql="select wbsearchthemeid from wbsearchtheme where wbviewid="+Integer.parseInt(viewid.trim());
    list.executeStatement(sql, dbname);
    String themeid="";
    // When the view has no themes, the request's wbsearchthemeid is returned instead, which may
    // itself be null.
    if(list.Nums<=0){
      themeid=this.request.getParameter("wbsearchthemeid");
    }
    else{
      themeid=list.getValue(0,0);
    }
    return themeid;
  }

  /**
   *   Caculate the key for visitTime
   */
  private String visitKey()throws Exception{
    String RemoteIp = request.getRemoteAddr();
    String searchid=this.viewid;
    if(searchid==null) searchid="";
    String key = RemoteIp+"*"+owner+"*"+searchid;
    return key;
  }

  /**
   *   return true where the visitor has no unexpired entry in memory,
   */
  public boolean hasDevotePurview() throws Exception {

    // Purging before the lookup means a visit older than the limit is already gone and takes the
    // null-date path below.
    purgeExpired();
    String key = visitKey();

    // The table is created lazily on the first vote. The shown callers hold the class lock, so two
    // instances cannot both create it.
    if (visitTimes == null) {
      // never record all.
      visitTimes = new Hashtable();
      visitTimes.put(key, new Date());
      return true;
    }

    Date date = (Date) visitTimes.get(key);

    if (date == null) {
      visitTimes.put(key, new Date());
      return true;
    }

    // This repeats the purge cutoff, so after purgeExpired an entry that is still present is
    // normally within the limit and is refused.
    Calendar calendar = new GregorianCalendar();
    calendar.add(Calendar.DATE, -1 * dateLimitDays);
    Date dateLimit = calendar.getTime();

    if (date.before(dateLimit)) {
      visitTimes.put(key, new Date());
      return true;
    }

    // A refused visit leaves the stored time unchanged, so the blocking window counts from the
    // last accepted vote.
    return false;

  }

  /**
   * Stores one wbsearchinfo row for each chosen answer.
   */
  public void searchInfo(String[] answerid, String wbvip) {
    Criteria cr;
    if (answerid != null) {
      // Each answer is inserted separately. A failed insert is printed and the loop goes on with
      // the next answer.
      for (int i = 0; (answerid != null && i < answerid.length); i++) {
        cr = new Criteria(this.dbname);
        cr.add("wbsearchinfo.wbsearchanswerid", answerid[i]);
        cr.add("wbsearchinfo.wbip", wbvip);
        cr.add("wbsearchinfo.wbdate", new Date());
        cr.add("wbsearchinfo.owner", this.owner);
        try {
          BasePeer.doInsert(cr);
        }

        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   *    Records the answers the visitor chose and increments their counts.
   */
  private void recordVotes() {
    String[] wbsearchanswerid = this.request.getParameterValues(
        "wbsearchanswerid");
    String sqlstr = null;
    String Ip = this.request.getRemoteAddr();

    // Detail rows are written first. If an id is not a number, Long.parseLong below throws, the
    // remaining count updates are skipped, and earlier increments stay.
    this.searchInfo(wbsearchanswerid, Ip);

    try {
      if (wbsearchanswerid != null) {
        for (int i = 0; i < wbsearchanswerid.length; i++) {
          sqlstr = "update wbsearchanswer ";
          sqlstr = sqlstr + " set wbnum=wbnum+1 ";
          sqlstr = sqlstr + " where wbsearchanswerid=" + Long.parseLong(wbsearchanswerid[i].trim());
          BasePeer.executeStatement(sqlstr, dbname);
        }
      }
    }
    catch (Exception e) {
      Log.error("error found in dealVote:" + e.toString());
    }
  }

  public void searchresultAction() {
	// Delegates to doAction, which uses the answer query without type or theme content.
	doAction();
	
  }

  public void mutilsearchAction() {
    try {
      boolean haspur = true;
      String temp = this.request.getParameter("datelimit");
      if (temp != null && temp.trim().length() > 0) {

        // The previous value is restored when datelimit is below 1 or not a number. For example,
        // "3" sets 3 days and "0" keeps 1.
        int t_dates = this.dateLimitDays;
        try {
          this.dateLimitDays = Integer.parseInt(temp);
          if (this.dateLimitDays < 1) this.dateLimitDays = t_dates;

        }
        catch (Exception e) {
          this.dateLimitDays = t_dates;
          e.printStackTrace();
        }

      }

      String look = this.request.getParameter("look");

      // visitTimes is static, so the check and the put must not interleave across instances. The
      // class lock serialises the whole check-and-record step.
      synchronized (UserAssignDetail.class) {

        // Only look=false is a vote. Any other value, or no value, just displays, and haspurview
        // stays true.
        if (look != null && look.equals("false")) {
          haspur = this.hasDevotePurview();
          if (haspur) {
            recordVotes();
          }
        }

        addCell("haspurview", new Boolean(haspur));
      }

      Criteria criteria = buildMutilCriteria();
      Vector rs = BasePeer.doSelect(criteria);
      int i = 0;
      for (i = 0; i < rs.size(); i++) {
        Record rcrd = (Record) rs.elementAt(i);
        // Cells are matched to names by column position, so the select order decides which name
        // each value gets.
        for (int j = 1; j <= rcrd.size(); j++) {
          String name = columns[j - 1];
          String value = rcrd.getValue(j).asString();
          addCell(name,value);
        }
      }
      // Here i equals rs.size(), the number of rows emitted.
      setRowCount(i);
      addCell("viewid", viewid);
    }
    catch (Exception e) {
      // Any failure, including a bad viewid, reports zero rows. By then haspurview may already be
      // added and votes already recorded.
      setRowCount(0);
      Log.error("mutilsearchAction doAction error, " + e.toString());
      e.printStackTrace();
    }

  }

  /**
   * 执行动作内容
   */
  public void doAction() {

    try {
      boolean haspur = true;

      String temp = this.request.getParameter("datelimit");
      String look = this.request.getParameter("look");

      if (temp != null && temp.trim().length() > 0) {

        int t_dates = this.dateLimitDays;
        try {
          this.dateLimitDays = Integer.parseInt(temp);
          if (this.dateLimitDays < 1) this.dateLimitDays = t_dates;

        }
        catch (Exception e) {
          // just can ignore.
          this.dateLimitDays = t_dates;
        }

      }

      synchronized (UserAssignDetail.class) {

        if (look != null && look.equals("false")) {
          haspur = this.hasDevotePurview();
          if (haspur) {
            recordVotes();
          }
        }

        addCell("haspurview", new Boolean(haspur));
      }

      // This query has no type or wbviewsearch join, so it returns six columns and only the first
      // six names in columns are filled.
      Criteria criteria = buildAnswerCriteria();
      Vector rs = BasePeer.doSelect(criteria);
      int i = 0;
      for (i = 0; i < rs.size(); i++) {
        Record rcrd = (Record) rs.elementAt(i);
        for (int j = 1; j <= rcrd.size(); j++) {
          String name = columns[j - 1];
          String value = rcrd.getValue(j).asString();
          addCell(name,value);
        }
      }
      setRowCount(i);
      addCell("viewid", viewid);
    }
    catch (Exception e) {
      setRowCount(0);
      // Unlike mutilsearchAction, the failure is only logged, without a stack trace.
      Log.error("ViewInfo doAction error, " + e.toString());
    }

  }

}
