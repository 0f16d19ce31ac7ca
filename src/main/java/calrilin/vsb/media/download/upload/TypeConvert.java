package calrilin.vsb.media.download.upload;

/**
 * 类型转换接口
 */
public interface TypeConvert{
    /**
     * 将源数据进行类型转换
     */
    Object[] convert(Object srcData);
}
