/*
 * Serves field values from one row of a BaseList to ValueHelper, so a page can print a record's
 * fields. currentIndex chooses the row, and setIndex can move it so one provider steps through
 * several rows.
 */
package calrilin.core.frame.util.value;

import calrilin.core.db.BaseList;
import calrilin.core.db.query.DataSetException;
import calrilin.core.frame.util.ValueHelper;

/**
 * 数据容从BASELIST中取值
 * 用于在JSP页面中不用写JAVA代码把数据对象的属性输出成HTML
 *
 * @see calrilin.core.frame.util.ValueHelper
 * @see calrilin.core.frame.util.StringHelper
 */
public class BaseListValueProvider implements ValueHelper.ValueProvider {
    private BaseList baseList = null;
    private int currentIndex = 0;

    /**
     * 创建一个BaseListValueProvider 用以获取基类数据
     *
     * @param bl    主体
     * @param index 取数据的行号
     */
    public BaseListValueProvider(BaseList bl, int index) {
        baseList = bl;
        currentIndex = index;
    }

    /**
     * 返回当前行某个字段的值
     */
    public Object getValue(String key) {
        // A DataSetException is printed and turned into an empty string, so a failed lookup
        // renders as blank instead of propagating.
        try {
            return baseList.getValue(currentIndex, key);
        } catch (DataSetException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得数组的当前行数，从0开始
     *
     * @return 返回当前数组行号，从0开始
     */
    public int getIndex() {
        return currentIndex;
    }

    /**
     * 设置数组的当前行数，与getIndex配套使用
     *
     * @param index 行号，从0开始
     */
    public void setIndex(int index) {
        currentIndex = index;
    }
}
