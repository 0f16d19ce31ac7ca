/*
 * Imports every table found under an XML directory tree, in which each "*.dir" entry names a
 * database and the XML files inside it are its tables. Each table is identified as "db.table".
 * init builds alltables, and importTables walks it. importTable recursively imports the related
 * tables reported by DatabaseToXml.getRelateTable before the table itself. callStack stops a table
 * on the current chain from being entered again, and importedtables skips tables that are already
 * done. inputTableData hands each table and the shared KeyMap to Com.createOneDbData and keeps the
 * map it returns, so one map is threaded through the whole run.
 */
package calrilin.core.db.tools;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.backup.Com;
import calrilin.core.config.ConfigService;

/**
 * 根据导入表数组,将系统中全部表数据导入数据库
 */

public class ConnectImport {
    String xmlpath = "";
    String[] alltables;                 //xmlpath目录下 dbname.tablename 数组
    /**
     * Keyed by "db.table"; the values are empty strings, because only whether a key is present
     * matters.
     */
    Hashtable importedtables = new Hashtable();     //已导入完成过的表
    /**
     * Holds only the tables on the current recursion chain; importTables replaces it before each
     * top-level table.
     */
    Hashtable callStack ;               //演算推导过程中的表数组
    String[] importtables = null;       //以后要处理的表
    Hashtable importErrTables = new Hashtable();  //执行过程中返回失败信息的表

    /**
     * Replaced after each table by the map createOneDbData returns.
     */
    KeyMap keymap = new KeyMap();       // 对应关系 keymap.xml

    /**
     * Copies the failed table names; the order follows Hashtable enumeration, not the order of
     * import.
     */
    public Vector getImportErrTables(){
        Vector v = new Vector();
        Enumeration theKeys = importErrTables.keys();
        while (theKeys.hasMoreElements()) {
          String key = (String)theKeys.nextElement();
          v.add(key);
        }
        return v;
    }
    //--------------------- keymap 类型 ----------------------------
    //
    public KeyMap setKeyMap(KeyMap kmap){
        // Returns the previous map so a caller can restore it later.
        KeyMap oldkeymap = keymap;
        keymap = kmap;
        return oldkeymap;
    }

    public KeyMap getkeyMap(){
        // Creates a map lazily when setKeyMap(null) left none; getdbkeyMap instead returns null in
        // that state.
        if(null == keymap)
            keymap = new KeyMap();
        return keymap;
    }
    //根据数据库名得到keymap类型中的dbkeymap类型
    public DbkeyMap getdbkeyMap(String dbname){
        if(null == keymap)
            return null;
        return keymap.getdbkeyMap(dbname);
    }

    public ConnectImport(){
    }

    public ConnectImport(String xmlPath){
        // A null or blank path is ignored and xmlpath stays "".
        if (null != xmlPath && !xmlPath.trim().equals("")) {
            xmlpath = xmlPath;
        }
        // The no-argument constructor skips this call, so alltables stays null and importTables
        // returns 0 until init is run.
        init();
    }
    public void setXmlPath(String xmlPath){
        if (null != xmlPath && !xmlPath.trim().equals("")) {
            xmlpath = xmlPath;
        }
    }
    /**
     * 初始化xmlfiles库
     * 得到导入表的 数组列表  数组alltables[]
     */
    public void init(){
        //得到文件表
        Vector list = Com.listfiles(xmlpath,"*.dir");   //得到xmlpath文件下的所有*.dir列表
        Vector thistables = null;
        thistables = new Vector();
        // With no "*.dir" entries the loop is skipped, and alltables comes from an empty vector.
        if(null != list){
            for(int i=0;i<list.size();i++){
                String tmppath = Com.uniteCatalog(xmlpath ,(String)list.get(i));//得到目录名
                Vector tmptables = Com.checkVector(Com.listfiles(tmppath,".xml"),"-"); //得到目录下的表数组
                //将表添加 前缀 库名
                for(int j=0;j<tmptables.size();j++){
                    String tmptable = "";
                    String tablename = (String)tmptables.get(j);
                    // Prefixes the trimmed directory entry name; for example, entry test and table
                    // wbadmin give test.wbadmin.
                    tmptable = ((String)list.get(i)).trim() + "." + tablename;
                    // Removing and re-adding at the same index replaces the entry in place, so the
                    // size and the loop index stay valid.
                    tmptables.remove(j);     //移除原表名
                    tmptables.add(j,tmptable); //添加 库名.表名
                }
                // Merges this directory's tables into the running list of all tables.
                thistables = Com.VectorAddition(thistables ,tmptables);//并集
            }

        }
        alltables = Com.VectorToArray(thistables);
    }

    /**
     * 导入文件库中的所有表
     * @return int 表的数目
     */
    protected int importTables(){

        if (null == alltables)
            return 0;
        int nums = alltables.length;
        for(int i=0;i<nums;i++){
            String tablename = alltables[i];
            try{
                // Skips tables that were already imported as dependencies of earlier tables.
                if(null == importedtables.get(tablename)){
                    callStack = new Hashtable();
                    boolean imported = importTable(tablename);
                    // The table is marked as handled even when it failed, so it is not retried;
                    // the failure is recorded separately.
                    importedtables.put(tablename, "");
                    if(!imported){
                        importErrTables.put(tablename, "");
                    }
                }
            }catch(Exception e){
                 System.out.println("ERROR:表"+tablename+"导入失败"+e.getMessage());
            }
        }
        // Counts every entry of alltables, including skipped and failed ones.
        return nums;
    }

    /**
     * 导入文件名的表
     * @param tableName 库名.表名 (如：test.wbadmin)
     * @return  成功true or 失败false
     */
    protected boolean importTable(String tableName){
        // Marking the table before recursing breaks cycles: if A relates to B and B to A, B's loop
        // sees A on callStack and does not enter it again.
        callStack.put(tableName,"");
        String[] dependtables = DatabaseToXml.getRelateTable(tableName);        //得到关联表名
        //先循环导入关联表
        if(null != dependtables && dependtables.length > 0){
            for(int i=0;i<dependtables.length;i++){
                String importtable = dependtables[i];              //得到表名
                // Follows only tables that are neither on the current chain nor already imported.
                if(null == callStack.get(importtable) && null == importedtables.get(importtable)){
                    boolean imported = importTable(importtable);
                    importedtables.put(importtable, "");
                    if(!imported){
                        importErrTables.put(importtable, "");
                    }
                }
            }
        }
        //然后导入本表
        boolean issucc = inputTableData(tableName);
        // Removed once its own data is in, so callStack holds only the chain still being worked
        // on.
        callStack.remove(tableName); //导入之后即可删除
        return issucc;

    }

    /**
     * 开始导入指定的文件表中的数据
     * @param tableName =库名.表名
     * @return 是否导入成功
     */
    protected boolean inputTableData(String tableName){
        String dbname = "";
        String tablename = "";
        // A name with fewer than two dot-separated parts is rejected as malformed.
        String[] tmp = Com.stringToArray(tableName,".");
        if((null == tmp) || (tmp.length < 2))
            return false; //表名格式错误
        dbname = tmp[0];
        tablename = tmp[1];
        // The table's XML is looked for in the database subdirectory xmlpath/dbname.
        String xmldbpath = Com.uniteCatalog(xmlpath ,dbname);
        String xmlName = tablename;
        Com com = new Com();
        try{
            keymap = com.createOneDbData(xmldbpath,xmlName,dbname,keymap);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    public static void main(String[] args) {
        try{
            // A configuration failure is ignored and the import still runs.
            ConfigService.getInstance().init("f:\\webber\\webber31\\webberconf");
        }catch(Exception e){
        }
        ConnectImport db = new ConnectImport("f:\\webber\\webber31\\backup\\relaimport");
        db.importTables();
    }

}
