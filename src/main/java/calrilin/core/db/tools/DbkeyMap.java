/*
 * Forms the database level of the key map: it holds TablekeyMap objects by table name and sets
 * each one's parents link to this map when it is added. The lookup methods find the table's map
 * and delegate to its getPrimaryKeyValue. init resets the table map, and the public constructor
 * runs it.
 */
package calrilin.core.db.tools;

import java.util.Hashtable;

/**
 * 控制新旧数据库中主键的对应关系表。
 */

public class DbkeyMap {
    String dbname = "";         //库名
    /**
     * Keyed by the exact table name, so the lookup is case-sensitive.
     */
    Hashtable tkmap = new Hashtable();            //获得tablekeymap  (table是key值)
    KeyMap parents = null;

    public KeyMap getParents(){
        return parents;
    }

    public void setdbname(String dbName){
        if(null != dbName)
            dbname = dbName;
    }

    public String getdbname(){
        return dbname;
    }

    /**
     * TablekeyMap 添加到tkmap列表中
     * @param tableName
     * @param tablekeymap
     * @return 如果table列表已经存在 返回旧的 table 否则返回null
     */
    public TablekeyMap addtkMap(String tableName,TablekeyMap tablekeymap){
        // Never replaces an existing table: the old map is returned with a warning and the
        // argument is not attached. A null return means the map was added, or that tableName was
        // null.
        TablekeyMap tmp = null ;
        tmp = gettkMap(tableName);
        if(null != tmp){
            System.out.println("警告：该表已经存在！此处设置不成功 table="+tableName);
            return tmp;
        }
        if(null != tableName){
            // The lookup above found nothing, so put normally has no previous entry; tablekeymap
            // must not be null, since Hashtable rejects null values and its parents field is set
            // next.
            if(null != tkmap.put(tableName,tablekeymap))
                System.out.println("警告：该表已经存在！覆盖原有的map table="+tableName);
            tablekeymap.parents = this;
        }
        return tmp;
    }

    /**
     * table列表添加一个新的空table添加到tkmap列表中
     * @param tableName
     * @return 如果table列表已经存在 返回旧的 table 否则返回本table
     */
    public TablekeyMap addtkMap(String tableName){
        // Works as get-or-create: returns the existing map for the name, or a new empty one now
        // linked to this database; a null name returns null.
        TablekeyMap tmp = null ;
        tmp = gettkMap(tableName);
        if(null != tmp)
            return tmp;
        if(null != tableName){
            tmp = new TablekeyMap(tableName);
            if(null != tkmap.put(tableName,tmp))
                System.out.println("警告：该表已经存在！ table="+tableName);
            tmp.parents = this;
        }
        return tmp;
    }

    /**
     * 得到table列表指定Table
     * @param tableName
     * @return 指定tabkeymap
     */
    public TablekeyMap gettkMap(String tableName){
        if((null == tableName) || tableName.equalsIgnoreCase(""))
            return null;
        return (TablekeyMap)tkmap.get(tableName);
    }

    public String getNewValue(String tableName,int oldValue){
        TablekeyMap tkm = gettkMap(tableName);
        if(null == tkm)
            return null;
        // A negative result means no mapping and gives null; otherwise the number becomes a
        // decimal string, so 42 gives "42".
        int newValue = tkm.getPrimaryKeyValue(oldValue);
        if(newValue < 0)
            return null;
        return  "" + newValue;
    }

    public String getPrimaryKeyValue(String tableName,String oldValue){
        if((null == tableName) || (null == oldValue)){
            return null;
        }
        // The result is cast to String, so the table's mapping must hold String values for this
        // overload.
        return (String)gettkMap(tableName).getPrimaryKeyValue(oldValue);
    }

    public Object getPrimaryKeyValue(String tableName,Object oldValue){
        if((null == tableName) || (null == oldValue)){
            return null;
        }
        return gettkMap(tableName).getPrimaryKeyValue(oldValue);
    }

    public DbkeyMap init(String dbName){
        if(null == dbName)
            dbname = "";
        else
            dbname = dbName;
        // Drops every table map registered so far.
        tkmap = new Hashtable();
        return this;
    }

    public DbkeyMap(String dbName){init(dbName);}
    /**
     * Leaves dbname "" and the field's initial empty table map.
     */
    private DbkeyMap(){}

    public static void main(String[] args) {
        new DbkeyMap();
    }
}
