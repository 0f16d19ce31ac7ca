/*
 * Moves and copies wburl link rows to a target that is either a column (tree id plus content id)
 * or a view id, using the HTTP session as a clipboard that lasts across requests. init must run
 * first: it picks the mode, makes only that mode's ids live, saves the mode in the session and
 * loads the clipboard. doAction then acts on actiontype: save updates weights, urlcopy, urlcut and
 * urlcutall record a selection, and a later urlpaste applies paste, cut or cutAll to the current
 * target. Every query also filters on owner.
 */
package calrilin.vsb.site.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.entity.Wburl;
import calrilin.vsb.util.Note;

/**
 * 分为: 列
 *       视图
 * 管理不同的链接的交换区
 */
public class UrlManager{
  /**
   * Ids of the inactive mode stay "-1", so paste and cut write -1 into those columns of the row.
   */
  String contentId = "-1";
  String treeId = "-1";
  String viewId = "-1";
  String oldViewId = "-1";
  String oldContentId = "-1";
  String dbName = "";
  String owner = "";
  Adapter adapter = null;
  
  public final static String COLUMN_WAY  = "COLUMN_WAY";
  public final static String VIEW_WAY = "VIEW_WAY";
  
  String managerWays = COLUMN_WAY;
  String[] urlIds = null;
  /**
   * Template built by getCutAllSql in an earlier request and read back from the session in init.
   */
  String cutAllSql = null;
  
  HttpServletRequest request = null;
  HttpSession session = null;
  
  public UrlManager(String dbName, String owner){
    this.adapter = new Adapter(dbName);
    this.dbName = dbName;
    this.owner = owner;
  }
  
  /**
   * Checks in order: treecontent=true forces column mode, otherwise any returnLink forces view
   * mode, otherwise the mode saved in the session is reused, otherwise an exception is thrown.
   * request and session stay null until this runs, so doAction and the paste methods depend on it.
   */
  public void init(HttpServletRequest request, String contentId, 
      String treeId, String viewId) throws Exception {
    this.request = request;
    session = request.getSession();
    String treecontent = request.getParameter("treecontent");
    if (treecontent!=null && treecontent.equals("true")){
      managerWays = COLUMN_WAY;
    } else if(request.getParameter("returnLink") != null){
      managerWays = VIEW_WAY;
    } else {
      managerWays = (String)session.getAttribute("URL_MANAGER_WAYS");
      if (managerWays==null){
        throw new Exception("未指定正确管理方式");
      }
    }
  
    if (managerWays.equals(VIEW_WAY)){
      this.viewId = viewId;
      this.contentId = "-1";
      this.treeId = "-1";
    } else if (managerWays.equals(COLUMN_WAY)){
      this.viewId = "-1";
      this.contentId = contentId;
      this.treeId = treeId;
    } else {
      throw new Exception("管理类型不正确");
    }
    
    session.setAttribute("URL_MANAGER_WAYS", managerWays);
    // The clipboard is read here, at init time, so a paste always uses what an earlier request
    // stored, not what this request's doAction writes.
    cutAllSql = (String)session.getAttribute("urlcutall");
    urlIds = (String[])session.getAttribute("urlids");
  }
  
  public String getViewId(){
    return this.viewId;
  }
  
  public String getContentId(){
    return this.contentId;
  }
  
  public String getTreeId(){
    return this.treeId;
  }
 
  public String getManagerWays(){
    return this.managerWays;
  }
  
  /**
   * A missing or unknown actiontype does nothing, and so does urlpaste when no urlaction is
   * stored.
   */
  public void doAction()throws Exception{
    String actiontype = request.getParameter("actiontype");
    if (actiontype == null){
      return;
    } else if (actiontype.equals("save")){
      String[] urlids = request.getParameterValues("wbweighturlid");
      String[] weightids = request.getParameterValues("wbweight");
      this.order(urlids, weightids);
    } else if (actiontype.equals("urlcopy") || 
        actiontype.equals("urlcut")){
      String[] urlid = request.getParameterValues("wburlid"); //获得选定的IDs
      if (urlid != null){
        session.setAttribute("urlids", urlid);
        session.setAttribute("urlaction", actiontype);  //获得当前行为
      }
    } else if (actiontype.equals("urlcutall")){
      //urlcopyall 不考虑
      session.setAttribute("urlaction", "urlcutall");  //获得当前行为
      // getCutAllSql also stores the current contentId as the source, which cutAll later logs.
      session.setAttribute("urlcutall", this.getCutAllSql());
    } else if (actiontype.equals("urlpaste")){
      String action = (String)session.getAttribute("urlaction");
      if (action==null){
        return;
      } else {
       // A copy keeps urlaction so the same selection can be pasted again; cut and cutall remove
       // it, so a second paste does nothing.
       if (action.equals("urlcopy")){
          paste();
        } else if (action.equals("urlcut")){
          cut();
          session.removeAttribute("urlaction");
        } else if (action.equals("urlcutall")){
          cutAll();
          session.removeAttribute("urlaction");
        }
      }
    } 
  }
   /**
    * 排序
    * @param urlids
    * @param weightids
    * @throws Exception
    */
   public void order(String[] urlids, String[] weightids)throws Exception{
     for (int i = 0; urlids!=null && i<urlids.length; i++){
       if (StringUtil.parseInt(weightids[i]) != -1 && isNumeric(urlids[i])){
         BasePeer.executeStatement("update wburl set wbweight=" + StringUtil.parseInt(weightids[i])
                + " where wburlid=" + urlids[i] + " and owner=" + owner, dbName);
        }
        Note.note(request, "编号:"+ urlids[i]
                           + ",排序值:" + weightids[i], "wburl",  "链接排序");
      }
   }
   
   /**
    * Cached once through classForName and shared by paste and cut.
    */
   static Class wburlClass;
   /**
    * Loads this owner's rows with the clipboard ids, moves them to the current target and inserts
    * each as a new row, leaving the originals as they were; the new id is logged next to the old
    * one.
    */
   public void paste(){
     String sqlstr = StringUtil.arrayToString(numericIds(urlIds));
     List wburls = adapter.find(wburlClass==null ? (wburlClass=classForName("calrilin.vsb.entity.Wburl")) : wburlClass, "SELECT * from wburl where wburlid in(" + sqlstr + ") and owner=" + owner, null);
     for (int i = 0; wburls!=null && i<wburls.size(); i++){
       Wburl wburl = (Wburl)wburls.get(i);
       int oldid = wburl.getWburlid();
       int oldtreeid = wburl.getWbtreeid();
       int oldcontent = wburl.getWbcontentid();
       wburl.setWbviewid(Integer.parseInt(viewId));
       wburl.setWbtreeid(Integer.parseInt(treeId));
       wburl.setWbcontentid(Integer.parseInt(contentId));
       int newid = adapter.insert(wburl);
       Note.note(request, "原编号:"+ oldid
           + ",复制编号:" + newid
           + "原栏目:"+ oldtreeid
           + ",复制栏目:" + treeId
           + ",原组件:"+ oldcontent
           + ",复制组件:" + contentId, "wburl",  "链接复制");
     }
   }
   
   /**
    * Same lookup as paste, but the rows are updated in place, so they keep their ids and leave
    * their old target.
    */
   public void cut(){
     String sqlstr = StringUtil.arrayToString(numericIds(urlIds));
     List wburls = adapter.find(wburlClass==null ? (wburlClass=classForName("calrilin.vsb.entity.Wburl")) : wburlClass, "SELECT * from wburl where wburlid in(" + sqlstr + ") and owner=" + owner, null);
     for (int i = 0; wburls!=null && i<wburls.size(); i++){
       Wburl wburl = (Wburl)wburls.get(i);
       int oldtreeid = wburl.getWbtreeid();
       int oldcontent = wburl.getWbcontentid();
       wburl.setWbviewid(Integer.parseInt(viewId));
       wburl.setWbtreeid(Integer.parseInt(treeId));
       wburl.setWbcontentid(Integer.parseInt(contentId));
       adapter.update(wburl);

       Note.note(request, "编号:"+ wburl.getWburlid()
           + "原栏目:"+ oldtreeid
           + ",剪切栏目:" + treeId
           + ",原组件:"+ oldcontent
           + ",剪切组件:" + contentId, "wburl",  "链接剪切");
     }
   }
   
   /**
    * Fills the template's placeholders with the current target and owner and runs one update. For
    * source content 7 pasted into tree 3, content 9, it runs: update wburl set wbviewid=-1,
    * wbcontentid=9, wbtreeid=3 where wbcontentid=7 and owner=….
    */
   public void cutAll()throws Exception{
     HashMap hm = new HashMap();
     hm.put("viewid", String.valueOf(viewId));
     hm.put("contentid", String.valueOf(contentId));
     hm.put("treeid", String.valueOf(treeId));
     hm.put("owner", String.valueOf(owner));
     StringTemplate sqlTpl = new StringTemplate();
     sqlTpl.parse(cutAllSql);
     BasePeer.executeStatement(sqlTpl.merge(hm), dbName);
     String oldContentId = (String)session.getAttribute("urloldContentId");
     if (oldContentId!=null && !oldContentId.equals("")){
      Note.note(request, "原组件编号" + oldContentId
          + ",剪切组件编号:" + contentId, "wburl",  "链接剪切全部");
      session.removeAttribute("urloldContentId");
     }
   }
   
   /**
    * The source contentId is fixed into the string now, at cut time, while the target fields stay
    * as placeholders until paste time.
    */
   public String getCutAllSql(){
     this.session.setAttribute("urloldContentId",this.contentId);
     return "update wburl set wbviewid=${viewid}, wbcontentid=${contentid}, wbtreeid=${treeid} where wbcontentid=" + this.contentId + " and owner=${owner}";
   }

   // 只接受整数形式的编号，防止拼接进 SQL 的内容被注入
   private static boolean isNumeric(String value) {
     // "-1" and "007" match; "1.5", "" and null do not.
     return value != null && value.matches("-?\\d+");
   }

   /**
    * Keeps the order of valid ids and drops the rest; null gives null, and all invalid gives an
    * empty array.
    */
   private static String[] numericIds(String[] ids) {
     if (ids == null) {
       return null;
     }
     List kept = new ArrayList();
     for (int i = 0; i < ids.length; i++) {
       if (isNumeric(ids[i])) {
         kept.add(ids[i]);
       }
     }
     return (String[]) kept.toArray(new String[kept.size()]);
   }
   
   /**
    * Turns the checked exception into an Error so the lookup can sit inline in an expression.
    */
   static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
