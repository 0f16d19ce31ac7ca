package calrilin.core.pane;

import java.util.HashMap;

/**
 * <p>
 * 类型名称： 编写器结构 。
 * </p>
 * <p>
 * 类型说明：应用可以使用不同的编写器来修改，默认使用jsp修改器修改
 * </p>
 * 
 */
public interface Coder {

    /**
     * <p>
     * 方法名称： putHeader 。
     * </p>
     * <p>
     * 方法说明：生成头部代码。
     * </p>
     * 
     * @param language
     *        本地化默认语言
     * @param errorPage
     *        缺省错误消息页面
     * @param params
     *        维护的所有参数
     * @return String 头部的修改html代码
     */
    String putHeader(String language, String errorPage, HashMap params);

    /**
     * <p>
     * 方法名称： putElement 。
     * </p>
     * <p>
     * 方法说明：生成元素代码。
     * </p>
     * 
     * @param tpp
     *        元素
     * @return String 元素的修改html代码
     */
    String putElement(Tag tpp);

    /**
     * <p>
     * 方法名称： putFooter 。
     * </p>
     * <p>
     * 方法说明：生成尾部代码。
     * </p>
     * 
     * @return String 尾部的修改html代码
     */
    String putFooter();

    /**
     * <p>
     * 方法名称： setAppContext 。
     * </p>
     * <p>
     * 方法说明：设置应用上下文。
     * </p>
     * 
     * @param appContext
     *        应用上下文
     */
    void setAppContext(AppContext appContext);
}
