/*
 * Orders two tables by key dependency: compare returns -1 when tableMap2 holds a foreign key to
 * tableMap1's primary key. For example, if table B has a column pointing at A's primary key and A
 * uses "idbroker_table", compare(A, B) is -1. isForeignKey only reports references into tables
 * whose keys come from the id broker.
 */
package calrilin.vsb.template.site;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.TableMap;

public class TableMapComparable {

    public TableMapComparable() {
        super();
    }
    /**
     * @param tableMap1
     * @param tableMap2
     * @return -1 if tableMap2 references the primary key of tableMap1, 1 if tableMap1 references
     *         the primary key of tableMap2, 0 if both or neither do
     */
    public int compare(TableMap tableMap1,TableMap tableMap2) throws Exception{
        if(tableMap1 == null) throw new Exception("TableMap1 can't be null");
        if(tableMap2 == null) throw new Exception("TableMap1 can't be null");
        // relation1 is true when a column of tableMap2 points at tableMap1's primary key.
        // relation2 is the reverse check.
        boolean relation1 = isForeignKey(tableMap1,tableMap2.getColumns());
        boolean relation2 = isForeignKey(tableMap2,tableMap1.getColumns());
        // When each table references the other, no order can satisfy both, so they compare as
        // equal.
        if(relation1 && relation2) return 0;
        if(relation1) return -1;
        if(relation2) return 1;
        return 0;//default
    }

    /**
     * Returns true only when tableMap1 gets its keys from "idbroker_table" and one of the given
     * columns is a foreign key to tableMap1 whose target column is a primary key. A table with any
     * other key method never counts as referenced.
     */
    boolean isForeignKey(TableMap tableMap1,ColumnMap[] columnMaps) {
        if(tableMap1.getPrimaryKeyMethod().equals("idbroker_table")) {
            for(int i=0;i<columnMaps.length;i++) {
                ColumnMap columnMap = columnMaps[i];
                if(columnMap.isForeignKey() && columnMap.getRelatedTableName().equals(tableMap1.getName())) {
                    if(tableMap1.getColumn(columnMap.getRelatedColumnName()).isPrimaryKey())
                    return true;
                }
            }
        }
        return false;
    }
}
