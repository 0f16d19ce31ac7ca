/*
 * Front-controller servlet through which each GET and POST passes. perform makes sure the session
 * holds a global attribute map, then resolves a Command from the request URI with CommandHelper,
 * using the package and controller prefix that init reads from servlet init parameters. It
 * initializes and executes the command, then sends the returned path on: RedirectCommand
 * subclasses get a sendRedirect, all others a RequestDispatcher forward. An exception from execute
 * or from dispatching is rendered as an HTML error page with the escaped URL, message and stack
 * trace. The two defaults are static, so every instance in the class loader shares the values the
 * latest init wrote.
 */
package calrilin.core.frame;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.CommandHelper;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.MemPrintWriter;

/**
 * 前端控制器：根据请求URI获取Command，执行后转向或重定向到其返回的地址
 */
public class Controller extends HttpServlet {

    /**
     * Session中全局属性表的键名
     */
    public static final String GLOBAL_ATTRIBUTES = "com.calrilin.GLOBAL_ATTRIBUTES";

    private static final long serialVersionUID = 1L;

    //参数名称
    /** package参数名 */
    private static final String PACKAGE_PARAM = "package";
    /** controller前缀（缺省时为c） */
    private static final String CONTROLLER_PARAM = "controller";

    /** 默认的Command包名 */
    private static String defaultPackage = "";
    /** 默认的controller前缀 */
    private static String defaultControllerPrefix = "";

    protected void doGet( HttpServletRequest request, HttpServletResponse response )
            throws ServletException, IOException {
        // GET and POST are handled identically.
        perform( request, response );
    }

    protected void doPost( HttpServletRequest request, HttpServletResponse response )
            throws ServletException, IOException {
        perform( request, response );
    }

    /**
     * 执行请求处理
     *
     * @param request HttpServletRequest
     */
    public void perform( HttpServletRequest request, HttpServletResponse response ) throws IOException,
            ServletException {
        Log.debug( this, "perform( " + request.getRequestURI() + " )" );

        //创建Global Attributes
        createGlobalAttributes( request );

        //获取命令和初始化
        Command cmd = CommandHelper.getCommand( defaultPackage, defaultControllerPrefix,
                request.getRequestURI().toString() );

        // Command lookup and init run outside the try below, so a failure there goes to the
        // servlet container and not to showError.
        Log.info( this, "Serving Command [ " + cmd.getClass().getName() + " ]" );
        cmd.init( this.getServletConfig(), this.getServletContext(), request, response );

        try {
            // Catches exceptions from both the handler and the forward or redirect.
            String fwd = cmd.execute();

            Log.info( this, ( ( cmd instanceof RedirectCommand ) ? "redirecting " : "dispatching " ) + fwd );

            // 转向页面
            dispatch( fwd, cmd instanceof RedirectCommand, request, response );
        } catch ( Exception e ) {
            // The error page is written first and the failure is logged afterwards.
            showError( request, response, cmd, e );

            Log.warn( this, "Error engaged when executing Command[" + cmd.getClass().getName() + "]", e );

        }
    }

    private void showError( HttpServletRequest request, HttpServletResponse response, Command cmd, Exception e )
            throws IOException {
        MemPrintWriter mpw = new MemPrintWriter();
        // The stack trace is captured in memory and split into lines, which the loop joins with
        // newlines.
        e.printStackTrace( mpw );

        String[] st = mpw.toStringArray();

        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < st.length; i++ ) {
            buffer.append( st[i] + "\n" );
        }

        // The query string is kept so the Retry link repeats the same request.
        String url = request.getRequestURL() + ( request.getQueryString() != null ? "?" + request.getQueryString() : "" );
        // 输出到HTML前转义，防止脚本注入
        String safeUrl = escapeHtml( url );

        // The page goes to the same response the command was using.
        PrintWriter pw = response.getWriter();
        pw.println( "<script language='javascript'>\n"
                + "function show( div ){\n"
                + "   div.style.display = div.style.display=='block' ? 'none' : 'block';\n"
                + "}\n" + "</script>\n"
                + "<font size='3' face='Georgia'>\n"
                + "\n"
                + "<h2>calrilin.core.frame.Controller</h2>\n"
                + "Error engaged when executing Command\n"
                + "[<B>" + cmd.getClass().getName() + "</B>]"
                + "\n[<a href='#' onclick=\"show(document.getElementById('stack'))\"><b>Detail</b></a>]"
                + "\n<HR>"
                + "\nURL:" + safeUrl + "[<a href='" + safeUrl + "'><B>Retry</b><a>]<BR>"
                + "\nDescription:" + escapeHtml( String.valueOf( e ) ) + "<BR>" + "\nTime:"
                + DateHelper.parseString( new Date(), true )
                + "\n</font>"
                + "\n<table border='0' width='100%' id='stack' style='display:none'>" + "\n<tr><td><hr>"
                + "\n<code><pre style='display:inline'>" + "\n<font size='2' face='Tahoma'>"
                + escapeHtml( buffer.toString() )
                + "\n</font>\n</code>\n</pre>\n</td>\n</tr>\n</table>" );

    }

    //转义HTML特殊字符
    private static String escapeHtml( String s ) {
        // s must be non-null; callers pass String.valueOf results or built strings. Both quote
        // kinds are escaped so the text cannot close element content or a quoted attribute. For
        // example, a<b'c becomes a&lt;b&#39;c.
        StringBuffer sb = new StringBuffer( s.length() );
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            switch ( c ) {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }

    /**
     * 创建全局属性放置session中
     *
     * @param request HttpServletRequest
     */
    private void createGlobalAttributes( HttpServletRequest request ) {
        // getSession(true) creates the session when needed, so the global map exists before any
        // command runs.
        HttpSession session = request.getSession( true );

        //如果session中没有属性表则创建
        if ( session.getAttribute( GLOBAL_ATTRIBUTES ) == null ) {
            // Created once per session; later requests reuse the same map.
            session.setAttribute( GLOBAL_ATTRIBUTES, new HashMap() );
            Log.debug( this, "Global Attributes Created with Key " + GLOBAL_ATTRIBUTES );
        }

    }

    /**
     * 转向处理
     * 将命令转向指定的URL地址。
     *
     * @param fwd
     *            转法的目标地址
     * @param redirect
     *            是否使用HttpServletResponse.redirect()
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     *
     * @throws ServletException
     * @throws IOException
     */
    public void dispatch( String fwd, boolean redirect, HttpServletRequest request, HttpServletResponse response )
            throws IOException, ServletException {

        if ( !redirect ) {
            //保证地址以"/"开头
            fwd = fwd.startsWith( "/" ) ? fwd : "/" + fwd;

            RequestDispatcher rd = this.getServletContext().getRequestDispatcher( fwd );

            if ( rd != null ) {
                rd.forward( request, response );
            } else {
                // With no dispatcher the request is only logged, and nothing is written to the
                // response.
                Log.warn( this, "Can not get dispatcher of [ " + fwd + " ] " + "request will not be dispatched" );
            }
        } else {
            // The path is passed unchanged; the container resolves a relative path against the
            // current request URI.
            response.sendRedirect( fwd );
        }
    }

    /**
     * 从web.xml读取初始化参数
     *
     * @throws ServletException
     */
    public void init() throws ServletException {
        //читать параметры из файла web.xml
        // <param-name>package</param-name>
        // <param-value>com.calrilin.controller</param-value>
        defaultPackage = this.getServletConfig().getInitParameter( PACKAGE_PARAM );
        if ( defaultPackage == null ) {
            // A missing package parameter leaves an empty default package.
            defaultPackage = "";
        }

        defaultControllerPrefix = this.getServletConfig().getInitParameter( CONTROLLER_PARAM );
        if ( defaultControllerPrefix == null ) {
            // Without a controller init parameter the prefix defaults to "c".
            defaultControllerPrefix = "c";
        }

        Log.debug( this, "init() defaultPackage=" + defaultPackage + ";defaultControllerPrefix="
                + defaultControllerPrefix );
    }

}
