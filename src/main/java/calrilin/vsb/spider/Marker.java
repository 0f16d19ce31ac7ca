/*
 * Holds one marker's settings as strings fixed by the constructor: its name, target table and
 * field, the way it takes a value, an assigned value and the start and end tags around it. Only
 * getters follow, so a Marker does not change after construction.
 */
package calrilin.vsb.spider;

/**
 * 该类是从xml文件“标记”节点衍生下来的一个类，用于保存此节点下面的各子节点的相关信息。
 * 
 */
public class Marker {
    String name = ""; //String 类型 保存节点的名字
    String tableName = ""; //String 类型 保存节点所对应的表名
    String fieldName = ""; // String 类型 保存节点所对应字段的名字
    String ways = ""; //String类型 保存节点的采样方式
    String assignValue = ""; //String类型  保存节点要接受的值
    String startTag = ""; //String 类型 保存节点的开始标签
    String endTag = ""; //String 类型 保存节点的结束标签

    //下面给出常量
    public static final String ASSIGN_VALUE = "ASSIGN_VALUE"; //赋值标记
    public static final String GATHER_VALUE = "GATHER_VALUE"; //采集标记
    public static final String AUTO_GET_VALUE = "AUTO_GET_VALUE"; //自动采集标记（抽取标记）

    public Marker(String name, String tableName, String fieldName, String ways,
        String assignValue, String startTag, String endTag) {
        // Arguments are kept as given, so a null replaces the empty-string default.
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

    public String getStartTag() {
        return startTag;
    }

    public String getEndTag() {
        return endTag;
    }
}
