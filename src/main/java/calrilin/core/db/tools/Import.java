/*
 * Imports the XML files of one directory into the single database named by dbname. The
 * constructors fill alltables with all files, only the listed files, or all files except the
 * excluded ones. importTables walks alltables, and importTable first recursively imports the files
 * of related tables. Related table names are mapped to one or more file names through
 * tablenameVsXml. The file's own data then goes through Com.createOneDbData, together with the
 * shared DbkeyMap, which is replaced by the map that call returns. callStack tracks the files on
 * the current chain, importedtables the finished ones and importErrTables the failures; with DEBUG
 * on, elapsed times are printed in milliseconds.
 */
package calrilin.core.db.tools;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.backup.Com;
import calrilin.core.config.ConfigService;

/**
 * 将xml文件表中的数据导入指定数据库。
 */

public class Import {
    boolean DEBUG = false;
    long testtime = 0;      //xml ——》sql 总耗时
    long lasttime = 0;      //xmlfiles的文件一次import的耗时
    String dbname = "";
    String xmlpath = "";
    String[] alltables;                 //xmlpath目录下 的xml文件表数组
    Hashtable importedtables = new Hashtable();     //已导入完成过的文件表xml

    /**
     * Keyed by file name; the value "0" marks a normal entry and "1" marks a file met again while
     * it was already on the stack.
     */
    Hashtable callStack ;               //演算推导过程中的表数组
    String[] importtables = null;       //以后要处理的表
    Hashtable importErrTables = new Hashtable();  //执行过程中返回失败信息的表
    /**
     * Reset before each top-level file.
     */
    int rImportTableNums = 0;                       //在每次导入文件的过程中统计关联导入的表的数量

    DbkeyMap dbkey = null;  //数据库 类型(被导入的数据库)

    //文件表对应
    Hashtable xmlVstablename = null;     //xmlfile 与 tablename 对应关系
    //表对应
    Hashtable tablenameVsXml = new Hashtable();        //tablename 与 xmlfile 对应关系Hashtable(String tablename,String xmlfilenames)

    /**
     * Records one file-to-table link, where a later call for the same file overwrites it. It also
     * appends the file to the table's comma list: ("a","t") then ("b","t") leave t mapped to
     * "a,b". Null arguments are ignored.
     */
    public void setXmlVsTable(String xmlname,String tablename){
        if(null == xmlname || null == tablename)
            return;
        if(null == xmlVstablename)
            xmlVstablename = new Hashtable();
        xmlVstablename.put(xmlname,tablename);  //设置对应关系
        //设置tablename vs xmlfile 的对应关系
        if(null == tablenameVsXml)
            tablenameVsXml = new Hashtable();
        Object obj = tablenameVsXml.get(tablename);
        if((null == obj) || (((String)obj).trim().length() == 0)){
            tablenameVsXml.put(tablename,xmlname);
        }else{
            //只处理加 xmlname 没有判断重复
            String xmls = (String)obj;
            // Avoids doubling the comma when the stored list already ends with one.
            if(xmls.trim().endsWith(",")){
                tablenameVsXml.put(tablename,xmls+xmlname);
            }else{
                tablenameVsXml.put(tablename,xmls+","+xmlname);
            }
        }
    }


    /**
     * 从tablenameVsXml中得到xmlfilename 的名字
     * @param tablename
     * @return xmlfilename
     */
    public String getTableVsXml(String tablename){
        // With no mapping the table name itself is used as the file name, so a related table finds
        // the file named after it.
        String xmlname = tablename;
        if(null != tablenameVsXml){
            Object obj = tablenameVsXml.get(tablename);     //取对应关系
            if((null == obj) || (((String)obj).trim().equals(""))){

            }else{
                xmlname = (String)obj;
            }
        }
        return xmlname;
    }

    /**
     * 从xmlVstablename中得到tablename 的名字
     * @param xmlname
     * @return tabname
     */
    public String getXmlVsTable(String xmlname){
        // Likewise, a file with no mapping is taken to hold the table of the same name.
        String tabname = xmlname;
        if(null != xmlVstablename){
            Object obj = xmlVstablename.get(xmlname);     //取对应关系
            if((null == obj) || (((String)obj).trim().equals(""))){

            }else{
                tabname = (String)obj;
            }
        }
        return tabname;
    }

    public Vector getImportErrTables(){
        Vector v = new Vector();
        Enumeration theKeys = importErrTables.keys();
        while (theKeys.hasMoreElements()) {
          String key = (String)theKeys.nextElement();
          v.add(key);
        }
        return v;
    }

    //---------------------    DbkeyMap类型 ----------------------------
    //
    public DbkeyMap setDbKeyMap(DbkeyMap dbkeymap){
        // Returns the previous map so it can be restored later.
        DbkeyMap olddbkeymap = dbkey;
        dbkey = dbkeymap;
        return olddbkeymap;
    }
    //dbkey为空且dbname有效时 新建dbkey
    public DbkeyMap newDbKeyMap(String dbname){
        // Creates a map only when none exists; an existing dbkey is returned unchanged even if it
        // belongs to another name. The parameter hides the field dbname.
        if((null == dbkey) && (null != dbname) && (dbname.trim().length() >0) ){
            dbkey = new DbkeyMap(dbname);
        }
        return dbkey;
    }
    //得到当前的dbkey
    public DbkeyMap getDbKeyMap(){
        return dbkey;
    }


    /**
     * Blank arguments keep the defaults of "".
     */
    public Import(String dbName,String xmlPath){
        if (null != dbName && !dbName.trim().equals("")) {
            dbname = dbName;
        }
        if (null != xmlPath && !xmlPath.trim().equals("")) {
            xmlpath = xmlPath;
        }
        init();
    }

    //只设置指定导入的文件表
    public Import(String dbName,String xmlPath,String onlyImportTables){
        if (null != dbName && !dbName.trim().equals("")) {
            dbname = dbName;
        }
        if (null != xmlPath && !xmlPath.trim().equals("")) {
            xmlpath = xmlPath;
        }
        // A blank list selects all files; otherwise the directory listing is intersected with the
        // comma list, so files a, b, c and the list "b,x" leave only b.
        if((null == onlyImportTables)||(onlyImportTables.trim().equalsIgnoreCase("")))
            init();
        else{
            //得到从指定文件表集
            alltables = Com.VectorToArray(Com.VectorIntersection(Com.checkVector(Com.listfiles(xmlpath,".xml"),"-"),Com.stringToVector(onlyImportTables,",")));
        }

    }

    public Import(String dbName,String xmlPath,String onlyImportTables,String noImportTables){
        if (null != dbName && !dbName.trim().equals("")) {
            dbname = dbName;
        }
        if (null != xmlPath && !xmlPath.trim().equals("")) {
            xmlpath = xmlPath;
        }
        init();
        // Overwrites the listing init just made with the files minus the excluded ones; for
        // example, a, b, c without "b" leaves a and c.
        alltables = Com.VectorToArray(Com.VectorSubtration(Com.checkVector(Com.listfiles(xmlpath,".xml"),"-"),Com.stringToVector(noImportTables,",")));
    }

    public void setdbname(String dbName){
        if (null != dbName && !dbName.trim().equals("")) {
            dbname = dbName;
        }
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
        alltables = Com.VectorToArray(Com.checkVector(Com.listfiles(xmlpath,".xml"),"-")); //得到目录下的表数组
    }

    /**
     * 导入文件库中的所有表
     * @return int 表的数目
     */
    public int importTables(){
        if(DEBUG){
            Date d = new Date();
            testtime = d.getTime();
            lasttime = testtime;
        }

        if (null == alltables)
            return 0;
        // Cleared so that a repeated run reports only its own failures and imports every file
        // again.
        importErrTables.clear(); //执行之前先清理
        importedtables.clear();
        int nums = alltables.length;
        for(int i=0;i<nums;i++){
            // The table name is this import's dbname plus the table mapped to the file, or the
            // file name when there is no mapping.
            String tablename = dbname + "." + getXmlVsTable(alltables[i]); //导入表名
            try{
                // Imports are tracked by file name, because one table may be spread over several
                // files.
                if(null == importedtables.get(alltables[i])){
                    // Each top-level file starts with an empty chain.
                    callStack = new Hashtable();     //每次导入时清理 消除导入死循环
                    rImportTableNums = 0;           //每次导入时清理 统计导入多少同级别相关表
                    boolean imported = importTable(tablename,alltables[i]);
                    importedtables.put(alltables[i], "");
                    if(!imported){
                        importErrTables.put(alltables[i], "");
                    }
                }
            }catch(Exception e){
                 e.printStackTrace();
                 System.out.println("ERROR:文件"+alltables[i]+"导入失败"+e.getMessage());
            }
        }
        return nums;
    }

    /**
     * 导入文件名的表
     * 导入表的结合必须是本库中的集合
     * @param tableName 库名.表名 (如：test.wbadmin)
     * @param xmlfile xml文件名（jk.wbuser）
     * @return  成功true or 失败false
     */
    protected boolean importTable(String tableName,String xmlfile) throws Exception{
        // A file that is already present is marked "1"; otherwise it is marked "0". The end of
        // this method checks the mark.
        if(null != callStack.get(xmlfile)) //表明被defer过
            callStack.put(xmlfile,"1");
        else
        callStack.put(xmlfile,"0");

        //测试
        if(tableName.trim().equalsIgnoreCase("test.wbnews")){
            String tmp = "";
        }

        String[] dependtables = DatabaseToXml.getRelateTable(tableName);        //得到关联表名
        //先循环导入关联表
        if(null != dependtables && dependtables.length > 0){
            for(int i=0;i<dependtables.length;i++){
                String importtable = dependtables[i];              //得到表名
                // Drops the database prefix, so "test.wbuser" gives "wbuser"; a name without a dot
                // is used as it is.
                Vector v = Com.stringToVector(importtable,".");
                String tablename = importtable;
                if(v.size() >=2)
                    tablename = (String)v.get(1);
                // One table can map to several files, and each of them is tried in turn.
                String xfn = getTableVsXml(tablename);  //得到tablename对应的xmlfilename集合 string 逗号分割
                Vector vxfn = Com.stringToVector(xfn,",");

                // Only files in alltables are followed, so with onlyImportTables a related table
                // outside the list is skipped rather than imported.
                for(int m=0;m<vxfn.size();m++){
                    String xmlName = (String)vxfn.elementAt(m);    //得到实际xmlfilename

                    // A file already on the current chain is not entered again, so a file in a
                    // cycle is imported only once, at its outer level.
                    if((Com.isArrCoverStr(alltables,xmlName))&&(null == callStack.get(xmlName)) && (null == importedtables.get(xmlName))){
                        boolean imported = importTable(importtable,xmlName);
                        // A file left on the stack with mark "0" is not marked as imported, so a
                        // later chain can still import it.
                        if(null == callStack.get(xmlName))   //调用栈中已无此文件时 才添加到已导入表中
                            importedtables.put(xmlName, "");
                        if(!imported){
                            importErrTables.put(xmlName, "");
                        }
                    }
                }
            }
        }
        System.out.println("start import xmlfile "+xmlfile+"'s data");
        if(DEBUG){
            Date  d = new Date();
            long tmptime = d.getTime();
            System.out.println("   关联查找用时："+ (tmptime - lasttime));
            lasttime = tmptime;
        }

        //然后导入本表
        boolean issucc = inputTableData(tableName,xmlfile);
        if(!issucc){
            System.out.println("xmlfile("+xmlfile+")'s data import unsuccessfully!");
        }else{
            System.out.println("xmlfile("+xmlfile+")'s data import successfully!");
        }

        if(DEBUG){
            Date  d = new Date();
            long tmptime = d.getTime();
            System.out.println("   import file("+xmlfile +") 用时："+ (tmptime - lasttime));
            lasttime = tmptime;
        }
        // The entry exists because it was put at the start, and recursive calls only touch other
        // files. A "1" mark is reset to "0" and kept, while a "0" mark is removed.
        if(!((String)callStack.get(xmlfile)).equals("0")){
            callStack.put(xmlfile,"0"); //defer过的 恢复为0
        }else{
            callStack.remove(xmlfile); //导入之后即可删除
        }
        return issucc;

    }

    /**
     * 开始导入指定的文件表中的数据
     * @param tableName =库名.表名
     * @param xmlfile xml文件名
     * @return 是否导入成功
     */
    protected boolean inputTableData(String tableName,String xmlfile){
        //测试
        long inptime = 0;
        if(DEBUG){
            Date d = new Date();
            long tmptime = d.getTime();
            inptime = tmptime;
        }
        // This local hides the field: the name comes from the prefix of tableName. For related
        // tables that prefix comes from getRelateTable, not from this import.
        String dbname = "";
        String tablename = "";
        String[] tmp = Com.stringToArray(tableName,".");
        if((null == tmp) || (tmp.length < 2))
            return false; //表名格式错误
        dbname = tmp[0];
        tablename = tmp[1];
        String xmlName = xmlfile;
        Com com = new Com();
        try{
            // Files are read directly from xmlpath, with no database subdirectory, and dbkey is
            // replaced by the map returned.
            dbkey = com.createOneDbData(xmlpath,xmlName,dbname,dbkey);
        }catch(Exception e){
            // Any exception gives false; importTables then records the file in importErrTables.
            return false;
        }

        //测试
        if(DEBUG){
            Date d = new Date();
            long tmptime = d.getTime();
            System.out.println("   inputTableData   用时："+ (tmptime - inptime));
            inptime = tmptime;
        }

        return true;
    }

    public static void main(String[] args) {
        try{
            ConfigService.get().init("f:\\demo\\webberconf");
        }catch(Exception e){
        }
        Import db = new Import("vsb","f:\\webber\\webber31\\backup\\relaimport\\test");

        // Builds a sample key map for two tables, users and class, and installs it before the
        // import. For example, in class.name the old value "3aaa" becomes "4xxx".
        ColumnkeyMap cmap1 = new ColumnkeyMap("name");
        cmap1.setValue("11111","1user");
        cmap1.setValue("22222","2user");
        TablekeyMap tmap1 = new TablekeyMap("users");
        tmap1.addColumn("name",cmap1);

        ColumnkeyMap cmap = new ColumnkeyMap("name");
        cmap.setValue("1aaa","1xxx");
        cmap.setValue("2aaa","2xxx");
        cmap.setValue("3aaa","4xxx");
        cmap.setValue("4aaa","4xxx");
        cmap.setValue("1bbb","1yyy");
        cmap.setValue("2bbb","2yyy");
        cmap.setValue("3bbb","4yyy");
        cmap.setValue("4bbb","4yyy");
        cmap.setValue("1ccc","1zzz");
        cmap.setValue("2ccc","2zzz");
        cmap.setValue("3ccc","4zzz");
        cmap.setValue("4ccc","4zzz");
        TablekeyMap tmap = new TablekeyMap("class");
        tmap.addColumn("name",cmap);
        DbkeyMap dmap = new DbkeyMap("vsb");
        dmap.addtkMap("users",tmap1);
        dmap.addtkMap("class",tmap);
        db.setDbKeyMap(dmap);
        db.importTables();
    }
}
