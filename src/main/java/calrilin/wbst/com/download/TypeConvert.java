package calrilin.wbst.com.download;

/**
 * 类型转换接口: 定义由一个对象向一个数组的转换
 */
public interface TypeConvert
{
    /**
     * 获得对象obj对应的数组
     * @param obj
     * @return 数组
     */
    public Object[] convert(Object obj);

}
