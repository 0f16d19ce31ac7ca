package calrilin.core.pane;

/**
 * <p>
 * 类型名称： 编写器的基类 。
 * </p>
 * 
 */
public abstract class BaseCoder implements Coder {
    /**
     * 应用上下文
     */
    protected AppContext appContext = null;

    /**
     * 设置应用上下文
     * 
     * @param appContext
     *        应用上下文
     */
    public void setAppContext(AppContext appContext) {
        // This is set only after construction, so subclass constructors still see null here.
        this.appContext = appContext;
    }

}
