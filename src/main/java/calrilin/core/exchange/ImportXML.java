/*
 * Reads records through the XMLV2ToDatabase base class and passes each one, as a plain field map,
 * to the attached DataContainer.
 */
package calrilin.core.exchange;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrilin.core.StringUtil;
import calrilin.core.db.Criteria;
import calrilin.core.db.tools.XMLV2ToDatabase;

/**
 * Xml形式数据导入类
 * 每条数据交给附带的数据容器完成转换和导入
 */

public class ImportXML extends XMLV2ToDatabase
{
    /**
     * 数据容器
     */
    DataContainer dataContainer = null;

    /**
     * 构造函数
     */
    public ImportXML()
    {
    }

    /**
     * 设置数据容器
     * @param dataContainer DataContainer
     */
    public void setDataConatiner(DataContainer dataContainer)
    {
        this.dataContainer = dataContainer;
    }

    /**
     * 在附带的一个数据容器中转换/导入数据
     * @param criteria Criteria
     */
    public void doAction(Criteria criteria)
    {
        HashMap srcData = new HashMap();
        Collection e = criteria.entrySet();
        Iterator it = e.iterator();
        //* 将Criteria转换为HashMap, 键"表名.字段名"只保留字段名
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            // Keys have the form table.field, so wbtree.wbname is stored as wbname. Keys that do
            // not split into exactly two parts are dropped.
            String[] values = StringUtil.stringToStringArray(key, ".");
            if (values != null && values.length == 2)
            {
                srcData.put(values[1], criteria.getValue(key));
            }
        }
        // dataContainer must have been set through setDataConatiner before any record arrives.
        dataContainer.transform(srcData);
    }

    /**
     * Only constructs an instance; nothing is imported.
     */
    public static void main(String[] args)
    {
        ImportXML importXML = new ImportXML();
    }
}
