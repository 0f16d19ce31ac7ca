/*
 * Produces one columnmark cell holding the current column's mark, climbing to parent columns until
 * a non-empty mark is found. m_type and m_amount choose which mark is read, and subclass
 * constructors set them.
 */
package calrilin.wbst.com.column;

import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.columnmark.ColumnMarkManager;
import calrilin.wbst.com.BaseAction;

/**
 *
 * <p>Description: 获取指定栏目的标记，未设置时沿上级栏目查找</p>
 */

public class ColumnMarkAction extends BaseAction {
    int m_type = 0;
    int m_amount = 0;

    public ColumnMarkAction() {
    }

    public void defineOutPara() throws Exception {
        addOutPara("columnmark", "STRING");
    }

    public String getContentUrl(String layoutUrl) {
        return "/system/site/element/content/content.jsp";
    }

    /**
     * Recursion ends at tree ID 0, at an unknown column, or at the first non-empty mark. For
     * example, column 12 without a mark, whose parent 5 has one, returns column 5's mark.
     */
    public String getColumnMark(TreeManager tm, int treeid, int type, int amount) {
        if (treeid == 0) return "";
        Column column = tm.getColumn(treeid);
        if (column == null) return "";
        ColumnMarkManager cmm = column.getColumnMarkManager();
        String mark = cmm.getMark(type, amount, "");
        if (!mark.equals("")) return mark;
        // 本栏目无标记时取上级栏目的标记
        return getColumnMark(tm, column.getDbtree().getWbtreefid(), type, amount);
    }

    public void doAction() throws Exception {
        if (columnId == null || columnId.equals("") || columnId.equals("-1")) {
            addCell("columnmark", "");
        } else {
            TreeManager tm = Manager.getInstance().getTreeManager(owner);
            // columnId must be numeric here, because Integer.parseInt throws on any other text.
            addCell("columnmark", getColumnMark(tm, Integer.parseInt(columnId), m_type, m_amount));
        }
    }
}
