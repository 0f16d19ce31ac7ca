/*
 * Maintains reference copies of news between tree nodes. wbreftreecontent rows pair an original
 * content id with a target content id, and wbnews rows carry a wbrefnewsid pointing at the news
 * they copy. Deletions are plain SQL run through a freshly created adapter, and they report any
 * failure by returning false instead of throwing. isExist assembles a count query from raw
 * condition fragments, and the isExist helpers feed it fixed column tests.
 */
package calrilin.vsb.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbreftreecontent;

public class WbreftreecontentDao {
    /**
     * 删除引用栏目中引用原栏目的新闻
     */
    public static boolean delRefNews(String dbName, String owner, int otreeid,
            int rtreeid) {
        try {
            // Parsed first, so a non-numeric owner lands in the catch block and returns false
            // before any SQL runs.
            int ownerid = Integer.parseInt(owner);
            // Self-join where orgnews is the original and refnews is the copy whose wbrefnewsid
            // names it. With owner "3", otreeid 10 and rtreeid 20, it deletes owner 3's news in
            // tree 20 that copy owner 3's news in tree 10.
            String sql = new StringBuffer()
                    .append(
                            "delete from wbnews where wbnewsid in (select refnews.wbnewsid from wbnews as orgnews, wbnews as refnews where orgnews.wbnewsid=refnews.wbrefnewsid and orgnews.owner=")
                    .append(ownerid).append(" and refnews.owner=").append(ownerid)
                    .append(" and orgnews.wbtreeid=").append(otreeid).append(
                            " and refnews.wbtreeid=").append(rtreeid).append(
                            ")").toString();
            AdapterFactory.createAdapter(dbName).executeStatement(sql);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean delNewsByRefid(String dbName, String owner,
            int wbtreeid, int wbcontentid, int wbrefnewsid) {
        try {
            int ownerid = Integer.parseInt(owner);
            String sql = new StringBuffer().append("delete from wbnews").append(
                    " where ").append("wbtreeid=").append(wbtreeid).append(
                    " and ").append("wbcontentid=").append(wbcontentid)
                    .append(" and owner=").append(ownerid).toString();
            // Zero means no filter on wbrefnewsid, so every row of that tree, content and owner is
            // deleted; a value of 7 narrows it to copies of news 7.
            if (wbrefnewsid != 0) {
                sql = new StringBuffer().append(sql).append(" and wbrefnewsid=")
                        .append(wbrefnewsid).toString();
            }
            AdapterFactory.createAdapter(dbName).executeStatement(sql);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean delNewsByRefid(String dbName, String owner,
            int wbrefnewsid) {
        try {
            int ownerid = Integer.parseInt(owner);
            // Removes every copy of the given news for this owner, across all trees.
            String sql = new StringBuffer().append("delete from wbnews").append(
                    " where ").append("owner=").append(ownerid).append(" and ")
                    .append("wbrefnewsid=").append(wbrefnewsid).toString();
            AdapterFactory.createAdapter(dbName).executeStatement(sql);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 根据标识符查找对应的稿件引用对象
     */
    public static Wbreftreecontent getById(String dbName, int id) {
        return (Wbreftreecontent) AdapterFactory.createAdapter(dbName)
                .getById(Wbreftreecontent.class, id);
    }

    public static Vector getRefContents(String dbName, String owner,
            int contentid) {
        Vector resultv = new Vector();
        try {
            // Finds the targets of references made from the given original content, ordered by
            // wbtreecontentid ascending.
            String sql = new StringBuffer().append(
                    "select wbtreecontent.wbtreecontentid,wbtreecontent.wbtreeid")
                    .append(
                            " from  wbreftreecontent,wbtreecontent where wbreftreecontent.wbtargetcontentid=wbtreecontent.wbtreecontentid and ")
                    .append(
                            "wbreftreecontent.wboriginalcontentid=").append(
                            contentid).append(" and wbreftreecontent.owner=")
                    .append(Integer.parseInt(owner)).append(
                            " order by wbtreecontent.wbtreecontentid asc")
                    .toString();
            Vector v = BasePeer.executeQuery(sql, dbName);
            for (int i = 0; v != null && i < v.size(); i++) {
                String[] result = new String[2];
                Record r = (Record) v.get(i);
                // Record columns are numbered from 1, so result[0] holds wbtreecontentid and
                // result[1] holds wbtreeid, both as strings with "" as the fallback.
                result[0] = r.getValue(1).asString("");
                result[1] = r.getValue(2).asString("");
                resultv.add(result);

            }
        } catch (Exception e) {
            // Errors, including a non-numeric owner, are only printed. The vector collected so far
            // is returned, and it is empty if the query never ran.
            e.printStackTrace();
        }
        return resultv;
    }

    public static String getOneValue(String dbName, String sql) {
        Value value = BasePeer.getOneValue(sql, dbName);
        // A missing value becomes an empty string, which isExist treats as no match.
        if (value == null)
            return "";
        return value.asString("");
    }

    public static boolean isExist(String dbName, String tableName,
            String[] condition) {
        String sql = new StringBuffer().append("select count(*) from ").append(
                tableName).toString();
        // Fragments are appended verbatim, the first after where and the rest after and. For
        // example, {" a=1", " b=2"} on table t gives select count(*) from t where  a=1 and  b=2. A
        // null or empty array counts the whole table.
        for (int i = 0; condition != null && i < condition.length; i++) {
            String tempcondition = condition[i];
            if (i == 0)
                sql = new StringBuffer().append(sql).append(" where ").append(
                        tempcondition).toString();
            else
                sql = new StringBuffer().append(sql).append(" and ").append(
                        tempcondition).toString();
        }
        String result = getOneValue(dbName, sql);
        // Any result other than empty or "0", meaning a nonzero count, reports that at least one
        // row exists.
        if (result == null || result.equals("") || result.equals("0"))
            return false;
        return true;
    }

    public static boolean isExistContent(String dbName, int wboriginalcontentid,
            int wbtargetcontentid) {
        return isExist(dbName, "wbreftreecontent", new String[] {
                new StringBuffer().append(" wboriginalcontentid=").append(
                        wboriginalcontentid).toString(),
                new StringBuffer().append(" wbtargetcontentid=").append(
                        wbtargetcontentid).toString() });
    }

    public static boolean isExistNews(String dbName, int wbtreeid,
            int wbcontentid, int wbrefnewsid) {
        // Unlike delNewsByRefid, a wbrefnewsid of 0 is still tested here, so it matches only rows
        // whose wbrefnewsid is 0.
        return isExist(dbName, "wbnews", new String[] {
                new StringBuffer().append(" wbtreeid=").append(wbtreeid)
                        .toString(),
                new StringBuffer().append(" wbcontentid=").append(wbcontentid)
                        .toString(),
                new StringBuffer().append("wbrefnewsid=").append(wbrefnewsid)
                        .toString() });
    }

    /**
     * 根据原稿件的标识符删除对应的稿件引用对象
     */
    public static boolean delByOid(String dbName, int wboriginalcontentid) {
        try {
            String sql = new StringBuffer().append(
                    "delete from wbreftreecontent").append(
                    " where wboriginalcontentid=").append(
                    wboriginalcontentid).toString();
            AdapterFactory.createAdapter(dbName).executeStatement(sql);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean delById(String dbName, int wbreftreecontentid) {
        try {
            // The object carries just the id that deleteById uses to find the row.
            Wbreftreecontent value = new Wbreftreecontent(wbreftreecontentid);
            AdapterFactory.createAdapter(dbName).deleteById(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static Wbreftreecontent[] getreftreecontents(String dbName,
            String owner, int wboriginalcontentid) {
        Wbreftreecontent[] values = null;
        // Uses bound parameters. new Integer(owner) throws NumberFormatException for a non-numeric
        // owner, and nothing here catches it.
        String sql = "select * from wbreftreecontent where wboriginalcontentid=? and owner=?";
        Object[] obj = { new Integer(wboriginalcontentid), new Integer(owner) };
        java.util.List list = AdapterFactory.createAdapter(dbName).find(
                Wbreftreecontent.class, sql, obj);
        for (int i = 0; list != null && i < list.size(); i++) {
            // The array is created on the first row, so an empty or null list returns null rather
            // than an empty array.
            if (i == 0)
                values = new Wbreftreecontent[list.size()];
            values[i] = (Wbreftreecontent) list.get(i);
        }
        return values;
    }

    public static boolean insert(String dbName, Wbreftreecontent value) {
        try {
            AdapterFactory.createAdapter(dbName).insert(value);
        } catch (Exception e) {
            // On failure the stack trace is printed and false is returned; the int that
            // adapter.insert returns is not passed on.
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
