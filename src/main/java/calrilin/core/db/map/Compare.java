/*
 * Contract for deciding whether a database definition file matches one already held for an
 * application, with separate containment and equality checks for database maps, tables and
 * columns.
 */
package calrilin.core.db.map;

import java.io.File;
import java.util.Vector;

public interface Compare
{
    /**
     *对相同或子集的数据库定义对象进行定位
     *param xmlPath 数据定义文件名
     *param appName 应用名
     */
    public boolean exist(String xmlPath,String appName) throws Exception;
    public Vector readAllMap(String realPath) throws Exception;
    public DatabaseMap readMap(File xmlFile);
    public boolean containsMap(Vector allMap,DatabaseMap map);
    public boolean equalsMap(DatabaseMap map1,DatabaseMap map2);
    public boolean containsTable(TableMap[] map,TableMap tmap);
    public boolean equalsTable(TableMap tab1,TableMap tab2);
    public boolean containColumn(ColumnMap[] tab,ColumnMap col);
    public boolean equalsColumn(ColumnMap col1,ColumnMap col2);


}
