/*
 * Dispatches a request's event to a handler method on the concrete subclass, found by reflection.
 * init reads the event parameter, keeps the request, response and session, and loads a
 * ResourceBundle named after the subclass. execute then builds a method name from the event,
 * invokes it and returns its result as the forward path. Handlers use getForward for bundle
 * lookups, the session-held global attribute map that Controller creates, and the token helpers,
 * which compare a session token with a request parameter. init must run before execute or any
 * helper, because they all read the fields it sets.
 */
package calrilin.core.frame;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.RequestHelper;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.frame.util.eo.EmptyResourceBundle;

/**
 * Command抽象实现类
 * 父类负责：
 * <b>1.负责获取event，子类管理每个event对应的处理方法
 * <b>2.提供事件(event)处理程序。Controller通过调用command.execute()方法， 该方法内部调用
 *        以event标识的相关处理方法，返回处理结果
 * <b>3.负责获取资源文件内容
 */
abstract public class AbstractCommand implements Command {

    /** HTTP请求参数中事件 的Key */
    public static final String EVENT_KEY = "e";
    /** HTTP请求参数中FORM值表示显示Form.jsp到界面的event */
    public static final String EVENT_FORM = "FORM";
    /** HTTP请求参数中FORM值表示显示LIST.jsp到界面的event */
    public static final String EVENT_LIST = "LIST";

    /**
     * command绑定的资源文件
     */
    private ResourceBundle resourceBundle = new EmptyResourceBundle();

    /**
     * Set only by parseEvent; never null, and empty when the parameter is absent.
     */
    protected String event = "";

    protected HttpServletRequest request = null;
    protected HttpServletResponse response = null;
    protected HttpSession session = null;
    protected ServletConfig config = null;
    protected ServletContext context = null;

    /**
     * Must be set through setPrefix before init, because parseEvent reads it then; with prefix
     * "order" the event is read from parameter "order.e" instead of "e".
     */
    protected String prefix = "";

    public void init( HttpServletRequest request, HttpServletResponse response ) {

        parseEvent( request );

        bindRequest( request, response );

        // The base name is the concrete subclass's fully qualified name, so each subclass looks up
        // its own properties bundle.
        loadResourceBundle( this.getClass().getName() );
    }

    public void init( ServletConfig config, ServletContext application, HttpServletRequest request,
            HttpServletResponse response ) {

        // Delegates first, so config and context are still null while the two-argument init runs.
        this.init( request, response );

        this.config = config;
        this.context = application;
    }

    /**
     * 资源文件的初始化
     * 
     * @param commandId
     *                Command的类名
     */
    private void loadResourceBundle( String commandId ) {
        try {
            resourceBundle = ResourceBundle.getBundle( commandId );

            // debug 资源文件
            Log.debug( this, "Resource bundle " + commandId + " was initialized with values below:" );
            String rbKey;
            // A RuntimeException thrown here (for example getString on a non-string value) is also
            // caught below, but resourceBundle has already been replaced by then.
            for ( Enumeration e = resourceBundle.getKeys(); e.hasMoreElements(); ) {
                rbKey = String.valueOf( e.nextElement() );
                Log.debug( this, rbKey + "=" + resourceBundle.getString( rbKey ) );
            }
        } catch ( RuntimeException e ) {
            // A missing bundle throws MissingResourceException, a RuntimeException, so it ends
            // here and resourceBundle keeps its previous value, the EmptyResourceBundle on first
            // init.
            Log.warn( this, "no resource bundle for " + getClass().getName() + " found " );
        }
    }

    //绑定request，response和session
    private void bindRequest( HttpServletRequest request, HttpServletResponse response ) {
        this.request = request;
        this.response = response;
        // getSession(true) creates a session when none exists, so session is non-null after init.
        this.session = this.request.getSession( true );
    }

    //从URI的参数中解析e的内容
    private void parseEvent( HttpServletRequest request ) {
        // With an empty prefix the parameter name is just "e"; a request "?e=save" gives event
        // "save".
        String e = request.getParameter( ( StringHelper.isEmpty( prefix ) ? "" : ( prefix + "." ) ) + EVENT_KEY );
        //默认空串
        e = e == null ? "" : e;

        event = e;
    }

    public String getEvent() {
        return event;
    }

    /**
     * 是否显示表单
     */
    public boolean isFormCommand() {
        return isCommand( EVENT_FORM );
    }

    /**
     * 是否显示列表页面
     */
    public boolean isListCommand() {
        return isCommand( EVENT_LIST );
    }

    public boolean isCommand( String cmd ) {
        // A null argument gives false, and the match is case-sensitive, so event "form" is not a
        // form command.
        return cmd == null ? false : event.equals( cmd );
    }

    public HashMap getGlobalAtt() {
        // Reads the map that Controller.createGlobalAttributes stores; if the session lacks it,
        // this returns null and setGlobalAtt throws NullPointerException.
        return ( HashMap ) session.getAttribute( Controller.GLOBAL_ATTRIBUTES );
    }

    public void setGlobalAtt( Object key, Object value ) {
        HashMap att = getGlobalAtt();
        att.put( key, value );
    }

    /**
     * 执行event对应的处理方法
     *
     * @return String
     *
     * @exception Exception
     *                    异常需要子类处理
     */
    public String execute() throws Exception {
        return executeEvent();
    }

    private String executeEvent() throws Exception {
        String fwd = "/";

        //如果没有event则直接返回目录
        if ( event.equals( "" ) ) {
            Log.info( this, "no event specified " );
            // With no event no handler is looked up, and the context root is the forward.
            return "/";
        }

        //处理方法名：process + 首字母大写、其余小写的event
        String mtdName = "process"
                + StringHelper.left( event, 1 ).toUpperCase()
                + StringHelper.right( event, event.length() - 1 ).toLowerCase();

        // Event "saveItem" becomes "processSaveitem", so handler names must use that casing.
        Log.info( this, "Invoking processing method [ " + mtdName + " ]" );

        // getMethod finds only public no-argument methods, inherited ones included; an unknown
        // event throws NoSuchMethodException, which reaches Controller's error page.
        Method mtd = this.getClass().getMethod( mtdName, null );
        // String.valueOf turns a null handler result into the text "null".
        fwd = String.valueOf( mtd.invoke( this, null ) );

        return fwd;
    }

    protected String getForward( String key ) {
        //如果不绑定资源文件
        if ( resourceBundle instanceof EmptyResourceBundle ) {
            Log.warn( this, "getForward(" + key + ") failed," + "because NO resource bundle was specified "
                    + "when initializing this command" );
            // Without a bundle every key resolves to "", which Controller forwards as "/".
            return "";
        }

        // An unknown key throws MissingResourceException out of the handler.
        return resourceBundle.getString( key );
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix( String prefix ) {
        this.prefix = prefix;
    }

    protected boolean isValidateToken() {
        String tokenInSession = ( String ) session.getAttribute( KEY_TOKEN );
        String tokenInRequest = request.getParameter( KEY_TOKEN );

        if ( tokenInSession == null ) {
            Log.debug( this, "isValidateToken() no token found in session" );
            return false;
        }
        if ( tokenInRequest == null ) {
            Log.debug( this, "isValidateToken() no token found in request" );
            return false;
        }

        // Returns false when either token is missing, and true only for an exact match.
        boolean b = tokenInSession.equals( tokenInRequest );
        Log.debug( this, "isValidateToken() session token and request token equals " + b );

        return b;
    }

    protected void saveToken() {
        // The token is stored in the session for the later isValidateToken check and in a request
        // attribute so the rendered page can send it back.
        String token = RequestHelper.generateToken( session.getId() );
        session.setAttribute( KEY_TOKEN, token );
        request.setAttribute( KEY_TOKEN, token );
        Log.info( this, "Token Created" );
    }

    protected void resetToken() {
        // After removal isValidateToken returns false until saveToken runs again.
        session.removeAttribute( KEY_TOKEN );
        request.setAttribute( KEY_TOKEN, "" );
    }

}
