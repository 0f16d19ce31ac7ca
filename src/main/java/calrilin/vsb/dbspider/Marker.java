/*
 * Holds one field's spider setting as seven strings fixed at construction, with constants naming
 * the three ways a field can get its value.
 */
package calrilin.vsb.dbspider;

/**
 * 用于保存抓取项的设置。是一个辅助类，只提供了getTableName、getFiledName等get方法。没有set方法。
 */
public class Marker {

    String name = "";
    String tableName = "";
    String fieldName = "";
    /**
     * Callers compare it with ASSIGN_VALUE, GATHER_VALUE or AUTO_GET_VALUE to pick how the field
     * is filled.
     */
    String ways =""; 
    String assignValue ="";
    String startTag = "";
    String endTag ="";

    public static final String ASSIGN_VALUE="ASSIGN_VALUE"; //表示用已知值给字段赋值。
    public static final String GATHER_VALUE="GATHER_VALUE"; //表示抓取网页内容给字段赋值。
    public static final String AUTO_GET_VALUE="AUTO_GET_VALUE"; //表示自动获取字段值。

    /**
     * Values are stored exactly as given, nulls included; nothing is checked or decoded here.
     */
    public Marker(String name,String tableName,String fieldName, String ways, String assignValue,
            String startTag,String endTag) {
        super();
        this.name = name;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.ways = ways;
        this.assignValue = assignValue;
        this.startTag = startTag;
        this.endTag = endTag;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    public String getAssignValue() {
        return assignValue;
    }

    public String getWays() {
        return ways;
    }

    public String getFiledName() {
        return fieldName;
    }


    public String getStartTag(){
        return startTag;
    }

    public String getEndTag(){
        return endTag;
    }
}
