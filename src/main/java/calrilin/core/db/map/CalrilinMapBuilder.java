package calrilin.core.db.map;

import java.io.File;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.torque.XMLSchemaToDatabaseMap;
import calrilin.core.resources.CalrilinResourceService;
import calrilin.core.resources.CalrilinResources;

/**
 * Builds the default DatabaseMap from XML data definition files:
 * CalrilinDataDef.xml, the files named in the wbsetup table and the
 * files in the dbmap directory under the configuration root.
 *
 */
public class CalrilinMapBuilder implements MapBuilder
{

    /**
     * Maintain a reference to the database map
     */
    protected DatabaseMap dbMap = null;

    /**
     * Equals the literal "default" used in doBuild.
     */
    public static final String DBNAME = "default";

    public CalrilinMapBuilder()
    {
    }
    /**
     * Check to see if the DatabaseMap is built.
     *
     * @return True if the DatabaseMap is built.
     */
    public boolean isBuilt()
    {
        return (dbMap != null);
    }

    /**
     * Get the databaseMap this map builder built.
     *
     * @return The databaseMap.
     */
    public DatabaseMap getDatabaseMap()
    {
        return this.dbMap;
    }

    /**
     * Definitions are parsed in this order: CalrilinDataDef.xml, then one file per wbsetup row, then
     * the files in the dbmap directory. Errors before the try block propagate to the caller.
     * Errors inside it are only logged, and the map keeps whatever was parsed up to that point.
     */
    public void doBuild() throws Exception
    {
        XMLSchemaToDatabaseMap xstm = new XMLSchemaToDatabaseMap();
        xstm.setDatabaseMap("default");
        dbMap =xstm.getDatabaseMap("default");
        dbMap.setIdTable("id_table");
        xstm.parserXMLDefine("CalrilinDataDef.xml");
        // wbsetup 表存储系统的数据定义文件

        try
        {
            Vector rs=BasePeer.executeQuery("select wbappname from wbsetup");
            for(int i=0;i<rs.size();i++)
            {
               Record rcrd=(Record)(rs.elementAt(i));
               String setupXmlName=rcrd.getValue(1).asString("");
               // Rows named "init" or "backup", and empty rows, are skipped. Any other name is
               // trimmed and gets ".xml" appended. For example, "shop " becomes "shop.xml".
               if (!setupXmlName.equals("init") && !setupXmlName.equals("backup")&&!setupXmlName.equals("")) {
                 setupXmlName=setupXmlName.trim()+".xml";
                 xstm.parserXMLDefine(setupXmlName);
               }
            }

            //分析配置文件目录下dbmap目录的xml
            {
              String xmlDefine2Path=StringUtil.fixPath(CalrilinResources.getString("config.file.root"))+"dbmap"+File.separator;
              File dir=CalrilinFileSystem.newFile(xmlDefine2Path);
              // A missing directory, or one with no entries, adds nothing. File.listFiles gives no
              // fixed order, and every entry, including subdirectories, is passed to the parser.
              if(dir.isDirectory()){
                 File files[]=dir.listFiles();
                 if(files!=null && files.length>0)
                     for(int i=0;i<files.length;i++)
                         xstm.parserXMLDefine(files[i]);
              }
            }

        } catch (Exception e) {
            Log.error("CalrilinMapBuilder-doBuild:"+e.toString());
        }
    }

    public static void main(String args[])
    {
        try
        {
            String filename = "e:/website/tomcat/webapps/system/WEB-INF/conf/CalrilinResources.properties";
            CalrilinResourceService.setPropertiesFileName(filename);
            CalrilinMapBuilder tmb= new CalrilinMapBuilder();
            tmb.doBuild();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
