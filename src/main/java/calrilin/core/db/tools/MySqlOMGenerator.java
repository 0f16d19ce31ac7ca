package calrilin.core.db.tools;

import java.io.FileReader;

import calrilin.core.db.map.DatabaseMap;

/**
 * Generator whose DatabaseMap is parsed from the MySQL schema file named by sqlfile.
 */
public class MySqlOMGenerator extends BaseOMGenerator
{

    public MySqlOMGenerator()
    {
    }

    private String sqlfile;

    public String getSqlfile(){
        return this.sqlfile;
    }
    
    /**
     * 设置SQLFile 
     * @param value
     */
    public void setSqlfile(String value)
    {
        this.sqlfile=value;
    }
    
    /**
     * Provides the concrete Generation tool with a DatabaseMap for use in
     * generating files abstract method defined in concrete subclass
     *
     * @return DatabaseMap generated DatabaseMap
     * @throws Exception description of exception thrown
     */
    public DatabaseMap getDatabaseMap()
    throws Exception
    {
        // Opens a new FileReader on each call, so sqlfile must be set first.
        return MySQLSchemaToDatabaseMap.generateMap(this.getMapname(), new FileReader(this.getSqlfile()));
    }

    public static void main(String args[])
    {
        MySqlOMGenerator gm = new MySqlOMGenerator();
        gm.setRootdir("/home/developer/project/src");
        // args[0] is the schema file path; running without it throws
        // ArrayIndexOutOfBoundsException.
        gm.setSqlfile(args[0]);
        gm.setLicenseFile(null);
        gm.setPackage("test");
        gm.setExtend("MapBuilder");
        gm.setMapname("CalrilinMap");
        gm.setSuffix("MapBuilder");
        gm.execute();
    }
}
