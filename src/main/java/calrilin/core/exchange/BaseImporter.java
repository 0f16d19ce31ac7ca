/*
 * Base for importers that receive one converted row at a time through doAction and read their
 * settings from the TransformContext set by setTransformContext. The context must be set before
 * either parameter getter is called, because both read it directly.
 */
package calrilin.core.exchange;

import java.util.HashMap;

/**
 * 基本导入动作抽象类
 */

public abstract class BaseImporter
{
    /**
     * 转换环境
     */
    TransformContext transformContext = null;

    /**
     * 设置转换环境实例
     * @param transformContext TransformContext
     */
    public void setTransformContext(TransformContext transformContext)
    {
        this.transformContext = transformContext;
    }

    /**
     * 获取导入器的参数
     * @param name String 参数名称
     * @return String 参数值
     */
    public String getParameter(String name)
    {
        // Returns the stored value's toString form, or null when no parameter has that name.
        return transformContext.getImporterParam(name);
    }

    /**
     * 获取导入器的Object类型参数
     * @param name String 参数名称
     * @return Object 参数值
     */
    public Object getParameterAsObject(String name)
    {
        return transformContext.getImporterParamAsObject(name);
    }

    /**
     * 导入数据
     * 由抽象类的具体实现类编写具体的导入数据的方法
     * @param data HashMap 一条数据
     */
    public abstract void doAction(HashMap data);
}
