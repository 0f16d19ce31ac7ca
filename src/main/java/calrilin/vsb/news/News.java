/*
 * Handles creating and editing a news article from an uploaded form, and builds the HTML pieces
 * the editing page shows. save() is the main path: it uploads the request, fills the shared
 * article n from the form, processes the content, and writes the article row. It then syncs the
 * copies placed in other columns, saves sub-pages and extension data, runs the audit or publish
 * step, and sends the article to shared columns. The instance fields hold state across these
 * calls: n, hmap, and the host, port and audit choices read by save(). The other methods read that
 * state, so save() must come before them in the same request, and setTreeid() must come before
 * save().
 */
package calrilin.vsb.news;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.GenerateUUID;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.DebugInit;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.NewssitepublishDao;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.dao.WbnewspageDao;
import calrilin.vsb.dao.WbreftreecontentDao;
import calrilin.vsb.dao.WbtreecontentDAO;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.entity.Wbsource;
import calrilin.vsb.news.extend.ExtendField;
import calrilin.vsb.services.auditing.ColumnManage;
import calrilin.vsb.services.auditing.audit;
import calrilin.vsb.services.auditing.flow;
import calrilin.vsb.site.newsaudit.manage.AuditManage;
import calrilin.vsb.site.newsaudit.util.NewsAuditUtil;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.vsb.site.publish.news.NewsContentUrl;
import calrilin.vsb.site.share.AutoSendNews;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.HashMapUtil;
import calrilin.vsb.util.Note;
import calrilin.wbst.com.BaseContent;

public class News {
    /**
     * Flow type passed to every flow and audit call in this class, so predefined flows are always
     * looked up for type 1.
     */
    private int flowType = 1; //审核流程类型
    String owner = "";
    String useraccount = "";
    String msg = "";
    String auditstr = "";
    String flows_id = "";
    String auditperson = "";
    String m_hostName = "";
    String m_portNumber = "";
    /**
     * Shared-column ids from the last uploaded form; sendNewsToShare() only uses them when
     * multi-send sharing is switched on in the resources.
     */
    Vector sharemapids = new Vector();
    public static String PAGENEWS_ADD = "add";
    public static String PAGENEWS_UPDATE = "update";
    public static String PAGENEWS_DELETE = "del";

    public News(VsbSys sys) {
        // The owner must be set before anything else, because every DAO used later is built from
        // it.
        m_sys = sys;
        owner = sys.getOwner();
        useraccount = sys.getUserAccount();
    }

    public News(VsbSys sys, int wbnewsid) {
        m_sys = sys;
        owner = sys.getOwner();
        useraccount = sys.getUserAccount();
        // Runs after owner is assigned because getNewsById() builds its DAO from owner; n is
        // replaced here by the stored article, or by an empty Wbnews when the id is not found.
        n = getNewsById(wbnewsid);
    }

    public String getSourceName(int colnum) { //显示新闻来源选择
        // Builds table rows of radio buttons, one per source of this owner, with colnum cells per
        // row; the row counter resets each time it reaches colnum.
        List list = DAOFactory.getWbsourceDAO(m_sys.getOwner()).find(owner);
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Wbsource s = (Wbsource) list.get(i);
            if (count == 0) {
                sb.append("<tr>");
            }
            sb.append("<td nowrap>");
            // The index i gives each radio a unique id, so its label can point to it; the
            // description is escaped once as an attribute value and once as text.
            sb.append(
                    "<input type=radio id='source" + i +
                    "' value=\"" + StringUtil.escapeForValue(s.getWbdesc()) +
                    "\" onclick=\"selectSource(this.value)\"><label for='source" +
                    i + "'>" + StringUtil.escapeHTMLTags(s.getWbdesc()) + "</label>");
            sb.append("</td>");
            // With colnum 3 and seven sources, rows close after the third and sixth cells, and the
            // seventh cell opens a third row.
            if (++count == colnum) {
                sb.append("</tr>");
                count = 0;
            }
        }
        return sb.toString();
    }

    public String getSourceCount() { //显示新闻来源数
        List list = DAOFactory.getWbsourceDAO(m_sys.getOwner()).find(owner);
        // Returns an empty string instead of "0" when the owner has no sources.
        if (list.size() == 0) {
            return "";
        }
        return list.size() + "";
    }

    private boolean saveSourceName(String name) {
        // Null or empty names are never stored, and the method reports false.
        if (name == null || "".equals(name)) {
            return false;
        }
        try {
            // Inserts the name only when it is not already stored for this owner, so saving the
            // same source twice adds no duplicate row; both cases return true.
            if (!DAOFactory.getWbsourceDAO(m_sys.getOwner()).find(name,
                    m_sys.getDbName(), owner)) {
                Criteria _crit = new Criteria(m_sys.getDbName());
                _crit.add("wbsource.owner", Integer.parseInt(owner));
                _crit.add("wbsource.wbdesc", name);
                BasePeer.doInsert(_crit);
            }
            return true;
        }
        catch (Exception ex) {
            // Any failure, such as a non-numeric owner, ends up returning false without stopping
            // the save.
            ex.toString();
        }
        return false;
    }

    /**
     * @param hm HashMap
     * @return String
     */
    public String saveNewsPage(HashMap hm) {

        // The three vectors are parallel and indexed together; titles drives the loop, so contents
        // and subpageids must be at least as long, and a missing titles vector throws.
        Vector titles = (Vector) hm.get("subtitle");
        Vector contents = (Vector) hm.get("subcontent");
        Vector subpageids = (Vector) hm.get("subpageid");
        String delpage = HashMapUtil.getParameterString(hm, "delpage", "");
        String[] delPageArray = StringUtil.stringToArray(delpage, ';');
        // Deletions run before inserts and updates, so a page both removed and resubmitted in one
        // form ends up saved again.
        deleteNewsPages(delPageArray);
        String title, content, pageid;
        String m = "";
        boolean ok = false;
        for (int i = 0; i < titles.size(); i++) {
            title = (String) titles.elementAt(i);
            content = (String) contents.elementAt(i);
            pageid = (String) subpageids.elementAt(i);
            // Index 0 is the main article body: only its title is used, and only when non-empty,
            // to set the article's page title; its content is not stored as a sub-page.
            if (i == 0) { //主要内容
                if (!"".equals(title)) {
                    n.setWbpagetitle(title);
                }
            }
            else {
                Wbnewspage page = new Wbnewspage();
                String wbrelativepath = HashMapUtil.getParameterString(hm,
                        "wbrelativepath", "");

                // Each sub-page goes through the same remote-file processing and content trimming
                // as the main body in save(), using the host and port from the same form.
                RemoteFile rf = new RemoteFile(m_sys);
                content = rf.DoRemote(content, wbrelativepath);

                m_hostName = HashMapUtil.getParameterString(hm, "hostname", "");
                m_portNumber = HashMapUtil.getParameterString(hm, "portnumber",
                        "80");
                String temp = BaseContent.trunkContent(m_hostName + "",
                        Integer.parseInt(m_portNumber), content);
                page.setWbcontent(temp);
                page.setWbtitle(title);
                page.setWbnewsid(n.getWbnewsid());
                page.setOwner(Integer.parseInt(owner));
                // A page id above zero updates that existing page; zero or less inserts a new one.
                // The order equals the form index, so sub-pages are ordered 1, 2, 3 after the main
                // body.
                page.setWbnewspageid(Integer.parseInt(pageid));
                page.setWborder(i);
                WbnewspageDao dao = new WbnewspageDao(owner);
                if (page.getWbnewspageid() > 0) {
                    ok = dao.update(page);
                }
                else {
                    ok = dao.insert(page);
                }
                if (!ok) {
                    // Failures do not stop the loop; each failed page adds one line to the
                    // returned message, which save() appends to msg.
                    m += "保存分页" + page.getWbtitle() + "出错\n";
                }
            }
        }
        // The page count includes the main body, so a form with a main body and two sub-pages
        // stores 3.
        n.setWbpages(titles.size());
        DAOFactory.getWbnewsDAO(owner).updateWbPages(n);
        // Reuses the uploaded form map held in hmap, so this must run after save() or some other
        // step has set hmap.
        MultiSitePublish msp = new MultiSitePublish(owner);
        msp.setHmap(hmap);
        msp.sitePublishPages(n);
        return m;
    }

    /**
     * 取指定序号的新闻分页
     */
    public Wbnewspage getNewsPage(int no) {
        WbnewspageDao dao = new WbnewspageDao(owner);
        // Page numbers count the main body as page 1, so number 2 maps to list index 0 and number
        // 4 to index 2.
        List list = dao.getWbnewspagesOrder(n.getWbnewsid());
        for (int i = 0; i < list.size(); i++) {
            if (i + 2 == no) {
                Wbnewspage w = (Wbnewspage) list.get(i);
                pages = w;
                break;
            }
        }
        // When no index matches, the last page found by an earlier call is returned, or the empty
        // page the field starts with.
        return pages;
    }

    /**
     * 根据新闻分页id数组删除新闻分页
     * @param ids String[]
     */
    private boolean deleteNewsPages(String[] ids) {
        boolean ok = false;
        if (ids == null) {
            return ok;
        }
        for (int i = 0; i < ids.length; i++) {
            // Each id must be a number; a non-numeric entry throws NumberFormatException and stops
            // the remaining deletions.
            deleteNewsPage(ids[i]);
        }
        return ok;
    }

    /**
     * 根据新闻分页id删除新闻分页
     * @param newspageid String
     */
    private void deleteNewsPage(String newspageid) {
        WbnewspageDao pdao = new WbnewspageDao(owner);
        pdao.del(Integer.parseInt(newspageid));
    }

    /**
     * 移动新闻分页
     * @param no int
     * @param type int
     */
    public void moveOrder(int no, int type) {
        WbnewspageDao dao = new WbnewspageDao(owner);
        Wbnewspage up = getNewsPage(no);
        if (no == 2 || no == getNewsPageCount()) {
            return;
        }
        Wbnewspage w = new Wbnewspage();
        List list = dao.getWbnewspagesOrder(n.getWbnewsid());
        up = getNewsPage(no);

    }

    public void setTreeid(String treeid) {
        // Must be called before save(), because fillNewsFromForm() takes the tree id from this
        // field, not from the form.
        wbtreeid = Integer.parseInt(treeid);
    }

    public static void main(String[] args) {
        // Debug entry point that initialises the environment and prints the two title-display
        // switches read from the resources.
        DebugInit.init();
        System.out.println(showPicTitle() + "  " + showShortTitle());
    }

    public Wbnews getNewsById(int wbnewsid) {
        Wbnews s = DAOFactory.getWbnewsDAO(owner).find(wbnewsid);
        // Callers always get an object back: an id that is not found gives a fresh empty Wbnews
        // instead of null.
        if (s == null) {
            return new Wbnews();
        }
        // Only stored articles have their body links rewritten for preview; the rewritten content
        // replaces the body in the returned object.
        if (s.getWbnewsid() > 0) {
            String content = s.getWbcontent();
            content = changeHtmlContentPreviewLink(content);
            s.setWbcontent(content);
        }
        return s;
    }

    public int getAttachNums() {
        // Counts the entries SaveAttach parses out of the article's stored attachment string.
        List list = SaveAttach.getAttchesList(n.getWbattach());
        return list.size();
    }

    public String getAttachHTML(int colNums) {
        StringBuffer sb = new StringBuffer();
        // Each entry is a pair: index 0 is the stored file name sent back as existname, and index
        // 1 is the display name shown and sent back as cnname.
        List list = SaveAttach.getAttchesList(n.getWbattach());
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            String name[] = (String[]) list.get(i);
            if (num == 0) {
                sb.append("<tr id='exist" + i + "'>\r\n");
            }
            sb.append("<TD noWrap valign='middle'>");
            sb.append("<img src='/system/images/attach.gif' align='absmiddle'>");
            //下载时传给/system/_content/download.jsp的URL编码
            String tempurl = StringUtil.encodeURL(name[0] + ":" + name[1]);
            sb.append("<a href='/system/_content/download.jsp?owner=" +
                      m_sys.getOwner() + "&url=" + tempurl +
                      "' target='_blank' style='color:blue'>");
            sb.append(StringUtil.escapeHTMLTags(name[1]));
            sb.append("</a>");
            sb.append(
                    "<IMG style='CURSOR: hand' title='删除' onclick=\"remove(this,'" +
                    name[0] + "','exist" + i +
                    "')\" src='/system/images/cross1.gif' align='absmiddle' >");
            sb.append("<INPUT type=hidden value='" + name[0] +
                      "' name=existname>");
            sb.append("<INPUT type=hidden value=\"" + StringUtil.escapeForValue(name[1]) + "\" name='cnname'>");
            sb.append("</td>\r\n");
            if (++num == colNums) {
                sb.append("</tr>\r\n");
                num = 0;
            }
            // After the last attachment, a row that is not full is padded. With 5 attachments and
            // colNums 3, num is 2 after the fifth, so 1 empty cell is added and the row closed.
            // colNums must be positive, since it is used as a divisor.
            if (i == list.size() - 1 && list.size() % colNums != 0) {
                for (int x = 0; x < colNums - num; x++) {
                    sb.append("<td>&nbsp;</td>");
                }
                sb.append("</tr>\r\n");
            }
        }
        return sb.toString();
    }

    public String getNewsPageHtml() {
        StringBuffer sb = new StringBuffer();
        WbnewspageDao dao = new WbnewspageDao(owner);
        // Emits one editable row per sub-page, numbered from 1 in stored order.
        List list = dao.getWbnewspagesOrder(n.getWbnewsid());
        for (int i = 0; i < list.size(); i++) {
            Wbnewspage p = (Wbnewspage) list.get(i);
            sb.append("<TR class=listContent>\r\n")
                    .append("<TD align=middle>").append(i + 1).append(".</TD>\r\n")
                    .append("<TD onfocus=\"editsubpage(this.parentNode)\">\r\n")
                    .append(
                    "<INPUT class=editText style=\"WIDTH: 551px\" onfocus=editsubpage(this.parentNode.parentNode)")
                    .append(
                    " maxLength=255  name=wbpagetitle value=\"").append(
                    StringUtil.escapeForValue(p.getWbtitle())).append("\">\r\n")
                    .append(
                    "<textarea style=\"display:none\" name=\"wbsubcontent\">").
                    append(StringUtil.escapeHTMLTags(p.getWbcontent())).append(
                    "</textarea>\r\n")
                    .append("<INPUT type=hidden  name=wbnewspageid value=\"").
                    append(p.getWbnewspageid()).append("\">\r\n").append(
                    "</TD>\r\n")
                    .append("<TD align=left>&nbsp;")
                    .append(
                    "<INPUT class=funButton onclick=editsubpage(this.parentNode.parentNode) type=button value=编辑>\r\n")
                    .append("<INPUT class=funButton")
                    .append(i == 0 ? " disabled" : "")
                    .append(
                    " onfocus=\"editsubpage(this.parentNode.parentNode);blur();\" onclick=upsubpage(this.parentNode.parentNode) type=button value=向上>\r\n")
                    .append("<INPUT class=funButton")
                    .append(i + 1 == list.size() ? " disabled" : "")
                    .append(
                    " onfocus=\"editsubpage(this.parentNode.parentNode);blur();\" onclick=downsubpage(this.parentNode.parentNode) type=button value=向下>\r\n")
                    .append(
                    "<INPUT class=funButton onclick=delsubpage(this.parentNode.parentNode) type=button value=删除>")
                    .append("</TD>\r\n</TR>\r\n");
        }
        return sb.toString();
    }

    public int getNewsPageCount() {
        int count = 0;
        WbnewspageDao dao = new WbnewspageDao(owner);
        List list = dao.getWbnewspagesOrder(n.getWbnewsid());
        // Returns 0 when the article has no sub-pages, or when n has not been loaded.
        if (list.size() == 0) {
            return count;
        }
        count = list.size();
        return count;
    }

    /**
     * 根据发布参数发布文章，
     * 如果该文章存在关联文章，那么也同时发布关联的文章
     */
    private void publishNewsAndRelations() {
        //发布文章
        WebPublish webpublish = new WebPublish();
        // Uses the host and port that save() read from the form; a port that is not a number
        // throws here.
        webpublish.setPublishParam(m_hostName, Integer.parseInt(m_portNumber),
                                   m_sys.getOwner(), "8");
        // The article is published first and its linked copies after, so copies are published from
        // the already written article.
        webpublish.publishNews(n.getWbnewsid());
        //发布关联文章
        publishRelationNews(n);
    }

    /**
     * 发布出去所有关联文章
     * @param news Wbnews
     */
    private void publishRelationNews(Wbnews news) {
        WebPublish webpublish = new WebPublish();
        webpublish.setPublishParam(m_hostName, Integer.parseInt(m_portNumber),
                                   m_sys.getOwner(), "8");

        // A null result is treated like an empty one by the loop condition below.
        Wbnews[] relationNews = NewssitepublishDao.getRelationNews(news.
                getOwner(), news.getWbcontentid(),
                news.getWbnewsid());
        for (int i = 0; relationNews != null && i < relationNews.length; i++) {
            webpublish.publishNews(relationNews[i].getWbnewsid());
        }
    }

    /**
     * 发送新闻到共享栏目中
     */
    private void sendNewsToShare() {
        AutoSendNews autosend = new AutoSendNews();
        // Initialised with the owner, the article's content id and the database name before either
        // send variant is called.
        autosend.init(m_sys.getOwner() + "", n.getWbcontentid() + "",
                m_sys.getDbName() + "");
        // The switch is read on every call and defaults to "false"; only the exact string "true"
        // passes the selected shared-map ids along.
        if (VsbResources.getString("news.multisendshare", "false").equals(
                "true")) {
            autosend.sendNews(n.getWbnewsid() + "", m_hostName, m_portNumber,
                              sharemapids);
        }
        else {
            autosend.sendNews(n.getWbnewsid() + "", m_hostName, m_portNumber);
        }
    }

    /**
     * 新闻保存入口（控制分支）
     * @return Wbnews
     */
    public Wbnews save(HttpServletRequest request) {
        SaveAttach sa = new SaveAttach();
        sa.setUserAccount(useraccount);
        sa.setOwnerName(m_sys.getOwnerName());
        // Upload parses the multipart request, storing files and form fields into one map; hmap
        // keeps it for later steps and for getFormField().
        HashMap hm = sa.upload(request);
        hmap = hm;
        String error = (String) hm.get("error");
        // An upload error ends the save at once: nothing is written, and the unchanged n is
        // returned with the error appended to msg.
        if (error != null && !"".equals(error)) {
            msg += error;
            return n;
        }
        // fillNewsFromForm() overwrites n in place, so any article loaded by the constructor is
        // replaced field by field with form values.
        n = fillNewsFromForm(hm);
        //获取表单提交操作值
        String doaction = HashMapUtil.getParameterString(hm, "doaction", "");
        auditstr = HashMapUtil.getParameterString(hm, "audit", "");
        flows_id = HashMapUtil.getParameterString(hm, "flows_id", "");
        auditperson = HashMapUtil.getParameterString(hm, "auditperson", "");
        m_hostName = HashMapUtil.getParameterString(hm, "hostname", "");
        // The port defaults to "80" when the form sends none; later steps parse it as an int.
        m_portNumber = HashMapUtil.getParameterString(hm, "portnumber", "80");
        sharemapids = (Vector) hm.get("sharemapids");

        String content = n.getWbcontent();
        String wbrelativepath = HashMapUtil.getParameterString(hm,
                "wbrelativepath", "");

        RemoteFile rf = new RemoteFile(m_sys);
        // Remote-file processing may rewrite the body and decides the relative path, which
        // replaces the one fillNewsFromForm() took from the form.
        content = rf.DoRemote(content, wbrelativepath);
        String temp = BaseContent.trunkContent(m_hostName + "",
                                               Integer.parseInt(m_portNumber),
                                               content);
        n.setWbcontent(temp);
        n.setWbrelativepath(rf.getRelativePath());
        // After a save the show-picture flag is always 1, whatever fillNewsFromForm() derived from
        // the picture URL.
        n.setWbshowpic(1);
        n.setWbusername(m_sys.getUserAccount());
        Vector targetcontentV = (Vector) hm.get("wbtargetcontentid");
        // The reference count is the number of target columns ticked in the form, or 0 when none
        // are sent.
        if (targetcontentV != null && targetcontentV.size() > 0) {
            n.setWbrefnum(targetcontentV.size());
        }
        else {
            n.setWbrefnum(0);
        }
        // Only "publish" and "save" change the audit state, to 1 and -3. Other actions keep the
        // wbauditing value read from the form.
        if ("publish".equals(doaction)) {
            n.setWbauditing(1); //已发布
        }
        if ("save".equals(doaction)) {
            n.setWbauditing(-3); //草稿
        }
        n.setWbextends(getExtendFields(hm));
        MultiSitePublish msp = new MultiSitePublish(owner);
        msp.setHmap(hmap);
        boolean ok = false;
        // A positive id means the article already exists, so it is updated and its references are
        // synced. Otherwise it gets a new uuid and is inserted with fresh references.
        if (n.getWbnewsid() > 0) {
            n.setWbupdatedate(new Date());
            ok = DAOFactory.getWbnewsDAO(owner).update(n);
            // 记录修改痕迹
            Note.note(request,
                      "编号:" + n.getWbnewsid() + ",标题为:" + n.getWbtitle() +
                      " 的文章被修改", "wbnews", "文章更新");
            // References are synced after the row is written, so the copies take the saved field
            // values.
            updateReferenceNews( (Vector) hm.get("wbtargetcontentid"), n);
            msp.editSitePublish(n);
        }
        else {
            n.setWbuuid(GenerateUUID.nextRawUUID());
            // The audit note, reference copies and publish settings below all read n.getWbnewsid()
            // after the insert, so they depend on the id held in n once the row is written.
            ok = DAOFactory.getWbnewsDAO(owner).insert(n);
            // 记录新增痕迹
            Note.note(request,
                      "编号:" + n.getWbnewsid() + ",新增文章，标题为:" +
                      n.getWbtitle() + " ", "wbnews", "文章插入");
            insertRefNews( (Vector) hm.get("wbtargetcontentid"), n);
            msp.addSitePublish(n);
        }
        if (!ok) {
            // A failed write does not stop the remaining steps; they still run, and the message
            // reports the failure.
            msg += "文章数据保存出错！";
        }
        // Sub-pages are saved after the article row because each page stores n.getWbnewsid().
        msg += saveNewsPage(hm); //分页
        saveNewsEx(hm);
        // Audit handling comes last, so publishing and flow entries see the fully saved article
        // and pages.
        doAudit(doaction); //处理审核、审批流
        return n;
    }

    /**
     * 从表单hashmap中获取扩展栏目字段数据
     * @param hm HashMap
     * @return String
     */
    String getExtendFields(HashMap hm) {
        String extendname = HashMapUtil.getParameterString(hm, "extendname", "");
        // No extension name means the article has no extension fields, and an empty string is
        // stored.
        if (!extendname.equals("")) {
            ExtendField ef = new ExtendField(extendname);
            return ef.getDataFromForm(hm);
        }
        return "";
    }

    /**
     * 保存文章的扩充表数据：普通文章没有扩充表(wbextable为空)，
     * 政务信息由GovNews覆盖此方法保存到wbgovpubnewsex。
     */
    void saveNewsEx(HashMap hm) {
    }

    /**
     * 修改新闻的时候，引用关系的更新
     * 如果某个引用栏目中，以前不存在引用本新闻，新增该引用新闻，
     * 以前引用过，更新该引用
     * 以前有引用，后来在引用选择中去除，删除该引用
     * @param newcontentIds Vector 新的引用栏目内容id
     * @param news Wbnews 引用的新闻
     */
    private void updateReferenceNews(Vector newcontentIds, Wbnews news) {
        Reftreecontent rtc = new Reftreecontent(m_sys.getDbName(),
                                                m_sys.getOwner());
        // Loads the references that currently exist for the article's content id. Each entry is a
        // String array whose index 0 is compared with target content ids below; entries still
        // selected are removed, and those left over are deleted.
        Vector delrefv = rtc.getreftreecontents(news.getWbcontentid());

        for (int i = 0; newcontentIds != null && i < newcontentIds.size(); i++) {
            // Each selected id must be numeric, or parseInt throws and the remaining references
            // are left as they were.
            int treeContentId = Integer.parseInt( (String) newcontentIds.get(i));
            WbTreeContent treeContent =
                    WbtreecontentDAO.getContentNodeById(treeContentId,
                    m_sys.getDbName());
            // Example: previous references to contents 3 and 7, new selection 7 and 9. Content 9
            // gets a new copy, 7 has its copies refreshed, and 3 is left in the list for deletion.
            if (!rtc.isExistNews(treeContent.getWbtreeid(),
                                 treeContent.getWbtreecontentid(),
                                 news.getWbnewsid())) { //如果不存在就新增引用
                insertRefNewsToContent(news, String.valueOf(treeContentId));
            }
            else { //如果存在就更新引用新闻
                updateRefNewsFields(news);

            }
            // Removes only the first matching entry, then stops scanning.
            for (int ii = 0; delrefv != null && ii < delrefv.size(); ii++) {
                String[] contents = (String[]) delrefv.get(ii);
                if (contents[0].equals(String.valueOf(treeContentId))) {
                    delrefv.remove(ii);
                    break;
                }
            }
        }

        // Whatever is still listed was unticked in this form, so its copy of the article is
        // deleted.
        for (int iii = 0; delrefv != null && iii < delrefv.size(); iii++) { //删除已取消的引用
            String[] contents = (String[]) delrefv.get(iii);
            WbreftreecontentDao.delNewsByRefid(m_sys.getDbName(), owner,
                    Integer.parseInt(contents[1]),
                                               Integer.parseInt(contents[0]),
                    news.getWbnewsid());
        }
    }

    /**
     * 修改引用新闻
     * @param news Wbnews 本新闻
     */
    private void updateRefNewsFields(Wbnews news) {
        WbnewsDAO dao = new WbnewsDAO(m_sys.getDbName());
        // Finds every row whose reference id is this article, and overwrites its shared fields
        // with the original's values, keeping each copy's own ids, tree and content placement.
        Wbnews[] refnews = dao.findAllNewsByRefId(news.getWbnewsid());
        for (int i = 0; refnews != null && i < refnews.length; i++) {
            refnews[i].setWbtitle(news.getWbtitle());
            refnews[i].setWbpicurl(news.getWbpicurl());
            refnews[i].setWbauthor(news.getWbauthor());
            refnews[i].setWblanguage(news.getWblanguage());
            refnews[i].setWbkeyword(news.getWbkeyword());
            refnews[i].setWbsummary(news.getWbsummary());
            refnews[i].setWbsourcename(news.getWbsourcename());
            refnews[i].setWbsubtitle(news.getWbsubtitle());
            refnews[i].setWbcontent(news.getWbcontent());
            refnews[i].setWbrelativepath(news.getWbrelativepath());
            refnews[i].setWbforwardtitle(news.getWbforwardtitle());
            refnews[i].setWbeditor(news.getWbeditor());
            refnews[i].setWbusername(news.getWbusername());
            refnews[i].setWbextable(news.getWbextable());
            refnews[i].setWbdate(news.getWbdate());
            refnews[i].setWbupdatedate(news.getWbupdatedate());
            refnews[i].setWbenddate(news.getWbenddate());
            refnews[i].setWbinfosize(news.getWbinfosize());
            refnews[i].setWbversion(news.getWbversion());
            refnews[i].setWbauditing(news.getWbauditing());
            refnews[i].setWbhasuse(news.getWbhasuse());
            refnews[i].setWbmimetype(news.getWbmimetype());
            refnews[i].setWbreplytimes(news.getWbreplytimes());
            refnews[i].setWbformat(news.getWbformat());
            refnews[i].setWbshowpic(news.getWbshowpic());
            refnews[i].setWbshorttitle(news.getWbshorttitle());
            refnews[i].setWbpictitle(news.getWbpictitle());
            refnews[i].setWbextends(news.getWbextends());
            // The copy's link is rebuilt from the original's tree id and uuid, so the copy always
            // points at the original article's page.
            String uuPath = NewsContentUrl.getNewsUrlWithUuid(owner,
                    String.valueOf(news.getWbtreeid()),
                    news.getWbuuid());
            refnews[i].setWblinkurl(uuPath);
            DAOFactory.getWbnewsDAO(owner).update(refnews[i]);
        }
    }

    /**
     * 当有目标栏目被勾选为引用时用此方法添加引用文章
     * @param wbtargetcontentids Vector
     */
    private void insertRefNews(Vector wbtargetcontentids, Wbnews news) {

        // A null vector means no target columns were ticked, and nothing is inserted.
        for (int i = 0; wbtargetcontentids != null && i < wbtargetcontentids.size();
             i++) {
            insertRefNewsToContent(news, (String) wbtargetcontentids.get(i));
        }
    }

    /**
     * 为某个内容模型新增引用的新闻
     * @param news Wbnews
     * @param contentid String
     */
    private void insertRefNewsToContent(Wbnews news, String contentid) {
        Wbnews tempnews = null;
        try {
            // Works on a clone, so the original n keeps its own id, tree and content while the
            // copy is changed.
            tempnews = (Wbnews) news.clone();
            int targetcontentid = Integer.parseInt(contentid);
            WbTreeContent treeContent = WbtreecontentDAO.getContentNodeById(
                    targetcontentid, m_sys.getDbName());
            // Id 0 makes the insert create a new row instead of overwriting the original.
            tempnews.setWbnewsid(0);
            tempnews.setWbsourceid(5);
            //取得uuid
            tempnews.setWbuuid(GenerateUUID.nextRawUUID());
            // The link uses the original's tree id and uuid, so the copy leads to the original
            // article; the copy's own new uuid is not used for the link.
            String uuPath = NewsContentUrl.getNewsUrlWithUuid(owner,
                    String.valueOf(news.getWbtreeid()),
                    news.getWbuuid());
            tempnews.setWblinkurl(uuPath);
            // Moves the copy into the target column, records the original's id as its reference,
            // and resets its ranking and reference fields.
            tempnews.setWbtreeid(treeContent.getWbtreeid());
            tempnews.setWbcontentid(treeContent.getWbtreecontentid());
            tempnews.setWbrefnewsid(news.getWbnewsid());
            tempnews.setWbrefnum(0);
            tempnews.setWbtop(0);
            tempnews.setWbfirst(0);
            tempnews.setWbweight(10);
            tempnews.setWbrecommend(0);
            tempnews.setWbextends(news.getWbextends());
            DAOFactory.getWbnewsDAO(owner).insert(tempnews);
        }
        catch (CloneNotSupportedException e) {
            // If cloning fails, the trace is printed and no copy is inserted for this column.
            e.printStackTrace();
        }
    }

    /**
     * 文章审核处理
     * @param doaction String
     */
    private void doAudit(String doaction) {
        audit a = new audit();
        a.setDbname(m_sys.getDbName());
        a.setOwner(Integer.parseInt(owner));
        // A draft save adds no audit entry, but sendNewsToShare() at the end still runs.
        if ("save".equals(doaction)) { // 保存草稿，暂不做任何处理
        }
        // Department submission is recorded only when the department audit feature is switched on.
        if ("deptsubmit".equals(doaction) && NewsAuditUtil.isOpen()) {
            AuditManage am = new AuditManage(owner);
            am.save(n.getWbnewsid(), getUserid());
        }
        if ("submit".equals(doaction)) { //提交文章
            // The audit mode comes from the hidden 'audit' field that getAuditHTML() writes:
            // default, column or submit.
            if (auditstr.equalsIgnoreCase("default")) {
                // A chosen predefined flow puts the article into that flow. With no choice, the
                // default flow for the author is used and the current user is recorded in the
                // audit table.
                if (!"".equals(flows_id)) {
                    a.addIntoDesignateAuditFlow(flowType, n.getWbnewsid(),
                            getUserid(),
                            Integer.parseInt(flows_id));
                }
                else {
                    a.addIntoAuditFlow(flowType, n.getWbnewsid(), getUserid());
                    //插入审核效力表
                    a.auddituser(Integer.parseInt(m_sys.getUserID()),
                                 n.getWbnewsid());
                }
            }
            // A flows_id of "-1" skips column auditing.
            if (auditstr.equalsIgnoreCase("column") && !"-1".equals(flows_id)) {
                a.addIntoColumnAuditFlow(flowType, n.getWbnewsid(),
                                         Integer.parseInt(flows_id), getUserid());
            }
            // Sends the article to the reviewer picked in the auditperson list; that value must be
            // numeric.
            if (auditstr.equalsIgnoreCase("submit")) {
                a.addIntoAuditFlow(flowType, n.getWbnewsid(), getUserid(),
                                   Integer.parseInt(auditperson));
                //插入审核效力表
                a.auddituser(Integer.parseInt(m_sys.getUserID()), n.getWbnewsid());
            }
        }
        if ("publish".equals(doaction)) {
            publishNewsAndRelations();
        }
        // Runs for every action, including drafts and submissions.
        sendNewsToShare();
    }

    public String getMessage() {
        // An empty message is replaced by the success text and kept, so later calls also return
        // it.
        if (msg.equals("")) {
            msg = "保存成功!";
        }
        return msg;
    }

    public String getHTMLMessage() {
        String s = "";
        s = "\r\n<script>\r\n";
        if (msg.equals("")) {
            s += "alert('保存成功')";
        }
        else {
            // Escapes the message for a single-quoted script string. Backslashes go first so the
            // escapes added after them are not doubled. Breaking "</" keeps a message with
            // "</script>" from closing the script block.
            s += "alert('" + msg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("</", "<\\/") + "');";
        }
        s += "\r\n</script>\r\n";
        return s;
    }

    public Wbnews getNews() {
        return n;
    }

    /**
     * 将表单数据填写到 Wbnews中，并返回wbnews实例
     * @param hm HashMap
     * @return Wbnews
     */
    private Wbnews fillNewsFromForm(HashMap hm) {

        int wbnewsid = HashMapUtil.getParameterInt(hm, "wbnewsid", 0);
        int wbsysuserid = HashMapUtil.getParameterInt(hm, "wbsysuserid", 0);
        int wbcontentid = HashMapUtil.getParameterInt(hm, "wbcontentid", 0);
        int wbshowpic = HashMapUtil.getParameterInt(hm, "wbshowpic", 1);
        String wbpagetitle = HashMapUtil.getParameterString(hm, "wbpagetitle",
                "");
        String wbtitle = HashMapUtil.getParameterString(hm, "wbtitle", "");
        String wblinkurl = HashMapUtil.getParameterString(hm, "wblinkurl", "");
        String wbpicurl = HashMapUtil.getParameterString(hm, "wbpicurl", "");
        String wbauthor = HashMapUtil.getParameterString(hm, "wbauthor", "");
        String wblanguage = HashMapUtil.getParameterString(hm, "wblanguage", "");
        String wbkeyword = HashMapUtil.getParameterString(hm, "wbkeyword", "");
        String wbsummary = HashMapUtil.getParameterString(hm, "wbsummary", "");
        String wbsourcename = HashMapUtil.getParameterString(hm, "wbsourcename",
                "");
        String wbsubtitle = HashMapUtil.getParameterString(hm, "wbsubtitle", "");
        String wbattach = HashMapUtil.getParameterString(hm, "wbattach", "");
        String wbcontent = HashMapUtil.getParameterString(hm, "wbcontent", "");
        String wbrelativepath = HashMapUtil.getParameterString(hm,
                "wbrelativepath", "");
        String wbforwardtitle = HashMapUtil.getParameterString(hm,
                "wbforwardtitle", "");

        String wbeditor = HashMapUtil.getParameterString(hm, "wbeditor", "");
        String wbusername = HashMapUtil.getParameterString(hm, "wbusername", "");
        String wbextable = HashMapUtil.getParameterString(hm, "wbextable", "");
        // Missing publish and update dates default to the current time; a missing end date stays
        // null.
        Date wbdate = HashMapUtil.getParameterDate(hm, "newdate", new Date());
        Date wbenddate = HashMapUtil.getParameterDate(hm, "wbenddate", null);
        Date wbupdatedate = HashMapUtil.getParameterDate(hm, "wbupdatedate",
                new Date());
        int wbshowtimes = HashMapUtil.getParameterInt(hm, "wbshowtimes", 0);
        int wbinfosize = HashMapUtil.getParameterInt(hm, "wbinfosize", 0);
        int wbversion = HashMapUtil.getParameterInt(hm, "wbversion", 0);
        int wbauditing = HashMapUtil.getParameterInt(hm, "wbauditing", 0);
        int wbhasuse = HashMapUtil.getParameterInt(hm, "wbhasuse", 0);
        int wbmimetype = HashMapUtil.getParameterInt(hm, "wbmimetype", 0);
        int wbreplytimes = HashMapUtil.getParameterInt(hm, "wbreplytimes", 0);
        int wbformat = HashMapUtil.getParameterInt(hm, "wbformat", 0);
        int wbsourceid = HashMapUtil.getParameterInt(hm, "wbsourceid", 0);
        int wbweight = HashMapUtil.getParameterInt(hm, "wbweight", 0);
        int wbviewid = HashMapUtil.getParameterInt(hm, "wbviewid", 0);
        int wbpages = HashMapUtil.getParameterInt(hm, "wbpages", 0);
        int wbtop = HashMapUtil.getParameterInt(hm, "wbtop", 0);
        String deldownload = HashMapUtil.getParameterString(hm, "deldownload",
                "");
        String wbpictitle = HashMapUtil.getParameterString(hm, "wbpictitle", "");
        String wbshorttitle = HashMapUtil.getParameterString(hm, "wbshorttitle",
                "");
        // Fills the shared n itself instead of a new object, so the returned value and the field n
        // are the same instance.
        Wbnews news = n;
        news.setWbnewsid(wbnewsid);
        news.setWbsysuserid(wbsysuserid);
        // The tree id comes from setTreeid(), not from the form.
        news.setWbtreeid(wbtreeid);
        news.setWbcontentid(wbcontentid);
        news.setOwner(Integer.parseInt(owner));
        news.setWbtitle(wbtitle);
        news.setWblinkurl(wblinkurl);
        news.setWbpicurl(wbpicurl);
        news.setWbauthor(wbauthor);
        news.setWblanguage(wblanguage);
        news.setWbkeyword(wbkeyword);
        news.setWbsummary(wbsummary);
        news.setWbsourcename(wbsourcename);
        // Saving an article also registers an unknown source name for this owner as a side effect.
        saveSourceName(wbsourcename);
        news.setWbsubtitle(wbsubtitle);
        news.setWbcontent(wbcontent);
        news.setWbrelativepath(wbrelativepath);
        news.setWbforwardtitle(wbforwardtitle);
        news.setWbeditor(wbeditor);
        news.setWbusername(wbusername);
        news.setWbextable(wbextable);
        news.setWbdate(wbdate);
        news.setWbupdatedate(wbupdatedate);
        news.setWbenddate(wbenddate);
        news.setWbinfosize(wbinfosize);
        news.setWbversion(wbversion);
        news.setWbauditing(wbauditing);
        news.setWbhasuse(wbhasuse);
        news.setWbmimetype(wbmimetype);
        news.setWbreplytimes(wbreplytimes);
        news.setWbformat(wbformat);
        news.setWbsourceid(wbsourceid);
        news.setWbweight(wbweight);
        news.setWbviewid(wbviewid);
        news.setWbpages(wbpages);
        news.setWbtop(wbtop);
        news.setWbpictitle(wbpictitle);
        news.setWbshorttitle(wbshorttitle);
        // The show-picture flag is 1 when a picture URL is given and 0 otherwise. save() later
        // sets it to 1 again.
        if ( ! (wbpicurl.equals(""))) {
            news.setWbshowpic(1);
        }
        else {
            news.setWbshowpic(0);
        }

        news.setWbpagetitle(wbpagetitle);
        SaveAttach sa = new SaveAttach();
        sa.setUserAccount(useraccount);
        sa.setOwnerName(m_sys.getOwnerName());
        // Removes the attachments listed in deldownload and keeps the attachment string that
        // SaveAttach returns as the article's new list.
        wbattach = sa.delAttach(wbnewsid + "", deldownload, wbattach,
                                m_sys.getOwner(), m_sys.getDbName());
        news.setWbattach(wbattach);
        return n;
    }

    // 新闻审核人及部分其它参数设置

    /**
     * 查找文章是否存在 已有审核流程
     * return :存在直接返回true，
     *         不存在，返回false。
     */
    public boolean hasAuditFlow() {
        flow myflow = new flow();
        myflow.setOwner(Integer.parseInt(m_sys.getOwner()));
        int flowid = 0;
        // Looks up a predefined flow for the article's author, or for the current user when the
        // article has no author yet.
        flowid = myflow.getFlowId(flowType, getUserid());
        if (flowid > 0) {
            return true;
        }
        return false;
    }

    public String getAuditHTML(int treeid) {
        StringBuffer sb = new StringBuffer();
        // Opens the hidden 'audit' input without closing it; each branch below adds the value
        // attribute and closing bracket that doAudit() later reads.
        sb.append("<input type=hidden name='audit'");
        String sql = "";
        ColumnManage c = new ColumnManage(m_sys.getOwner(), m_sys.getDbName());
        // A column flow id of -1 means the column has no audit flow of its own. Any other value is
        // written as flows_id, and the mode becomes 'column'.
        int colflowid = c.findColumnFlowid(treeid); //栏目有审核效力

        flow myflow = new flow();
        myflow.setOwner(Integer.parseInt(m_sys.getOwner()));
        if (colflowid == -1) { //栏目无审核效力,如果有预定义流程则显示选择框
            int flowid = myflow.getFlowId(flowType, getUserid());
            if (flowid > 0) { //有预定义流程,则显示下拉框
                // With predefined flows, the user picks one, and the flow the article is already
                // in is preselected.
                sb.append("value='default' >预定义审核流程");
                Vector flows_v = myflow.getFlowIds(flowType,getUserid());
                sb.append("<select name='flows_id'  align='absmiddle' style='width:100px' class='editText'>");
                for (int i = 0; i < flows_v.size(); i++) {
                    String[] temp = (String[]) flows_v.elementAt(i);
                    String id = flow.getCurrentNewsFlowid(n.getWbnewsid() + "", m_sys.getDbName());
                    id = id.trim();

                    String selected = "";
                    if (id.equals(temp[0])) {
                        selected = " selected ";
                    }
                    sb.append("<option value='" + temp[0] + "' " + selected + ">" + temp[1] + "</option>");
                }
            }
            else { //要以站点权限为判断
                // Without a predefined flow, the user chooses a reviewer from the accounts linked
                // to this owner through wbadmin, sorted by account.
                sql =
                        "select wbsysuser.wbsysuserid,wbsysuser.wbaccount,wbsysuser.wbname from wbsysuser,wbadmin where wbsysuser.wbsysuserid=wbadmin.wbsysuserid and  wbadmin.wbfirmid="
                        + owner + " order by wbsysuser.wbaccount";
                calrilin.vsb.util.List t_list = new calrilin.vsb.util.List();
                t_list.executeStatement(sql, m_sys.getDbName());
                String currentAccount = m_sys.getUserAccount();
                int otherCount = 0;
                // First pass only counts accounts other than the current one; with none, the list
                // is rendered disabled and only offers the "请选择" choice.
                for (int w = 0; w < t_list.Nums; w++) {
                    try {
                        if (!isCurrentAccount(t_list.getValue(w, 1), currentAccount)) {
                            otherCount++;
                        }
                    }
                    catch (DataSetException ex) {
                    }
                }
                String isselected = "";
                if (otherCount < 1) {
                    isselected = " disabled ";
                }
                // Preselects the row whose account column equals the name found for the article's
                // existing reviewer, if any.
                String sysname = findAuditorName(n.getWbnewsid());
                sb.append("value='submit' >指定审核人");
                sb.append(
                        "<select name=\"auditperson\"  align=\"absmiddle\" style=\"width:100px\" class='editText' "+isselected+"><option value=\"0\">请选择</option>");
                for (int w = 0; w < t_list.Nums; w++) {
                    try {
                        // The current account is left out, so a user cannot pick themselves as
                        // reviewer.
                        if (isCurrentAccount(t_list.getValue(w, 1), currentAccount)) {
                            continue;
                        }
                        String temp = "";
                        if (sysname.equals(t_list.getValue(w, 1))) {
                            temp = " selected ";
                        }
                        sb.append("<option value='");
                        sb.append(t_list.getValue(w, 0) + "' " + temp + " >");
                        sb.append(t_list.getValue(w, 1));
                        // The display name is added in brackets only when it is not blank.
                        if ( !t_list.getValue(w, 2).trim().equals("")) {
                            sb.append("(" + t_list.getValue(w, 2) + ")");
                        }
                        sb.append("</option>");
                    }
                    catch (DataSetException ex) {
                    }
                }
            }
            // Closes whichever list the flow or reviewer branch opened.
            sb.append("</select>");
        }
        else {
            sb.append(" value='column' >");
            // The column flow id goes to doAudit() as flows_id for the 'column' mode.
            sb.append("<input type=hidden name='flows_id' value=" + colflowid +
                      ">");
        }
        return sb.toString();
    }

    private static boolean isCurrentAccount(String account, String currentAccount) {
        // A null account counts as the current one, so rows without an account are never counted
        // or listed.
        return account == null || account.equals(currentAccount);
    }

    //查找指定新闻的审核人
    private String findAuditorName(int newsid) {
        String sql = "";
        String wbauditSql =
                "select wbsysuser.wbname  from wbsysuser,wbauditnote,wbauditnoteauditor";
        wbauditSql = wbauditSql + " where wbauditnote.wbkeyvalue=" + newsid;
        wbauditSql = wbauditSql +
                     " and wbauditnote.wbauditnoteid=wbauditnoteauditor.wbauditnoteid";
        wbauditSql = wbauditSql +
                     " and wbauditnoteauditor.wbaudituserid=wbsysuser.wbsysuserid";
        sql = wbauditSql;
        calrilin.vsb.util.List t_list = new calrilin.vsb.util.List();
        t_list.executeStatement(sql, m_sys.getDbName());
        // Returns the first reviewer name found, or an empty string when there is none or the
        // value cannot be read.
        if (t_list.Nums > 0) {
            try {
                return t_list.getValue(0, 0);
            }
            catch (DataSetException ex1) {
                return "";
            }
        }
        return "";
    }

    /**
     * 发布列表按纽设置
     * @return boolean
     */
    public boolean show_publist_Button() {
        //取用户在该栏目下的权限
        int auth = m_sys.getModelName().equals("site") ? -1 :
                   m_sys.getCmsColumnAuth(wbtreeid + "");
        // Bit 4 is the audit right; for example auth 6 (binary 110) gives 6 & 4 = 4, so it is set.
        boolean baudit = (auth & 4) == 4;
        // Direct publishing is offered only to users with that right and no predefined flow,
        // because otherwise the article must go through the flow.
        if (baudit && !hasAuditFlow()) { //没有流程并且有审核权限的显示
            return true;
        }
        return false;
    }

    /**
     * 保存按纽设置
     * @return boolean
     */
    public boolean show_save_Button() {
        return false;
    }

    /**
     * 提交按纽设置
     * @return boolean
     */
    public boolean show_submit_Button() {
        // A new article, an administrator, or the author of an article whose audit state is not 0
        // may submit.
        if (n.getWbnewsid() < 1) {
            return true;
        }
        if (m_sys.isAdmin()) { //系统管理员
            return true;
        }
        if (Integer.parseInt(m_sys.getUserID()) == n.getWbsysuserid() &&
            n.getWbauditing() != 0) { //本人撰写且审核状态不为0
            return true;
        }
        return false;
    }

    /**
     * 上条下条文章处理
     * @param backurl String
     * @return String
     */
    public String showNextButton(String backurl) {
        // Only the article content page with a saved article gets navigation buttons; other
        // callers get an empty string.
        if (n.getWbnewsid() == 0 || !"newscontent.jsp".equals(backurl)) {
            return "";
        }
        //查询当前栏目下相邻的文章
        String PAGE_INDEX_SQL_TEMPLATE =
                "select wbnewsid from wbnews " +
                "where wbtreeid=${treeid} and wbcontentid=${contentid} and wbnews.wbnewsid ${flag} ${wbnewsid} order by wbnews.wbnewsid ${order}";
        String frontnewsid = "";
        String backnewsid = "";
        StringBuffer sb = new StringBuffer();
        StringTemplate sqlTemplate = new StringTemplate();
        sqlTemplate.parse(PAGE_INDEX_SQL_TEMPLATE);
        try {
            HashMap hm = new HashMap();
            hm.put("treeid", Integer.toString(wbtreeid));
            hm.put("contentid", m_sys.getContentid());
            hm.put("wbnewsid", Integer.toString(n.getWbnewsid()));
            // The first query finds the smallest id above the current one, and the second the
            // largest id below it. With ids 48, 50 and 52 and current 50, 上条 goes to 52 and 下条 to
            // 48.
            hm.put("flag", ">");
            hm.put("order", "asc");
            // Each query fetches at most one row, starting at row 0.
            Vector rsPrev = BasePeer.executeQuery(sqlTemplate.merge(hm), 0, 1,
                    m_sys.getDbName(), false);
            hm.put("flag", "<");
            hm.put("order", "desc");
            Vector rsNext = BasePeer.executeQuery(sqlTemplate.merge(hm), 0, 1,
                    m_sys.getDbName(), false);
            Record rcrd;
            if (rsPrev.size() > 0) {
                rcrd = (Record) rsPrev.elementAt(0);
                frontnewsid = rcrd.getValue("wbnewsid").asString("");
            }
            if (rsNext.size() > 0) {
                rcrd = (Record) rsNext.elementAt(0);
                backnewsid = rcrd.getValue("wbnewsid").asString("");
            }
        }
        catch (Exception ex) {
        }

        String s = "<input " + (frontnewsid.equals("") ? " disabled " : "") +
                   "  type='button' class='funbutton' value='上条' title='上一篇文章' onClick=\"gonext('" +
                   frontnewsid + "')\">";
        s += "<input " + (backnewsid.equals("") ? " disabled " : "") +
             "  type=button value='下条' title='下一篇文章' class='funbutton' onClick=\"gonext('" +
             backnewsid + "')\">";
        return s;
    }

    /**
     * 取文章作者的userid
     * @return int
     */
    public int getUserid() {
        // Uses the article's author when one is stored, otherwise the current user; audit and flow
        // calls rely on this to act for the author.
        if (n.getWbsysuserid() < 1) {
            return Integer.parseInt(m_sys.getUserID());
        }
        return n.getWbsysuserid();
    }

    /**
     * 取文章作者的useraccount
     * @return String
     */
    public String getUserAccount() {
        // Uses the stored editor account, or the current user's account for articles without one.
        if ("".equals(n.getWbusername())) {
            return m_sys.getUserAccount();
        }
        return n.getWbusername();
    }

    public static String showDateSelect(String date) {
        Date nowdate = new Date();
        Date newsdate;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A date that does not match "yyyy-MM-dd HH:mm", or a null date, falls back to the
            // current time for the preselected values.
            newsdate = sf.parse(date);
        }
        catch (Exception e) {
            newsdate = new Date();
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<select name='newsyear' class='editText'>");
        // Date.getYear() counts from 1900, so the list runs from 105 + 1900 = 2005 up to five
        // years after the current year.
        for (int i = 105; i <= nowdate.getYear() + 5; i++) {
            sb.append("<option " + (i == newsdate.getYear() ? "selected" : "") +
                      ">" + (i + 1900) + "</option>");
        }
        sb.append("</select>年");
        sb.append(
                "<select name=\"newsmonth\" class='editText'>");
        // getMonth() is zero-based, so option i is shown as i + 1.
        for (int i = 0; i < 12; i++) {
            sb.append("<option " + (i == newsdate.getMonth() ? "selected" : "") +
                      ">" + (i + 1) + "</option>");
        }
        sb.append("</select>月");
        sb.append(
                "<select name=\"newsdate\" class='editText'>");
        // Days always run from 1 to 31, whatever the month.
        for (int i = 1; i <= 31; i++) {
            sb.append("<option " + (i == newsdate.getDate() ? "selected" : "") +
                      ">" + i + "</option>");
        }
        sb.append("</select>日");
        sb.append(
                "<select name=\"newshour\" class='editText'>");
        for (int i = 0; i < 24; i++) {
            sb.append("<option " + (i == newsdate.getHours() ? "selected" : "") +
                      ">" + i + "</option>");
        }
        sb.append("</select>时");
        sb.append(
                "<select name=\"newsminutes\" class='editText'>");
        for (int i = 0; i < 60; i++) {
            sb.append("<option " +
                      (i == newsdate.getMinutes() ? "selected" : "") + ">" +
                      i + "</option>");
        }
        sb.append("</select>分 ");
        return sb.toString();
    }

    String STYLE_PAGENEWS = "pagenews";
    String STYLE_PAGENEWS_CUR = "pagenewscur";
    String newsPageUrl = "newsPage.jsp";
    /**
     * The article being edited; it starts empty, is replaced by the id constructor and is filled
     * in place by save().
     */
    Wbnews n = new Wbnews();
    /**
     * Caches the last page found by getNewsPage() and is returned when no page matches.
     */
    Wbnewspage pages = new Wbnewspage();
    VsbSys m_sys;
    int wbtreeid = 0;

    /**
     * 修改文章中的链接
     * @param content String
     * @return String
     */
    public String changeHtmlContentPreviewLink(String content) {
        HtmlTree tree = new HtmlTree(new StringBuffer(content));
        if (null == tree) {
            return content;
        }

        int size = tree.size();
        for (int i = 0; i < size; i++) {
            HtmlNode node = tree.getNode(i);
            // Only nodes of type 0 that report a link have their URL attributes rewritten.
            if (node.getType() == 0 && node.getHasLink()) {
                changeNodeLinks(node);
            }
        }
        return tree.toString();
    }

    /**
     * 解读节点是否有连接属性，有则对其替换
     * @param node HtmlNode
     */
    private void changeNodeLinks(HtmlNode node) {
        // Checks every attribute name listed in HtmlNode.urlAttr, so a node with several URL
        // attributes has each one changed.
        for (int i = 0; i < HtmlNode.urlAttr.length; i++) {
            String href = node.getAttr(HtmlNode.urlAttr[i]);
            if (null != href) {
                node.setAttr(HtmlNode.urlAttr[i], changeLink(href));
            }
        }
    }

    /**
     * 对连接进行转化，插入站点网址
     * @param s String
     * @return String
     */
    private String changeLink(String s) {
        // The built-in video player path and external links are returned unchanged; every other
        // link is rewritten for this owner's site path.
        if (s.startsWith("/system/resource/swf/vcastr.swf")) {
            return s;
        }
        if (VsbUrl.isExternalLink(s)) {
            return s;
        }

        return BaseUrl.changeSiteOwnerPath(s, owner);
    }

    /**
     * Holds the last uploaded form map; it starts empty until save() runs, and is shared with
     * MultiSitePublish and getFormField().
     */
    HashMap hmap = new HashMap();

    public HashMap getFormField() {
        return hmap;

    }

    public static boolean showShortTitle() {
        // Both title switches default to false when the resource key is absent.
        return VsbResources.getBoolean("news.shorttitle", false);

    }

    public static boolean showPicTitle() {
        return VsbResources.getBoolean("news.pictitle", false);

    }

    void debug(String str) {
    }

}
