/*
 * Reads and writes rows of the wbnews article table, returning Wbnews entities, single column
 * values or paged BaseList results. Instance methods built on the adapter field need an instance
 * made with a database name or an Adapter. The BasePeer-based methods take a connection name
 * instead, and the public static ones throw their exceptions to the caller. Where values are
 * joined into SQL text, numeric ids and owners pass through Integer.parseInt and string values
 * have single quotes doubled. Comma-separated id strings are normalised by toIdList, and a column
 * name is checked by columnName. Most instance methods catch exceptions, log them and return
 * false, an empty Wbnews, or an empty list.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbnews;

/**
 * 文章表 wbnews 的数据访问类
 */
public class WbnewsDAO {
    /**
     * Read by every method that goes through the adapter; it stays null after the no-argument
     * constructor, while setWbauditing, setWbtreeid, ifOtherNewsUsers, relativepathISUsed, the
     * getBaseList overloads and the static methods do not read it.
     */
    private Adapter adapter=null;

    /**
     * 默认的构造函数
     */
    public WbnewsDAO() {
    }

    /**
     * 带有数据库连接名称的构造器
     * 
     * @param dbName
     * 
     */
    public WbnewsDAO(String dbName) {
        adapter=AdapterFactory.createAdapter(dbName);
    }

    /**
     * 带有构造器
     * 
     * @param adapter
     */
    public WbnewsDAO(Adapter adapter) {
        this.adapter=adapter;

        // A null adapter is only logged; the object is still built.
        if (null==adapter) Log.debug(this, "adapter没有建立成功！");
    }

    /**
     * 根据编号读取文章，出错时返回空对象
     * 
     * @param wbnewsid
     */
    public Wbnews findById(int wbnewsid) {
        // Any exception from the lookup, including one caused by a null adapter, is replaced by a
        // fresh empty Wbnews, so the caller gets an object rather than the exception.
        Wbnews wbnews=new Wbnews();
        try {
            wbnews=(Wbnews)adapter.getById(Wbnews.class, wbnewsid, false);
        } catch (Exception e) {
            Log.debug(this, "读取文章出错!");
            wbnews=new Wbnews();
        }

        return wbnews;
    }

    /**
     * 根据ID拿文章的标题
     * 
     * @param wbnewsid
     *            文章ID
     * @return 文章标题，如果为空，则为未定义
     */
    public String getTitle(int wbnewsid) {
        // The id is an int, so the concatenated query holds only digits; nothing here is caught,
        // so adapter errors reach the caller.
        List list=adapter.find("select wbtitle from wbnews where wbnewsid="+
            wbnewsid, null);
        // No matching row gives null, which differs from the placeholder title returned when the
        // row exists but its map has no wbtitle entry.
        if (list.size()==0) return null;
        HashMap record=(HashMap)list.get(0);
        // Each row comes back as a HashMap from column name to Value.
        Value value=(Value)record.get("wbtitle");
        if (null==value)
            return "未定义标题";
        else
            return value.asString();
    }

    /**
     * 根据memberId和uuid拿文章的标题
     * 
     * @param owner
     *            产生此文章的memberId
     * @param uuid
     *            文章唯一编号
     * @return 文章标题，如果为空，则为未定义
     */
    public String getTitle(String owner, String uuid) {
        // owner is parsed as an int, so a non-numeric owner throws NumberFormatException before
        // any query runs; each single quote in uuid is doubled, e.g. ab'c becomes ab''c, so it
        // stays inside the quoted literal.
        List list=adapter.find("select wbtitle from wbnews where owner="+
            Integer.parseInt(owner)+" and wbuuid='"+StringUtil.replace(uuid, "'", "''")+"'", null);
        if (list.size()==0) return null;
        HashMap record=(HashMap)list.get(0);
        Value value=(Value)record.get("wbtitle");
        if (null==value)
            return "未定义标题";
        else
            return value.asString();
    }

    /**
     * 增加一条记录
     */
    public boolean insert(Wbnews wbnews) {
        // insert, both del overloads and update share one shape: log, delegate to the adapter,
        // return true, and on any exception print the trace and return false.
        try {
            Log.debug(this, "增加一条记录开始！");
            adapter.insert(wbnews);
            Log.debug(this, "成功增加一条记录结束！");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "增加记录出错！");
            return false;
        }
    }

    /**
     * 根据编号删除一条记录
     */
    public boolean del(int id) {
        try {
            // Only the key is set on a fresh Wbnews, because deleteById takes an entity and this
            // overload has only the id.
            Wbnews wbnews=new Wbnews();
            wbnews.setWbnewsid(id);
            Log.debug(this, "根据编号"+id+"删除一条记录开始!");
            adapter.deleteById(wbnews);
            Log.debug(this, "根据编号"+id+"成功删除一条记录结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号"+id+"删除一条记录出错！");
            return false;
        }
    }

    /**
     * 根据value对象删除记录
     */
    public boolean del(Wbnews wbnews) {
        try {
            Log.debug(this, "根据value对象删除记录开始!");
            // Same adapter call as del(int), given the caller's object as it is.
            adapter.deleteById(wbnews);
            Log.debug(this, "根据value对象成功删除记录结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }

    /**
     * 修改一条记录
     */
    public boolean update(Wbnews wbnews) {
        try {
            Log.debug(this, "修改一条记录开始!");
            adapter.update(wbnews);
            Log.debug(this, "修改一条记录成功结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }

    /**
     * 更新文章的页数和分页标题
     * 
     * @param wbnews
     */
    public void updateWbPages(Wbnews wbnews) {
        // Not wrapped in try, so failures propagate; the page title goes through String.valueOf
        // and has single quotes doubled before being embedded, while wbpages and wbnewsid are
        // appended as the getters return them.
        adapter.executeStatement("update wbnews set wbpages="+
            wbnews.getWbpages()+", wbpagetitle='"+
            String.valueOf(wbnews.getWbpagetitle()).replace("'", "''")+
            "' where wbnewsid="+wbnews.getWbnewsid());
    }

    /**
     * 根据编号查寻内容和Wbnews表关联，根据id Wbnews的主键 Wbnews的对象
     */
    public Wbnews find(int id) {
        try {
            Log.debug(this, "根据编号"+id+"查找记录开始!");
            // Same lookup as findById, but a failure also prints the stack trace and logs the id
            // before the empty Wbnews is returned.
            Wbnews wbnews=(Wbnews)adapter.getById(Wbnews.class, id, false);
            Log.debug(this, "根据编号"+id+"查找记录成功结束!");
            return wbnews;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号"+id+"查找记录出错！");
            return new Wbnews();
        }
    }

    /**
     * 根据逗号分隔的编号串查找多条记录
     */
    public List find(String idstr) {
        List list=new ArrayList();
        try {
            Log.debug(this, "根据编号"+idstr+"查找记录开始!");
            // toIdList turns "3, 5,,7" into "3,5,7" before it is embedded; a non-numeric piece
            // throws NumberFormatException, and the catch then leaves the initial empty list to be
            // returned.
            String sql="select * from wbnews where wbnewsid in ( "+toIdList(idstr)+" )";
            Object[] obj=new Object[] {};
            list=adapter.find(Wbnews.class, sql, obj);
            Log.debug(this, "根据编号"+idstr+"查找记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号"+idstr+"查找记录出错！");
        }
        return list;
    }

    /**
     * 判断编号是否存在
     * 
     * @param wbnews
     * @return boolean
     */
    public boolean hasNews(Wbnews wbnews) {
        boolean bool=false;
        try {
            Log.debug(this, "判断编号为:="+wbnews.getWbnewsid()+"的编号是否存在开始!");
            // The exists check receives the whole entity; a null wbnews makes the log line above
            // throw inside the try, so the method returns false.
            bool=adapter.exists(wbnews);
            Log
                .debug(this, "判断编号为:="+wbnews.getWbnewsid()+"的编号是否存在的结果是:"+
                    bool);
            return bool;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据编号和所有者查找文章
     * 
     * @param id
     * @param owner
     */
    public Wbnews find(int id, int owner) {
        Wbnews wbnews=new Wbnews();
        try {
            Log.debug(this, "根据编号"+id+"查找记录开始!");
            // Unlike the concatenated queries, id and owner are bound here as parameters through
            // the Object array.
            String sql="select * from wbnews where wbnewsid=? and owner=?";
            Object[] obj=new Object[] { new Integer(id), new Integer(owner) };
            List list=adapter.find(Wbnews.class, sql, obj);
            // Without a matching row, the empty Wbnews created above is returned, the same result
            // as on error.
            if (list.size()>0) {
                wbnews=(Wbnews)list.get(0);
            }
            Log.debug(this, "根据编号"+id+"查找记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号"+id+"查找记录出错！");
            return new Wbnews();
        }
        return wbnews;
    }

    /**
     * Selects a fixed list of columns rather than *, mapped into Wbnews objects; any failure
     * yields an empty list.
     */
    public List find() {
        List list=new ArrayList();
        try {
            Log.debug(this, "查找所有记录开始!");
            String sql="select wbnewsid,wbsysuserid,wbtreeid,wbcontentid,owner,wbtitle,wblinkurl,wbpicurl,wbauthor,wblanguage,wbkeyword,wbshowtimes,wbinfosize,wbdate,wbversion,wbauditing,wbhasuse,wbmimetype,wbsummary,wbreplytimes,wbformat,wbsourceid,wbsourcename,wbsubtitle,wbattach,wbcontent,wbweight,wbviewid,wbpages,wbupdatedate,wbrelativepath "+
                " from "+" Wbnews ";
            Object[] obj=new Object[] {};
            list=adapter.find(Wbnews.class, sql, obj);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }
        return list;
    }

    /**
     * 查找所有的id
     */
    public List findAllNesId() {
        List list=new ArrayList();
        try {
            Log.debug(this, "查找所有记录开始!");
            // Only wbnewsid is selected, so the Wbnews objects returned are mapped from a
            // one-column result.
            String sql="select wbnewsid "+" from "+" Wbnews ";
            Object[] obj=new Object[] {};
            list=adapter.find(Wbnews.class, sql, obj);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }
        return list;
    }

    /**
     * 查找引用文章，没有时返回null
     * 
     * @param wbrefnewsid
     */
    public Wbnews[] findAllNewsByRefId(int wbrefnewsid) {
        // news stays null when no row matches or adapter.find throws; otherwise the array is sized
        // from the list on the first pass and filled in list order.
        Wbnews[] news=null;
        List list=new ArrayList();
        try {
            String sql="select *  from "+" Wbnews where wbrefnewsid=?";
            Object[] obj=new Object[] { new Integer(wbrefnewsid) };
            list=adapter.find(Wbnews.class, sql, obj);
            // The list!=null test ends the loop at once if the adapter returns null.
            for (int i=0; list!=null&&i<list.size(); i++) {
                if (i==0) {
                    news=new Wbnews[list.size()];
                }
                news[i]=(Wbnews)list.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return news;
        }
        return news;
    }

    /**
     * 查找某个所有者的所有id
     */
    public List findAllNesId(int owner) {
        List list=new ArrayList();
        try {
            Log.debug(this, "查找所有记录开始!");
            // Same as findAllNesId() but limited to one owner, bound as a parameter.
            String sql="select wbnewsid "+" from "+" Wbnews where owner = ?";
            Object[] obj=new Object[] { new Integer(owner) };
            list=adapter.find(Wbnews.class, sql, obj);
            Log.debug(this, "查找所有记录成功结束!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }
        return list;
    }

    /**
     * 按给定的sql分页查询
     */
    public BaseList getBaseList(
        HttpServletRequest request,
        String sql,
        String formname,
        int count,
        String dbname) {
        // Connection and form names are set before InitList runs the query; an exception is only
        // printed, and the BaseList is returned anyway.
        BaseList baselist=new BaseList();
        try {
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, count);
            // Nums is read straight from the BaseList once InitList has run.
            Log.debug(this, "分页查询的sql：＝"+sql+"找到的个数是:="+baselist.Nums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 分页查询所有文章
     */
    public BaseList getBaseList(
        HttpServletRequest request,
        String formname,
        int count,
        String dbname) {
        BaseList baselist=new BaseList();
        try {
            String sql=
                "select  wbnewsid,wbsysuserid,wbtreeid,wbcontentid,owner,wbtitle,wblinkurl,wbpicurl,wbauthor,wblanguage,wbkeyword,wbshowtimes,wbinfosize,wbdate,wbversion,wbauditing,wbhasuse,wbmimetype,wbsummary,wbreplytimes,wbformat,wbsourceid,wbsourcename,wbsubtitle,wbattach,wbcontent,wbweight,wbviewid,wbpages,wbupdatedate,wbrelativepath "+
                    " from "+" wbnews";
            // Overloads are told apart by parameter types, and two of them take their strings in
            // different order, so argument order matters when calling them.
            baselist=getBaseList(request, sql, formname, count, dbname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 根据编号串分页查询文章，编号串为空时按编号0查询
     */
    public BaseList getBaseList(
        HttpServletRequest request,
        String formname,
        int count,
        String dbname,
        String querystr) {
        // Null or empty input is replaced by "0", so the query becomes wbnewsid in( 0 ) and
        // matches only an article with id 0.
        if (querystr==null||"".equals(querystr)) querystr="0";
        BaseList baselist=new BaseList();
        try {
            // Rows come back in ascending id order, not in the order the ids appear in querystr.
            String sql=
                "select  wbnewsid,wbtitle,wbshowtimes,wbdate,wbpicurl,wbreplytimes,wbcontent "+
                    " from "+
                    " wbnews where wbnewsid in( "+
                    toIdList(querystr)+" ) order by wbnewsid";
            baselist=getBaseList(request, sql, formname, count, dbname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 按给定的sql和显示列分页查询
     */
    public BaseList getBaseList(
        HttpServletRequest request,
        String formname,
        String sql,
        String[] dispname,
        String[] dispwith,
        int count,
        String dbname) {
        // This overload hands display names and widths to InitList along with the sql.
        BaseList baselist=new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try {
            baselist.InitList(request, sql, dispname, dispwith, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 按给定的显示列分页查询所有文章
     */
    public BaseList getBaseList(
        HttpServletRequest request,
        String formname,
        String[] dispname,
        String[] dispwith,
        int count,
        String dbname) {
        BaseList baselist=new BaseList();
        // Builds the all-articles query and delegates to the overload above, which holds the
        // catch.
        String sql=
            "select wbnewsid,wbsysuserid,wbtreeid,wbcontentid,owner,wbtitle,wblinkurl,wbpicurl,wbauthor,wblanguage,wbkeyword,wbshowtimes,wbinfosize,wbdate,wbversion,wbauditing,wbhasuse,wbmimetype,wbsummary,wbreplytimes,wbformat,wbsourceid,wbsourcename,wbsubtitle,wbattach,wbcontent,wbweight,wbviewid,wbpages,wbupdatedate,wbrelativepath "+
                " from "+" wbnews";
        baselist=
            getBaseList(
                request,
                formname,
                sql,
                dispname,
                dispwith,
                count,
                dbname);
        return baselist;
    }

    /**
     * 设置文章的审核状态
     * 
     * @param id
     * @param type
     * @param dbname
     */
    public boolean setWbauditing(String id, int type, String dbname) {
        // type is an int and id is parsed, so the statement holds only numbers; wbhasuse is reset
        // to 0 together with the auditing value.
        String sql=
            " update wbnews set wbauditing="+type+
                ",wbhasuse=0 where wbnewsid="+Integer.parseInt(id);
        try {
            BasePeer.executeStatement(sql, dbname);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 根据内容编号设置文章所属的栏目和内容
     * 
     * @param id
     * @param cid
     * @param dbname
     */
    public boolean setWbtreeid(String id, String cid, String dbname) {
        // cid is parsed outside any try, so a non-numeric cid throws before either query runs.
        String s=
            "select wbtreeid from wbtreecontent where wbtreecontentid="+Integer.parseInt(cid);
        // treeid keeps -1 when no wbtreecontent row matches or the lookup throws, because that
        // exception is ignored, and the update below still writes the -1.
        int treeid=-1;
        try {
            java.util.Vector v=BasePeer.executeQuery(s, dbname);
            if (v.size()>0) {
                Record r=(Record)v.elementAt(0);
                treeid=r.getValue(1).asInt();
            }
        } catch (Exception ex1) {
        }
        // Also resets wbhasuse to 0, as setWbauditing does.
        String sql=
            " update wbnews set wbhasuse=0,wbtreeid="+treeid+",wbcontentid="+
                Integer.parseInt(cid)+" where wbnewsid="+
                Integer.parseInt(id);
        try {
            BasePeer.executeStatement(sql, dbname);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 查看，是否还有其他文章使用此文件
     * 
     * @param newsid
     *            该文章Id
     * @param attachstr
     * @param dbName
     */
    public boolean ifOtherNewsUsers(
        String newsid,
        String attachstr,
        String owner,
        String dbName) {
        // The pattern wraps attachstr in %, so any article whose wbattach text contains it counts,
        // e.g. "a.jpg" also matches "pa.jpg,b.gif"; the article itself is excluded by wbnewsid<>,
        // and only the same owner's rows are searched.
        String sql=
            " select wbnewsid from wbnews where wbnewsid<>"+
                Integer.parseInt(newsid)+
                " and wbattach like '%"+
                String.valueOf(attachstr).replace("'", "''")+
                "%' and owner="+
                Integer.parseInt(owner);
        try {
            java.util.Vector v=BasePeer.executeQuery(sql, dbName);
            // Any row means another article uses the file; a query failure is also reported as
            // false, the same answer as "not used".
            if (v.size()<=0) {
                return false;
            } else
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 这个路径是否已经被使用了
     * 
     * @param newsid
     * @param wbrelativepath
     * @param owner
     * @param dbName
     */
    public boolean relativepathISUsed(
        String newsid,
        String wbrelativepath,
        String owner,
        String dbName) {
        // Exact match on wbrelativepath rather than a substring, with the same exclusion of the
        // article itself and the same owner filter.
        String sql=
            " select wbnewsid from wbnews where wbnewsid<>"+
                Integer.parseInt(newsid)+
                " and wbrelativepath='"+
                String.valueOf(wbrelativepath).replace("'", "''")+
                "' and owner="+
                Integer.parseInt(owner);
        try {
            java.util.Vector v=BasePeer.executeQuery(sql, dbName);
            // As in ifOtherNewsUsers, an error gives false.
            if (v.size()<=0) {
                return false;
            } else
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 更新新闻的状态的信息 这个 wbStatusfieldName字段的名字.
     * 
     * @param wbnewsid
     * @param wbStatusfieldName
     * @param statusValue
     * @param owner
     * @param dbName
     * @throws Exception
     */
    public static void updateStatus(
        String wbnewsid,
        String wbStatusfieldName,
        String statusValue,
        String owner,
        String dbName)
        throws Exception {

        // A null id ends the method without touching the database; the other arguments are not
        // null-checked here.
        if (null==wbnewsid) return;

        // A column name cannot be passed as a quoted value, so columnName checks it instead;
        // statusValue is trimmed and parsed, e.g. " 2 " writes 2, while "yes" throws
        // NumberFormatException.
        String sql="update wbnews set "+columnName(wbStatusfieldName)+"="+
            Integer.parseInt(statusValue.trim());

        sql+=" where wbnewsid="+Integer.parseInt(wbnewsid);

        // The owner filter limits the update to that member's article.
        sql+=" and owner="+Integer.parseInt(owner);

        // 更新值
        BasePeer.executeStatement(sql, dbName);

    }

    /**
     * 根据UUID拿文章的信息
     * 
     * @param owner
     *            产生此文章的memberId
     * @param uuid
     *            文章唯一编号
     * @param dbName
     * @return 包含wbnewsid和wbtreeid的记录，没有时为null
     * @throws Exception
     */
    public static Record getNewsInfo(String owner, String uuid, String dbName)
        throws Exception {
        // Quotes in uuid are doubled as in getTitle(owner, uuid); only the first matching row is
        // returned.
        String sql="select wbnewsid, wbtreeid from wbnews where wbuuid='"+
            StringUtil.replace(uuid, "'", "''")+
            "' and owner="+
            Integer.parseInt(owner);
        Vector rs=BasePeer.executeQuery(sql, dbName);
        if (0==rs.size()) return null;
        return (Record)rs.elementAt(0);
    }

    /**
     * 根据id拿到该文章的UUID
     * 
     * @param owner
     * @param newsid
     * @param dbName
     * @throws Exception
     */
    public static String getUUIDById(String owner, String newsid, String dbName)
        throws Exception {
        String sql="select wbuuid from wbnews where wbnewsid="+
            Integer.parseInt(newsid)+
            " and owner="+
            Integer.parseInt(owner);
        Vector rs=BasePeer.executeQuery(sql, dbName);
        if (0==rs.size()) return null;
        Record rcrd=(Record)rs.elementAt(0);
        // The value is read by column name here, whereas getColumnTotalNews reads its count by
        // position.
        return rcrd.getValue("wbuuid").asString(null);
    }

    /**
     * 查出指定内容下已审核且在有效期内的新闻数
     * 
     * @param owner
     *            用户编号
     * @param contentIds
     *            栏目/内容的编号集
     * @param dbName
     *            数据库连接名
     * @return 总的新闻数
     * @throws Exception
     */
    public static int getColumnTotalNews(
        String owner,
        Vector contentIds,
        String dbName)
        throws Exception {
        // Counts articles whose wbcontentid is in contentIds, with wbauditing=1, belonging to
        // owner, whose wbdate is not after now and whose wbenddate is null or not before now;
        // Util.toDate is given the connection name and the current time, and its result is
        // embedded in the text.
        String sql=
            "select count(wbnewsid) from wbnews where "+
                " wbnews.wbcontentid in ("+
                toIdList(StringUtil.vectorToString(contentIds, false))+
                ")"+
                " and wbauditing=1"+
                " and wbnews.owner="+
                Integer.parseInt(owner)+
                " and (wbdate<="+
                Util.toDate(dbName, new Date())+
                " and ( wbenddate is null or  wbenddate >="+
                Util.toDate(dbName, new Date())+
                "))";
        // A count query yields one row, so elementAt(0) is read without a size check.
        Vector rs=BasePeer.executeQuery(sql, dbName);
        Record rcrd=(Record)rs.elementAt(0);
        return rcrd.getValue(1).asInt(0);
    }

    /**
     * 将逗号分隔的编号串规整为整数编号串
     */
    private static String toIdList(String idstr) {
        // String.valueOf turns null into the text "null", which then fails in parseInt; pieces are
        // trimmed and blanks skipped, e.g. " 4,,09 " gives "4,9" because parseInt drops the
        // leading zero.
        String[] ids=String.valueOf(idstr).split(",");
        StringBuffer sb=new StringBuffer();
        for (int i=0; i<ids.length; i++) {
            String id=ids[i].trim();
            if (id.length()==0) continue;
            // A comma goes before each id after the first, so there is no trailing comma; input of
            // only commas or spaces yields an empty string.
            if (sb.length()>0) sb.append(",");
            sb.append(Integer.parseInt(id));
        }
        return sb.toString();
    }

    /**
     * 检查字段名只由字母、数字和下划线组成
     */
    private static String columnName(String name) {
        // Rejects null or empty names; every character must be a letter, digit or underscore, so
        // "wbhasuse" passes and "wbhasuse=1" throws IllegalArgumentException, while
        // Character.isLetterOrDigit also lets non-ASCII letters through.
        if (null==name||name.length()==0)
            throw new IllegalArgumentException("字段名为空");
        for (int i=0; i<name.length(); i++) {
            char c=name.charAt(i);
            if (!Character.isLetterOrDigit(c)&&c!='_')
                throw new IllegalArgumentException("字段名不合法: "+name);
        }
        return name;
    }
}
