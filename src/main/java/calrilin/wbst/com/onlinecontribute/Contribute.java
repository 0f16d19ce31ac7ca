/*
 * Keeps, for one owner, the content nodes that accept online contributions, and writes contributed
 * news rows into the vsb tables. After init sets the database name and owner and builds the
 * adapter, the other methods use that owner. They either read tables through BasePeer queries or
 * save, insert, update and delete entities through the adapter. The HTML select builders read the
 * stored owner-node rows, which saveContentid keeps in sync with a submitted list. The news
 * writers resolve a tree id from a content id through getTreeid before saving.
 */
package calrilin.wbst.com.onlinecontribute;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.Wbcontributetree;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewsc;
import calrilin.vsb.entity.Wbnewsctype;

public class Contribute {
    /**
     * Stays null until init runs, so every method that goes through the adapter throws
     * NullPointerException if init was skipped. The BasePeer queries only need dbName, which
     * already defaults to "vsb".
     */
    Adapter adapter = null;
    String owner = "0";
    String dbName = "vsb";

    public Contribute() {
    }

    /**
     * Must run before any adapter-based method. Owner is pasted into SQL text and parsed with
     * Integer.parseInt later, so it has to hold a plain integer.
     */
    public void init(String dbName, String owner) {
        this.owner = owner;
        this.dbName = dbName;
        adapter = AdapterFactory.createAdapter(dbName);

    }

    /**
     * Makes the stored node ids for this owner match treeids. Stored rows missing from treeids are
     * deleted, then ids not yet stored are inserted. With stored {5,8} and treeids {"8","9"}, row
     * 5 is deleted, 8 is kept and 9 is added. A null array clears every row for the owner.
     */
    public void saveContentid(String[] treeids) {
        if (treeids != null) {
            Wbcontributetree jcolumn = null;
            // Loaded once before any deletion, so the loop below walks the rows as they were on
            // entry.
            List list = this.getContentidold();
            boolean found = false;
            for (int j = 0; j < list.size(); j++) {
                Wbcontributetree wbcontributetree = (Wbcontributetree) list.get(j);
                for (int i = 0; i < treeids.length; i++) {
                    // Compares numerically, so "08" matches a stored 8. A non-numeric entry throws
                    // NumberFormatException partway through, after some rows may already be gone.
                    if (Integer.parseInt(treeids[i]) ==
                        wbcontributetree.getWbcontentid()) {
                        found = true;
                        break;
                    }
                }
                // found is reset for every stored row, so one match does not keep the next row.
                if (found) {
                    found = false;
                }
                else {
                    adapter.deleteById(wbcontributetree);
                    found = false;
                }
            }
            for (int i = 0; i < treeids.length; i++) {
                // getContentid queries again on each pass, so a duplicate id in treeids is seen
                // after its first save and is not stored twice. The check compares strings, while
                // the first loop compares ints.
                if (!this.getContentid().contains(treeids[i])) {
                    jcolumn = new Wbcontributetree();
                    jcolumn.setOwner(Integer.parseInt(owner));
                    jcolumn.setWbcontentid(Integer.parseInt(treeids[i]));
                    adapter.save(jcolumn);
                }
            }
        }
        else {
            // A null array means nothing is selected, so all of this owner's rows are removed in
            // one statement.
            adapter.executeStatement("delete from wbcontributetree where owner=" +
                                     owner);
        }
    }

    /**
     * Returns full entity rows, so saveContentid can delete each one by its id.
     */
    public List getContentidold() {
        List list;
        String sql = "select wbcontributetreeid,wbcontentid from wbcontributetree where owner=" +
                     owner;

        Object[] params = new Object[] {};
        list = adapter.find(calrilin.vsb.entity.Wbcontributetree.class, sql,
                            params);
        return list;
    }

    /**
     * Returns the stored content ids as strings, or an empty set if the query fails.
     */
    public Set getContentid() {
        String sql = "select wbcontentid from wbcontributetree where owner=" +
                     owner;
        Set set = new HashSet();
        try {
            Vector v = BasePeer.executeQuery(sql, dbName);
            for (int i = 0; i < v.size(); i++) {
                Record r = (Record) v.get(i);
                // Record values are read by 1-based column position, so 1 is wbcontentid here.
                set.add(r.getValue(1).asString());
            }
        }
        catch (Exception ex) {
        }
        return set;
    }

    /**
     * Builds a six-row select whose option values are content ids and whose labels are the tree
     * position paths. Columns are read by position: 1 is wbcontentid and 2 is wbtreeid. If a query
     * or lookup fails, the markup built so far is returned.
     */
    public String getTreeSelectList(String style) {

        String sql =
                "select a.wbcontentid,b.wbtreeid from wbcontributetree a,wbtreecontent b where a.wbcontentid=b.wbtreecontentid and a.owner=" +
                owner;
        StringBuffer sb = new StringBuffer();
        sb.append("<select name='wbcontentid' size='6' " + style + ">");
        // The tree manager is built for the same owner, so positions are resolved within that
        // owner's tree.
        TreeManager treeManager = new TreeManager(owner);
        try {
            Vector v = BasePeer.executeQuery(sql, dbName);
            for (int i = 0; i < v.size(); i++) {
                Record r = (Record) v.get(i);
                String position = treeManager.getColumn(r.getValue(2).asString()).
                        getPositionWithName();
                StringUtil.replace(position, "/", "--");
                sb.append("<option value='" + r.getValue(1) + "'>").
                        append(position).append("</option>");
            }
            sb.append("</option>");
            sb.append("</select>");
        }
        catch (Exception ex) {
        }
        return sb.toString();
    }

    /**
     * Same as getTreeSelectList, except that width goes into an inline style on the select
     * element.
     */
    public String getTreeSelectListnew(String style, int width) {

        String sql =
                "select a.wbcontentid,b.wbtreeid from wbcontributetree a,wbtreecontent b where a.wbcontentid=b.wbtreecontentid and a.owner=" +
                owner;
        StringBuffer sb = new StringBuffer();
        sb.append("<select name='wbcontentid' size='6' " + style +
                  " style='width:" + width + ";'>");
        TreeManager treeManager = new TreeManager(owner);
        try {
            Vector v = BasePeer.executeQuery(sql, dbName);
            for (int i = 0; i < v.size(); i++) {
                Record r = (Record) v.get(i);
                String position = treeManager.getColumn(r.getValue(2).asString()).
                        getPositionWithName();
                StringUtil.replace(position, "/", "--");
                sb.append("<option value='" + r.getValue(1) + "'>").
                        append(position).append("</option>");
            }
            sb.append("</option>");
            sb.append("</select>");
        }
        catch (Exception ex) {
        }
        return sb.toString();
    }

    /**
     * Lists this owner's contribution types as a select whose option values are wbnewsctypeid and
     * whose labels are wbname.
     */
    public String getSelectList(String style) {
        // The parse runs outside the try, so a non-numeric owner throws instead of returning
        // partial markup.
        String sql = "select wbnewsctypeid,owner,wbname,wbdesc from wbnewsctype where owner=" +
                     Integer.parseInt(owner);

        StringBuffer sb = new StringBuffer();

        sb.append("<select name='wbnewsctypeid' size='6' " + style + ">");
        Object[] params = new Object[] {};
        try {
            List list = adapter.find(calrilin.vsb.entity.Wbnewsctype.class, sql,
                                     params);

            for (int i = 0; i < list.size(); i++) {
                Wbnewsctype wbnewsctype = (Wbnewsctype) list.get(i);
                sb.append("<option value='" + wbnewsctype.getWbnewsctypeid() +
                          "'>").
                        append(wbnewsctype.getWbname()).append("</option>");
            }
            sb.append("</option>");
            sb.append("</select>");
        }
        catch (Exception ex) {
        }
        return sb.toString();
    }

    /**
     * Saves one contributed article under the node taken from the wbcontentid parameter. Its tree
     * id is looked up from that node, so the two columns agree.
     */
    public void saveNews(HttpServletRequest request) {
        String wbcontentid = StringUtil.getParameter(request, "wbcontentid");
        // An unknown or non-numeric content id gives tree id 0. The parse on the next line still
        // throws for a non-numeric value.
        int wbtreeid = getTreeid(wbcontentid);
        Wbnews news = new Wbnews();
        news.setWbcontentid(Integer.parseInt(wbcontentid));
        news.setWbtreeid(wbtreeid);
        news.setOwner(Integer.parseInt(owner));
        news.setWbauthor(StringUtil.getParameter(request, "wbauthor"));
        news.setWbkeyword(StringUtil.getParameter(request, "wbkeyword"));
        news.setWbtitle(StringUtil.getParameter(request, "wbtitle"));
        news.setWbcontent(StringUtil.getParameter(request, "wbcontent"));
        // Every contribution gets the same fixed weight, format, auditing state, source id and
        // source name.
        news.setWbweight(10);
        news.setWbformat(1);
        news.setWbauditing( -3);
        news.setWbsourceid(3);
        news.setWbsourcename("网上投稿");
        adapter.save(news);
    }

    /**
     * Inserts a contributed article without a node, then links it to the contribution type named
     * by wbnewsctypeid.
     */
    public void insertNews(HttpServletRequest request) {
        Wbnews news = new Wbnews();
        news.setOwner(Integer.parseInt(owner));
        news.setWbauthor(StringUtil.getParameter(request, "wbauthor"));
        news.setWbkeyword(StringUtil.getParameter(request, "wbkeyword"));
        news.setWbtitle(StringUtil.getParameter(request, "wbtitle"));
        news.setWbcontent(StringUtil.getParameter(request, "wbcontent"));
        news.setWbpicurl(StringUtil.getParameter(request, "wbpicurl"));
        news.setWbweight(10);
        news.setWbformat(1);
        news.setWbauditing( -3);
        news.setWbsourceid(3);
        news.setWbsourcename("网上投稿");
        // insert returns the new row's id, and the link row below needs that id. This is why the
        // article must be inserted first.
        int newsid = adapter.insert(news);

        String wbnewsctypeid = StringUtil.getParameter(request, "wbnewsctypeid");
        Wbnewsc wbnewsc = new Wbnewsc();
        wbnewsc.setWbnewsctypeid(Integer.parseInt(wbnewsctypeid));
        wbnewsc.setOwner(Integer.parseInt(owner));
        wbnewsc.setWbnewsid(newsid);
        adapter.insert(wbnewsc);
    }

    /**
     * Moves an article to another node and recomputes wbtreeid from the new content id. This keeps
     * the two columns consistent. The update is limited to this owner's rows, and any exception
     * gives false.
     */
    public boolean updateNewsContentid(Wbnews wbnews) {
        try {
            int wbnewsid = wbnews.getWbnewsid();
            int wbcontentid = wbnews.getWbcontentid();
            int wbtreeid = getTreeid(wbcontentid + "");
            String sql = "update wbnews set wbcontentid=" + wbcontentid +
                         ",wbtreeid=" + wbtreeid + " where owner=" +
                         Integer.parseInt(owner) + " and wbnewsid=" +
                         wbnewsid;
            adapter.executeStatement(sql);
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Maps a content node id to its tree id, returning 0 when the value cannot be read as an int.
     */
    public int getTreeid(String contentid) {
        int treeid;
        Value one;

        String sql =
                "select wbtreeid from wbtreecontent where wbtreecontentid=" +
                sqlInt(contentid);
        one = BasePeer.getOneValue(sql, dbName);
        try {
            treeid = one.asInt();
        }
        catch (DataSetException ex) {
            return 0;
        }

        return treeid;
    }

    /**
     * Returns the tree's name. A non-integer id is queried as 0.
     */
    public String getTreeName(String treeid) {
        Value one;

        String sql = "select wbname from wbtree where wbtreeid=" + sqlInt(treeid);

        one = BasePeer.getOneValue(sql, dbName);
        return one.asString();
    }

    /**
     * Returns the contribution type's name, looked up by id alone without an owner filter.
     */
    public String getWbnewscName(String wbnewsctypeid) {
        Value one;

        String sql =
                "select wbname from wbnewsctype where wbnewsctypeid=" +
                sqlInt(wbnewsctypeid);
        one = BasePeer.getOneValue(sql, dbName);

        return one.asString();
    }

    /**
     * Each of these three wrappers reports adapter success as true and any exception as false,
     * after printing its stack trace.
     */
    public boolean addContributeType(Wbnewsctype wbnewsctype) {
        try {
            adapter.insert(wbnewsctype);
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean updateContributeType(Wbnewsctype wbnewsctype) {
        try {
            adapter.update(wbnewsctype);
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean deleteWbnewsctype(Wbnewsctype wbnewsctype) {
        try {
            adapter.deleteById(wbnewsctype);
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Loads one contribution type, but only if it belongs to this owner.
     */
    public Wbnewsctype getWbnewsctypeById(String wbnewsctypeid) {
        String sql = "select wbnewsctypeid,owner,wbname,wbdesc from wbnewsctype where owner=" +
                     Integer.parseInt(owner) + " and wbnewsctypeid=" +
                     sqlInt(wbnewsctypeid);

        Object[] params = new Object[] {};
        List list = adapter.find(calrilin.vsb.entity.Wbnewsctype.class, sql,
                                 params);
        // When no row matches, list.get(0) throws IndexOutOfBoundsException. No null is returned.
        Wbnewsctype wbnewsctype = (Wbnewsctype) list.get(0);

        return wbnewsctype;
    }

    /**
     * Reads an article's tree id, limited to this owner's articles.
     */
    public int getWbtreeid(int wbnewsid) {
        String sql = "select wbtreeid from wbnews where owner=" +
                     Integer.parseInt(owner) + " and wbnewsid=" + wbnewsid;

        Object[] params = new Object[] {};
        List list = adapter.find(calrilin.vsb.entity.Wbnews.class, sql,
                                 params);
        // Throws IndexOutOfBoundsException when the article does not exist or belongs to another
        // owner.
        Wbnews wbnews = (Wbnews) list.get(0);

        return wbnews.getWbtreeid();
    }

    /**
     * Compares rand with the "rand" attribute of the current DWR request's session,
     * case-sensitively. A missing attribute gives false; a null rand throws NullPointerException.
     */
    public static boolean getRand(String rand) {

        WebContext webcontext = WebContextFactory.get();

        HttpSession session = webcontext.getSession();


        Object rands = session.getAttribute("rand");
        if (rands != null && rand.equals(rands.toString())) {
            return true;
        }
        return false;
    }

    // Only plain integers go into the SQL text; anything else becomes 0.
    private static String sqlInt(String value) {
        if (value != null && value.trim().matches("-?\\d+")) {
            return value.trim();
        }
        return "0";
    }

}
