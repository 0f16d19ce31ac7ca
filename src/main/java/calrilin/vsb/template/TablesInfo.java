/*
 * Collects, per table name, the column names and the raw record strings of that table, in two
 * lazily created Hashtables. Columns are stored qualified as "table.column" in an ArrayList and
 * records as Strings in a Vector, both in the order added. The getters return null for an unknown
 * table, and the clear methods remove a table's entry and hand back what was stored.
 */
package calrilin.vsb.template;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class TablesInfo
{
    Hashtable colList = null;
    Hashtable recordValues = null;
    
    /**
     * 添加列名信息
     * @param tablename
     * @param colname
     */
    public void addColInfo( String tablename , String colname )
    {
        if( null == colList )
            colList = new Hashtable();
        
        // 获取已经存在的表对应的列名列表
        ArrayList als = (ArrayList)colList.get( tablename );
        if( als == null )
        {
            // 表不存在,新建表
            als = new ArrayList();
            // Stored qualified, so adding "title" to "wbview" records "wbview.title".
            als.add( tablename+"."+colname );
            colList.put( tablename , als );
        }
        else
        {
            // 表存在,只是添加列
            als.add( tablename+"."+colname );
        }
    }
    
    /**
     * 添加字段对应值的记录
     * @param tablename
     * @param recordValue
     */
    public void addRecordInfo( String tablename , String recordValue )
    {
        if( null == recordValues )
            recordValues = new Hashtable();
        
        // 获取已经存在的表对应的值列表
        Vector vt = (Vector)recordValues.get( tablename );
        if( vt == null )
        {
            // 表不存在,新建表
            vt = new Vector();
            // Records keep their insertion order within each table's Vector.
            vt.add( recordValue );
            recordValues.put( tablename , vt );
        }
        else
        {
            // 表存在,只是添加记录
            vt.add( recordValue );
        }
    }
    
    /**
     * 清除tablename的所有列和值的信息，返回以前的列信息
     * @param tablename
     * @return 以前的列信息
     */
    public ArrayList clearColInfo(String tablename)
    {
        if (null == colList)
            colList = new Hashtable();
        if( null == recordValues )
            recordValues = new Hashtable();
        // 去掉原来对应的表
        recordValues.remove( tablename );
        // Returns null when the table had no columns.
        return (ArrayList)colList.remove( tablename );
    }
    
    /**
     * 清除tablename的值的信息，返回以前的值
     * @param tablename
     * @return 以前的值
     */
    public Vector clearRecordInfo(String tablename)
    {
        if( null == recordValues )
            recordValues = new Hashtable();
        return (Vector)recordValues.remove( tablename );
    }
    
    /**
     * 返回以tablename为key的列的数组
     * @param tablename
     * @return
     */
    public ArrayList getColInfo( String tablename )
    {
        if( null == colList )
            colList = new Hashtable();
        // 获取已经存在的表对应的列名列表
        ArrayList al = (ArrayList)colList.get( tablename );
        // Returns null, not an empty list, for an unknown table.
        return al;
    }
    
    /**
     * 返回以tablename为key的值的数组,每条记录是一个String
     * @param tablename
     * @return
     */
    public Vector getRecordInfo( String tablename )
    {
        if( null == recordValues )
            recordValues = new Hashtable();
        // 获取已经存在的表对应的值列表
        Vector vt = (Vector)recordValues.get( tablename );
        return vt;
    }
    
    public static void main(String[] args)
    {
    }
}
