/*
 * Imports a site template's data directory into a database on behalf of a given site owner and
 * user, delegating the import to an Import helper. The constructor runs init, which builds the
 * helper, limiting it to the wbview table when user data is not wanted, then reads the owner's
 * existing wbview rows into replacement values and an old-to-new view id map. It then adds
 * redirects so owner and user columns in the imported rows take the target site and user ids, and
 * hands the key map to the helper. importTables performs the import; getViewMap and getNewViewid
 * read the view id mapping.
 */
package calrilin.vsb.template;

import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.DbkeyMap;
import calrilin.core.db.tools.Import;
import calrilin.core.db.tools.TablekeyMap;

/**
 * 模板包导入类
 */
public class TemplateDbImport
{
    String dbname = "";

    String datapath = "";

    /**
     * When false, init restricts the import to the wbview table.
     */
    boolean imData = true;

    Import conimport;

    DbkeyMap dbkeymap;

    /**
     * Maps a view's wbobjid (as text) to its wbviewid; filled by loadViewMap and replaced by
     * getViewMap.
     */
    Hashtable viewidMap = null;

    Hashtable relatedValue = null;

    int owner;

    int sysuserid;

    boolean DEBUG = false;

    /**
     * 
     * @param dbname 导入的数据库名称
     * @param datapath 导入数据所在的目录 
     * @param owner 输出站点的站点id
     * @param sysuserid 用户id
     * @param importData 是否导入用户数据
     */
    public TemplateDbImport(String dbname, String datapath, int owner, int sysuserid,
            boolean importData) throws Exception
    {
        this.dbname = dbname;
        this.datapath = datapath;
        this.owner = owner;
        this.sysuserid = sysuserid;
        this.imData = importData;  
        init();
    }

    /**
     * 返回wbview表wbviewid列的值映射
     */
    public Hashtable getViewMap()
    {
        // Re-reads the map from the key map the helper holds now, so after importTables it
        // reflects the ids assigned during the import.
        this.viewidMap = this.conimport.getDbKeyMap().addtkMap("wbview").addColumn("wbviewid")
                .getValueMap();
        return this.viewidMap;
    }

    /**
     * 根据自定义视图的旧viewid，获得当前导入记录存入数据库的新viewid
     * 
     * @param oldViewid
     * @return null 没有找到指定viewid
     */
    public String getNewViewid( String oldViewid )
    {
        // Uses whichever map was last assigned, from loadViewMap or from getViewMap.
        return (String) this.viewidMap.get(oldViewid);
    }

    /**
     * 根据配置的站点所有者和导入 得到导入主要表的相关信息
     * @return
     */
    private Hashtable loadViewMap() throws Exception
    {
        Criteria criteria;

        criteria = new Criteria( dbname);

        String tablename = "wbview";
        String objidname = "wbobjid";
        String viewidname = "wbviewid";
        String ownerColName = "owner";
        String wbactionclass = "wbactionclass";
        String wblayouturl = "wblayouturl";
        String elementidname = "wbelementid";
        
        // Columns are read back by position below, so getValue(1) is wbobjid through getValue(5)
        // for wbelementid.
        criteria.addSelectColumn( tablename + "." + objidname );
        criteria.addSelectColumn( tablename + "." + viewidname );
        criteria.addSelectColumn( tablename + "." + wbactionclass );
        criteria.addSelectColumn( tablename + "." + wblayouturl );
        criteria.addSelectColumn( tablename + "." + elementidname );
        
        criteria.add( tablename + "." + ownerColName, this.owner );

        Vector vector = null;
        try
        {
            // A failed select is printed and then passed on to the caller.
            vector = BasePeer.doSelect(criteria);
        }
        catch (Exception doe)
        {
            doe.printStackTrace();
            throw doe;
        }

        this.dbkeymap = this.conimport.newDbKeyMap(dbname);
        TablekeyMap tk = this.conimport.newDbKeyMap(dbname).addtkMap("wbview");
        this.viewidMap = this.conimport.newDbKeyMap(dbname).addtkMap("wbview").addColumn(
                "wbviewid").newValueMap();
        if (vector != null && vector.size() > 0)
        {
            for (int i = 0; i < vector.size(); i++)
            {
                Record record = (Record) vector.elementAt(i);

                // Ids are turned into text so they can serve as keys in the replacement and view
                // id maps.
                String objid = "" + record.getValue(1).asLong();
                String viewid = "" + record.getValue(2).asLong();
                String actionClass = record.getValue(3).asString("");
                String layoutUrl = record.getValue(4).asString("");
                String elementId = "" + record.getValue(5).asLong();
                new Hashtable();
                // Each existing view, keyed by its objid, supplies replacement values for objid,
                // action class, layout URL and element id.
                tk.addReplaceValue(objid, objidname, objid);
                tk.addReplaceValue(objid, wbactionclass, actionClass);
                tk.addReplaceValue(objid, wblayouturl, layoutUrl);
                tk.addReplaceValue(objid, elementidname, elementId);
                
                this.viewidMap.put(objid, viewid);
            }
        }
        else
        {
            // With no existing views for this owner, wbobjid is set from a function expression
            // instead of replacement values.
            this.conimport.newDbKeyMap(dbname).addtkMap("wbview").addColumn("wbobjid")
                    .setFunctionExpression("$wbviewid$");
        }
        return this.viewidMap;
    }


    /**
     * 构造该站点所拥有的自定义模型中的父关联id和新id的对应关系
     * @param dbname
     * @param owner
     * @return
     */
    public static Hashtable getViewidMap( String dbname, String owner )
    {
        Hashtable ht = null;
        Criteria criteria = new Criteria(dbname);

        criteria.addSelectColumn("wbview.wbobjid");
        criteria.addSelectColumn("wbview.wbviewid");
        // The owner is parsed as an int, so non-numeric text throws NumberFormatException before
        // the query.
        criteria.add("wbview.owner",Integer.parseInt(owner),"=");

        Vector vector = null;
        try{
            vector = BasePeer.doSelect(criteria);
            // Returns null when no rows match or the select fails, and rows whose objid is "-1"
            // are left out.
            for (int i = 0; i < vector.size(); i++){
                Record record = (Record) vector.elementAt(i);                
                String objid = "" + record.getValue(1).asLong();
                String viewid = "" + record.getValue(2).asLong();
                if(ht == null){
                    ht = new Hashtable();
                }
                if(!objid.equals("-1")){
                    ht.put(objid,viewid);
                }
            }
        }catch (Exception doe){
            doe.printStackTrace();
        }
        return ht;
    }    
    
    private void init() throws Exception 
    {
        String importtables = null;
        // A null table list is handed to the Import helper when all tables are imported.
        if (!imData)
            importtables = "wbview";

        conimport = new Import(dbname,
                 	   datapath,
                 	   importtables);
        
        // Must run before addOwnerKeys, which adds to the key map created here and only makes a
        // new one if it is still null.
        this.loadViewMap();

        this.addOwnerKeys();
        this.dbkeymap = conimport.setDbKeyMap(dbkeymap);
    }

    /**
     * 添加导入对象涉及到的相关表的owner和sysuserid的重定向信息。
     */
    private void addOwnerKeys()
    {
        if (this.dbkeymap == null)
        {
            this.dbkeymap = new DbkeyMap(this.dbname);
        }
        // "*" makes each value of these columns map to the target owner or user id, so imported
        // rows belong to the target site.
        this.dbkeymap.addtkMap("wbfirm").addColumn("wbfirmid").setValue("*", "" + this.owner, true);
        this.dbkeymap.addtkMap("wbview").addColumn("owner").setValue("*", "" + this.owner, true);
        this.dbkeymap.addtkMap("wbcontent").addColumn("owner").setValue("*", "" + this.owner, true);
        this.dbkeymap.addtkMap("wbsysuser").addColumn("wbsysuserid").setValue("*",
                "" + this.sysuserid, true);
    }

    public int importTables()
    {
        // Returns whatever count the Import helper reports; failed tables are read through
        // getImportErrTables.
        return conimport.importTables();
    }
    
    public Vector getImportErrTables()
    {
    	return conimport.getImportErrTables();
    }
    
    public static void main(String[] args)
    {
        try
        {
            ConfigService.getInstance().init("f:\\sampleuser\\webberconf");
            TemplateDbImport templateImport = new TemplateDbImport("test" ,"F:\\sampleuser\\webapps\\system\\site_backup\\test\\data" , 27167997 , 107 , true );
            templateImport.importTables();
        }
        catch (Exception e)
        {
        }

    }
}
