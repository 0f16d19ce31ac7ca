package calrilin.core.exchange;

import java.util.HashMap;

/**
 * 转换器通用接口
 * 定义通用的转换方法集合
 */

public interface ConverterInterface
{
    /**
     * 初始化转换配置
     * @param srcName String 原始字段名称
     * @param targetName String 目标字段名称
     * @param relation String 转换关系
     */
    public void init(String srcName, String targetName, String relation);

    /**
     * 设置转换环境实例
     * @param tc TransformContext
     */
    public void setTransformContext(TransformContext tc);

    /**
     * 设置转换器运行的一个参数
     * @param name String 参数名称
     * @param value String 参数值
     */
    public void setParameter(String name, String value);

    /**
     * 获取转换器定义的参数值
     * @param name String 参数名称
     * @return String 参数值
     */
    public String getParameter(String name);

    /**
     * 转换操作
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     * @throws Exception
     */
    public void convert(HashMap sourceData, HashMap targetData) throws Exception;

}
