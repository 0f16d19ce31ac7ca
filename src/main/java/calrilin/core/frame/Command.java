package calrilin.core.frame;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller calls the four-argument init and then execute on each request. The returned string is
 * the path to forward or redirect to.
 */
public interface Command {

    /** token的键名 */
    public static final String KEY_TOKEN = "calrilin.core.frame.TOKEN";

    /**
     * 初始化command
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public void init( HttpServletRequest request, HttpServletResponse response );

    /**
     * 初始化command
     *
     * @param config
     * @param application
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public void init( ServletConfig config, ServletContext application, HttpServletRequest request,
            HttpServletResponse response );

    /**
     * 执行命令
     *
     * @return 需要跳转的页面
     *
     * @throws Exception
     */
    public String execute() throws Exception;

}
