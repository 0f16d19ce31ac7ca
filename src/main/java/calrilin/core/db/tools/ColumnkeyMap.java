/*
 * Keeps, for one column, a Hashtable that maps old values to new values, plus flags describing the
 * column and a link to its owning TablekeyMap. The public constructor runs init, which sets the
 * name and a fresh empty map. setValue adds pairs and refuses to overwrite unless asked. getValue
 * looks up a new value and falls back to the entry stored under "*".
 */
package calrilin.core.db.tools;

import java.util.Hashtable;

/**
 * 控制主键对应关系
 *
 */

public class ColumnkeyMap {
    String columnName = "";            //字段名
    int columnTypeValue = -1;          //字段类型
    String columnType = "";            //字段类型
    boolean isPrimarykey = false;      //是否主键
    boolean isForeignKey = false;      //是否外链
    boolean isAutokey = false;         //是否自增主键
    boolean isNotNull = false;         //检查不是空
    String relatedDbname = "";         //外链时 库名
    String relatedTable = "";          //外链时 表名
    String relatedColumn = "";         //外链时 字段名
    boolean isExportTable = false;     //是导出表
    String functionExpression = "";    //字段值的方法表达式
    /**
     * Read by setValue only to put the table name into its warning messages.
     */
    TablekeyMap parents = null;        //父key
    /**
     * Keys are old values and values are new values; Hashtable rejects null keys and values, so
     * neither side of a pair may be null.
     */
    Hashtable valueMap = null;         //oldvalue/newvalue

    /**
     * 设置某字段的方法
     * @param funExpression     字段值的方法表达式 为null时不修改
     * @return                  当前的方法表达式
     */
    public String setFunctionExpression(String funExpression){
        // Passing null leaves the expression unchanged, so the call also works as a plain getter.
        if(null != funExpression) functionExpression = funExpression;
        return functionExpression;
    }

    public String getFunctionExpression(){
        return functionExpression;
    }

    /**
     * 构造一个不同字段的关系Map
     * @return old or new Hashtable
     */
    public Hashtable newValueMap(){
        // Creates a map only when none exists; an existing map is returned with its entries kept,
        // unlike init, which always replaces it.
        if(null == valueMap){
            valueMap = new Hashtable();
        }
        return valueMap;
    }

    public Hashtable getValueMap(){
        return valueMap;
    }

    public void setValueMap(Hashtable ht){
        valueMap = ht;
    }

    public TablekeyMap getParents(){
        return parents;
    }

    public int size(){
        return valueMap.size();
    }

    public void setValue(Object oldValue,Object newValue){
        setValue(oldValue,newValue,false);
    }

    /**
     * 设置某字段的关系
     * @param oldValue
     * @param newValue
     * @param ifover     是否覆盖模式
     */
    public void setValue(Object oldValue,Object newValue,boolean ifover){
        // Without overwrite mode an existing key is kept and only a warning is printed; for
        // example, after setValue("1aaa","1xxx"), a call to setValue("1aaa","9") still leaves
        // "1xxx".
        if((!ifover)&&(null != valueMap.get(oldValue))){
            System.out.println("警告：此值已经存在！ 未覆盖！table="+parents.tableName+" column ="+columnName+"oldValue="+oldValue);
            return;
        }
        // put returns the previous value, so the overwrite warning appears only when a pair really
        // replaced one; a new key prints nothing.
        if(null != valueMap.put(oldValue,newValue)) //执行覆盖模式
            System.out.println("警告：此值已经存在！ 已覆盖！table="+parents.tableName+" column ="+columnName+"oldValue="+oldValue);
    }

    //得到新值
    public Object getValue(Object oldValue){
        Object b = null;
        // An exact match wins; otherwise the "*" entry acts as a default for every unmatched old
        // value; if neither exists the result is null.
        if(null == (b = valueMap.get(oldValue))){
            b = valueMap.get("*"); //如果匹配不到旧值 就直接取* 的新值
        }
        return b;
    }

    /**
     * Discards any earlier pairs by installing a new empty map; a null name becomes "", and
     * returning this allows chaining.
     */
    public ColumnkeyMap init(String columnname){
        if(null == columnname)
            columnName = "";
        else
            columnName = columnname;
        valueMap = new Hashtable();
        return this;
    }

    /**
     * Leaves valueMap null; being private, only this class (its main) can call it.
     */
    private ColumnkeyMap(){}

    public ColumnkeyMap(String columnname){
        init(columnname);
    }

    public static void main(String[] args) {
        new ColumnkeyMap();
    }
}
