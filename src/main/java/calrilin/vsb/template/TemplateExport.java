/*
 * Works out which database tables a site template export includes and provides helpers for writing
 * the export files. When the class loads, analyseOutTables takes every table with an owner column
 * from the "vsb" database map, adds configured extra tables, removes configured or default
 * excluded ones, and stores the result as a comma-separated list; a second list also drops tables
 * whose data is not exported. getExportTables turns such lists into an array, with "*" standing
 * for all tables or for excluding all. The remaining methods build paths from configuration and
 * write strings in the configured encoding.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.backup.Com;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;

/**
 * 模板包导出类
 */
public class TemplateExport
{

    /**
     * 需要导出的表名(多个表间用逗号分开)
     */
    private static String outTables = "";

    /**
     * Excluded tables as a comma-separated list; no shown code assigns it, so it stays "".
     */
    private static String noOutTables = "";
    
    /**
     * Export tables minus those configured as export-without-data, comma-separated.
     */
    private static String  noDataOutTables = "";

    // 站点内部目录名称常量定义
    private final static String PREVIEW_DIR = "preview";
    private final static String FILE_DIR = "file";
    private final static String DATA_DIR = "data";
    private final static String SERIES_FILE = "series.xml";
    private final static String TEMPLATE_FILE = "template.xml";
    private final static String OWNERS_SUFFIX = "_owners";

    static
    {
        // Runs once when the class loads, so the table lists reflect the database map and
        // configuration at that time.
        analyseOutTables();
    }

    /**
     * 返回设置的模板包的基本路径
     * @return 基本路径
     */
    public static String getTplBasePath()
    {
        return VsbResources.getString("template.basepath");
    }
    
    /**
     * 返回配置中的可导出表的名称(多个表间用逗号分开且前后不带空格)
     * @return 可导出表的名称
     */
    public static String getOutTables()
    {
        return outTables;
    }

    /**
     * 返回配置中的不可导出表的名称(多个表间用逗号分开且前后不带空格)
     * @return 不可导出表的名称
     */
    public static String getNoOutTables()
    {
        return noOutTables;
    }
    
    /**
     * 返回配置中的可导出数据的表的名称(多个表间用逗号分开且前后不带空格)
     * @return 去掉不可导出数据的表后的表的名称
     */
    public static String getNoDataOutTables()
    {
        return noDataOutTables;
    }
    
    /**
     * Joins keys with commas, in the Hashtable's iteration order, which does not follow insertion
     * order.
     */
    private static String joinKeys(Hashtable ht)
    {
        StringBuffer ret = new StringBuffer();      
        Enumeration e = ht.keys();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            if(ret.length()>0) {
                ret.append(",");
            }
            ret.append(key);
        }
        return ret.toString();        
    }
    
    public static boolean hasOwner(TableMap tm)
    {
        if(tm.containsColumn("owner")) {
            return true;
        }
        return false;     
    }
    
    /**
     * Looks the table up in the "vsb" database map and throws when it is not there.
     */
    public static boolean hasOwner(String tableName) throws Exception
    {
        DatabaseMap databaseMap = PoolBrokerService.getInstance().getDatabaseMap( "vsb" );
        TableMap tm = databaseMap.getTable(tableName);
        if(tm == null) throw new Exception("Can't find tableMap of tableName:"+tableName);
        return hasOwner(tm);              
    }    
    
    /**
     * 返回配置的context.realpath路径
     * @return
     */
    public static String getRealpath()
    {
        return VsbResources.getString( "context.realpath" );
    }

    public static void analyseOutTables()
    {
        DatabaseMap databaseMap = null;
        Hashtable allOutTables = new  Hashtable();
        try
        {
            databaseMap = PoolBrokerService.getInstance().getDatabaseMap( "vsb" );
            //先将含有owner列的所有表插入到allOutTables中
            TableMap[] tms = databaseMap.getTables();
            for (int i = 0; i < tms.length; i++)
            {
                String  tableName = tms[i].getName();
                
                if( hasOwner(tms[i]) )
                    allOutTables.put(tableName, "");
            }
            //如果要导出的表在配置文件中有设置，将该表插入allOutTables中。
            String[] outtables = VsbResources.getStringArray( "template.outtables" );
            // A "*" entry is skipped here because the table set is already built from the database
            // map.
            for (int i = 0; outtables != null && i < outtables.length; i++) {
                if (outtables[i].equals("*")){
                    continue;
                }
                allOutTables.put(outtables[i],""); 
            }
            
            //将不需要导出的表从allOutTables中去掉
            String[] noouttables = VsbResources.getStringArray("template.noouttables");
            // The built-in exclusion list applies only when no exclusions are configured.
            if(noouttables==null || noouttables.length==0){
            	noouttables = StringUtil.stringToArray("wbsharemap,wbsharesourcestatus,wbshare,wbtwins,wbtemp,wbreptilelog,wbspiderlog,wbmember,wbdetailauditflow,wbauditnoteauditor,wbstatdate,wbstatdata,wbsysuser,wbdepartment,wbsign,wbsiteapptype,wboperatenote,wbpublishstate,wbvirhost,wbgroup",',');
            }
            for (int i = 0; noouttables != null && i < noouttables.length; i++)
            {
                allOutTables.remove(noouttables[i]);
            }

            outTables = joinKeys(allOutTables);            

            //在导出表中将指定的不需要导出数据的表排除掉。               
	        String[] nodataouttables = VsbResources.getStringArray( "template.nodata.notouttables" ); 
	        for (int i = 0; nodataouttables != null && i < nodataouttables.length; i++)
	        {
	            allOutTables.remove(nodataouttables[i]);
	        }
            noDataOutTables = joinKeys(allOutTables);            
	        
        }
        catch (Exception ex)
        {
            // On any failure the lists keep their previous values, which are "" if this is the
            // first run.
            Log.error(ex.toString());
        }
    }
    
    //预览页的Preview目录的物理路径
    public static String getSitePrePath() {
        // Result is the real path followed by "site", "site template" and "preview", joined with
        // the platform separator.
        String previewpath = StringUtil.fixPath(getRealpath()) + "site"
                + File.separator + "site template" + File.separator
                + PREVIEW_DIR;
        return previewpath;
    }
    
    /**
     * 用WebberResources.getLocal()的编码将字符串写到指定输出流中去
     * @param out
     * @param s
     * @throws IOException
     */
    static void outPrint(FileOutputStream out, String s) throws IOException
    {
    	// Bytes use the CalrilinResources.getLocal() encoding, not the platform default.
    	out.write(s.getBytes(CalrilinResources.getLocal()));
    }
    /**
     * 同outPrint方法,只不过在字符后加了回车符和换行符
     */
    static void outPrintln(FileOutputStream out, String s) throws IOException
    {
        outPrint(out,s);
        // Bytes 13 and 10 are carriage return and line feed, so every line ends with CRLF whatever
        // the platform.
        byte[] enter = {(byte)13, (byte)10};
        out.write(enter);
    }
    
    /**
     * 
     * @param dbname 数据源库名称
     * @return 可输出的表的名称数组
     */
    public static String[] getExportTables( String dbname )
    {
        return getExportTables(dbname, outTables, noOutTables);        
    }

    /**
     * 
     * @param dbname 数据源库名称
     * @param outTables 可输出表的名称
     * @param noOutTables 不可输出表的名称
     * @return 可输出的表的名称数组
     */
    public static String[] getExportTables( String dbname, String outTables, String noOutTables )
    {
        String exportTables = outTables;
        String noexportTables = noOutTables;
        String[] exportTableArr = Com.stringToArray(exportTables, ",");
        String[] noexportTableArr = Com.stringToArray(noexportTables, ",");

        // An exclusion of "*" exports nothing and the method returns null.
        if (noexportTables.equals("*")) //如果要全部排除导出的表设置为"*",导出的表列表为空
        {
            exportTableArr = null;
        }
        else
        {
            if (outTables.trim().equals("*")) //如果outTables设置为"*",则导出的表列表从数据库中获取
            {
                // An export list of "*" is replaced by every table name in the named database.
                exportTableArr = DatabaseToXml.getDBtablesName(dbname);
            }   
            // Excluded names are then removed from the list, ignoring case.
            exportTableArr = Com.strArrSubIgnoreCase(exportTableArr, noexportTableArr);

        }
        return exportTableArr;
    }

}
