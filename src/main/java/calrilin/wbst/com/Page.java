/*
 * Renders one template-generated page per request and the page components placed on it. The longer
 * init checks request parameters against keyword lists, may rebuild the page's JSP files from
 * their template and write a waiting page (pageBreak), and then sets owner, database, relative
 * page and column id. Page-level helpers write the style block, keywords meta tag, counter script
 * and title. Each show(...) call fills elementPara with the component's parameters and works out a
 * layout path. show(url) then publishes elementPara as the request attribute "elementparaname" and
 * includes the layout, wrapped in editor frame markup when elementMode asks for it. init must run
 * first because every later call reads the request, owner, mode and relativePage it stores, and
 * the action and view tables must be set before show because show passes them by reference.
 */
package calrilin.wbst.com;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;
import javax.servlet.jsp.JspWriter;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.SiteFileInfo;
import calrilin.vsb.site.file.Transform;
import calrilin.vsb.site.page.PageInfo;
import calrilin.vsb.site.page.TppManager;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

/**
 * Per-request page state, so one instance must not be shared between requests: elementPara,
 * layoutPath and contentIds are overwritten by every show call.
 */
public class Page {
	


    final static int MAX_TRYTIMES = 50;

    //true: 页面中止执行
    boolean pageBreak = false;
    //页面方式(浏览，发布等)
	int mode = -1;

	//页的显示模式
	int style = 0;

    // 内容模式
	int contentMode = 0; //普通方式

	String pagetype = "";
	protected String owner = "-1";
	protected String ownerName = "";
	protected String dbName = "";
	JspWriter out = null;
	/**
	 * When false, show flushes the writer before rendering each component, so earlier page output
	 * is sent before the included layout writes its own.
	 */
	boolean buffer = false; //是否先将盛数据到缓冲后再显示(true yes, false no);

	/**
	 * Slash-separated path with a leading "/", built by init from a '|'-separated argument; it
	 * stays "" when init gets an empty path.
	 */
	String relativePage = ""; //页面相对路径名

	 static final int SYS_TYPE = 0;
     static final int USR_TYPE = 1;
	int userType = USR_TYPE;
	//Action参数配置 hashtable (key,vaule)
	Hashtable actionConfig = new Hashtable();
	//View参数配置 hashtable (key,vaule)
	Hashtable viewConfig = new Hashtable();
	//组件的参数(组件调用参数)
	Hashtable elementPara = new Hashtable();
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	HttpSession session = null; //暂时不能使用
	/**
	 * Kept as a field so that the error log in show(...) can report the path that was being
	 * rendered when something failed.
	 */
	private String layoutPath = null;
	
	VsbSys sys = null;
	
	/**
	 * -1 (default) means a plain include, 0 means draw only the editor frame without running the
	 * component, and 1 means draw the frame and run the component inside it.
	 */
	int elementMode = -1;
	/**
	 * -1 (default) prints scripts as they are, 0 hides them in a Base64 attribute, and 1 prints
	 * both the attribute and the script.
	 */
	int scriptMode = -1;
	/**
	 * Set by putViewPara before a component is shown; show(url) uses it to look up the frame's
	 * name, tag and order.
	 */
	int temp_viewid; //临时页面组件的viewid
	String viewName = ""; //临时页面组件的viewname	
	/**
	 * "-1" means no column could be resolved; in that case show gives components an empty content
	 * id list.
	 */
	protected String columnId = "";  //当前栏目id
	String columnName = "";
	//页面内容
	Vector contentIds = null; //内容id数组

    //子系统标识
    String appType = "";
	SiteContext siteContext = null;
    /*
     * 页面初始化函数
     */
	protected void init(HttpServletRequest request, HttpServletResponse response) {
        //禁止客户端缓存
        this.request = request;
        this.response = response;
        response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
    }
    
    //是否span显示配置信息
    void initElementMode(){
    	if(sys==null) return;
    	
    	if (sys.getEditMode() == 1 && mode==1) {
	    	String showelement = (String)request.getSession().getAttribute("_showelement_");
	    	if("false".equals(showelement)){
	    		elementMode = 0;
	    	}else{
	    		elementMode = 1;
	    	}
    	}
    }
    
    //是否显示脚本信息
    void initScriptMode(){
    	if(sys==null) return;
    	
    	if (sys.getEditMode() == 1 && mode==1) {
	    	String showscript = (String)request.getSession().getAttribute("_showscript_");
	    	if("true".equals(showscript)){
	    		scriptMode = 1;
	    	}else{
	    		scriptMode = 0;
	    	}
    	}
    }
    
    /**
     * Must run after mode is assigned, because both helpers compare mode with 1. When the session
     * has no "sys", both modes stay -1.
     */
    void initSys(){
    	sys = (VsbSys)request.getSession().getAttribute("sys");
    	initElementMode();
    	initScriptMode();
    }

	/*
	初始化中如果过程发生异常则会在页面上报错
	*/
	public void init(HttpServletRequest request, HttpServletResponse response,
					 JspWriter out, int mode, String pagetype, String owner,
					 String relativePage) throws Exception {
       //判断是否含有注入攻击
       if(hasHook(request)){
          pageBreak = true;
          throw new Exception("输入参数含有不允许的串，可能会引起注入或跨站脚本风险，禁止本页面执行！");
       }
       
       if (!relativePage.equals("")) {
        	// A leading '|' becomes the leading '/': "|news|a.jsp" becomes "/news/a.jsp". Without
        	// a leading '|' a slash is prepended, so "news|a.jsp" also becomes "/news/a.jsp".
        	if (relativePage.startsWith("|")) {
                //发布组件用
                this.relativePage = relativePage.replace('|', '/');
            } else {
                this.relativePage = "/" + relativePage.replace('|', '/');
            }
        }
        
      
        //判断是否其他人更变过工程文件，如有更变需另新模板生成页面

        this.pageBreak = checkPageSynchronized(request, response, mode, owner);

        if (pageBreak == true)
            return;

		this.request = request;
		this.response = response;
		
		this.mode = mode;
		
        // Only the presence of "_scode_" is checked here, not its value; checkPolicy is what
        // validates the timestamp it carries.
        String scode = request.getParameter("_scode_");

		if (scode != null) {
			this.mode = 10; //自定义专版参数
        }

		this.owner = owner;
		// ownerName and dbName depend on owner, so this must follow the owner assignment;
		// getDbName itself queries Firm again on each call.
		this.ownerName = Firm.getInstance().getOwnerName(owner);
		this.dbName = Firm.getInstance().getDbName(owner);
		this.out = out;
		this.pagetype = pagetype;
		siteContext = Firm.getInstance().getSiteContext(owner);

        // Exposes the normalized path to the JSP and the components for the whole request.
        request.setAttribute("VSB_RELATIVE_PAGE", this.relativePage);

		//栏目id
		initColumnId(this.relativePage);

        initSys();
    }

	/**
	 * Matched against lowercased parameter values; a keyword only triggers when the characters on
	 * both sides of it are not ASCII letters or digits.
	 */
	static String[] sqlHook = {"select", "exec", "insert", "delete",
								"update", "declare", "exist", "chr", "mid",
								"convert", "count", "truncate", "char", "master"};

	/**
	 * Any occurrence of one of these substrings in a lowercased parameter value rejects the
	 * request, with no check on the surrounding characters.
	 */
	static String[] xssHook = {"<script", "javascript", "vbscript",
								"expression", "&#"};

    /**
     * Walks every parameter name and value, and returns true on the first hit after logging the
     * lowercased value. Example: "selection" contains "select", but the next character 'i' is
     * alphanumeric, so it passes. "a select b" has a space on both sides of the keyword and is
     * rejected.
     */
    protected boolean hasHook(HttpServletRequest request)
    {
       Enumeration paraNames = request.getParameterNames();

       if(paraNames == null)
          return false;

       while(paraNames.hasMoreElements())
       {
          String name = (String)paraNames.nextElement();

          String value = request.getParameter(name);

          if(value == null)
              continue;

          value = value.toLowerCase();

          for(int i=0; i<sqlHook.length; i++)
          {
              int pos = value.indexOf(sqlHook[i]);

              if(pos < 0)
                 continue;

              // A keyword that ends the value is skipped entirely, so "do update" passes this
              // check.
              if((pos + sqlHook[i].length()) == value.length())
                  continue;

              char endChar = value.charAt(pos+sqlHook[i].length());
              // At position 0 there is no preceding character; '*' counts as non-alphanumeric
              // there, so only the following character decides.
              char startChar = '*';

              if(pos > 0)
                 startChar = value.charAt(pos-1);

              // Both neighbours must be non-alphanumeric to reject. Punctuation such as '_', '('
              // or '-' counts as non-alphanumeric here.
              if(!isValidChar(endChar) && !isValidChar(startChar))
              {
                 Log.error("有注入风险，阻止执行，非法请求参数值为：" + value);
                 return true;
              }
          }


          for(int i=0; i<xssHook.length; i++)
          {
              int pos = value.indexOf(xssHook[i]);

              if(pos < 0)
                  continue;

              Log.error("有跨站脚本风险，阻止执行，非法请求参数值为：" + value);

              return true;
          }
       }

       return false;
    }


    /**
     * Only ASCII digits and letters count; accented or CJK letters return false.
     */
    boolean isValidChar(char c)
    {
       if((c>='0' && c<='9') || (c>='a' && c<= 'z') || (c >= 'A' && c <= 'Z'))
           return true;

       return false;
    }

    /**
     * getParameterInt returns -1 when "wbtreeid" is missing or not a number, which gives the
     * string "-1". A missing id falls back to the index column only on the site's first page URL
     * or "/". A supplied id is kept only if the tree manager knows that column, and otherwise
     * becomes "-1".
     */
    private void initColumnId(String relativePage) {
    	
        columnId = String.valueOf(StringUtil.getParameterInt(request,"wbtreeid",-1));//从request
        
        //当wbtreeid未取到,但relativePage为栏目首页名称时使用
        if(columnId == null || columnId.equals("-1") || columnId.equals("")){
            if(relativePage.equals(Firm.getInstance().getSiteContext(owner).getFirstPageUrl())
                    || relativePage.equals("/"))
            	columnId = String.valueOf(Manager.getInstance().getTreeManager(owner).getIndexTreeId());
        }else{
	        //判断当前wbtreeid是否存在
	        Column column = Manager.getInstance().getTreeManager(owner).getColumn(columnId);
	
	        if(column==null){ //栏目不存在
	            columnId ="-1";
	        }
        }
        
        
    }
    
    /**
     * 如果wbviewid存在,直接用此view中的treeid
     * @param wbviewid
     * @param columnId
     * @param relativePage
     * @return
     */
    private String resolveColumnId(String wbviewid, String columnId,String relativePage){
        if (columnId == null || columnId.equals("-1")||columnId.equals("")) {
            return String.valueOf(Manager.getInstance().getTreeManager(
                    owner).getTreeIdFromViewId(relativePage, wbviewid));
        }
        
        return (columnId==null || columnId.equals("")) ? "-1" : columnId;
    }

	/*
	 * 读取页面属性
	 */
	public boolean getPageBreak() {
        return pageBreak;
    }


	/**
	 * Select order matters: putAllViewStyle reads wbconfig as value 1 and wbviewid as value 2. A
	 * null wbviewid selects every view linked to this page through wbpageview, and a non-numeric
	 * owner or view id makes parseInt throw.
	 */
	private Criteria buildViewCriteria(String wbviewid){
		String dbName = getDbName();
		Criteria c = new Criteria(dbName);
		c.addSelectColumn("wbview.wbconfig");
		c.addSelectColumn("wbview.wbviewid");
		if(wbviewid==null){
			c.addJoin("wbpageview.wbviewid","wbview.wbviewid");
			c.add("wbview.owner",Integer.parseInt(owner),"=");
			c.add("wbpageview.wbpagename",(Object)relativePage,"=");
		}else{
			c.add("wbview.owner",Integer.parseInt(owner),"=");
			c.add("wbview.wbviewid",Integer.parseInt(wbviewid),"=");
		}
		return c;
	}
	/*
	**生成某组件样式
	**config : 某组件配置项
	**wbviewid ：组件viewid
	**saveid : 存取专版的viewid
	**
	*/
	private String buildViewStyle(String configStr,String wbviewid,String saveid) {
		if(mode==1 && wbviewid != null && wbviewid.equals(saveid)) return "";//专版页面跳过

		String styleHead = (new StringBuffer()).append(Container.CONFIG_HEAD).append("st").toString();//"vsbst"
    	Hashtable config = StringUtil.stringToHashtable(configStr, Container.CONFIG_TOKEN1, Container.CONFIG_TOKEN2);
        Enumeration allkeys = config.keys();
		StringBuffer retVal = new StringBuffer();
        while (allkeys.hasMoreElements()) {
            String name = (String) allkeys.nextElement();
            if (!name.startsWith(styleHead)) //不检查非vsbst的项
                continue;
            String keyValue = Container.getConfigKeyValue(config,name);
            if(keyValue!=null && keyValue.length()>0){
                retVal.append(".").append(name.substring(Container.TRUE_CONFIG_HEAD_LEN));
                retVal.append(owner).append("_").append(wbviewid).append("{ ").append(parseStyleUrl(keyValue)).append(" }\r\n");
            }
        }
		return retVal.toString();
	}
	/*
	**根据请求参数生成专版页面组件样式
	*/
	private String buildRequestStyle(String saveid) {
		if(mode != 1) return "";
		if(saveid==null) return "";
		StringBuffer retVal = new StringBuffer();
		Enumeration paraNames = request.getParameterNames();
		String name = null;
		String value = null;
		while (paraNames.hasMoreElements()) {
			name = (String)paraNames.nextElement();
			if (name.startsWith((new StringBuffer()).append(Container.CONFIG_HEAD).append("st").toString())) {
				value = request.getParameter(name);
                if (value != null && value.length() > 0) {
                    retVal.append(".").append(name.substring(Container.TRUE_CONFIG_HEAD_LEN));
                    retVal.append(owner).append("_").append(saveid).append("{ ").
                            append(this.parseStyleUrl(value)).append(" }\r\n");
                }
            }
        }
        return StringUtil.escapeHTMLTags(retVal.toString());
    }

    /**
     * Prints attributes meant to sit inside the page's body tag; only the exact lowercase value
     * "yes" turns each option on.
     */
    public void putPageOptr(JspWriter out) throws IOException {
        PageInfo pageInfo = TppManager.getPageInfo(owner, relativePage);

        if (pageInfo.getNoCopy().equals("yes")) {
            out.print(" onselect=\"document.selection.empty()\" onselectstart=\"return false\"");
            out.print(" oncopy=\"document.selection.empty()\" onbeforecopy=\"return false\"  onmouseup=\"document.selection.empty()\"");
            out.print(" ondragstart=\"return false\" ");
        }

        if (pageInfo.getNoRightMouse().equals("yes")) {
            out.print(" oncontextmenu=\"return false\" ");
        }
    }
	//当wbviewid为null,返回本页面所有view样式，否者返回wbviewid 样式
	public void putAllViewStyle(JspWriter out,String wbviewid) {
		try {
			Criteria c = buildViewCriteria(wbviewid);
			Vector rs = BasePeer.doSelect(c);
			int i = 0;

        	String saveid = request.getParameter("_cf__viewid");
			StringBuffer retVal = new StringBuffer();
			if(mode != 1 ){
				retVal.append("<!--Announced");
				if(VsbResources.getBoolean("source.show.producer",true))
					retVal.append(" by Visual SiteBuilder 2008");
				retVal.append(" at ").append(StringUtil.formateDate(new Date())).append("\r\n-->");
			}
			retVal.append("<style type=\"text/css\" ");
			retVal.append(" vsbcode=\"AutoCreate\"><!--\r\n");
            PageInfo pageInfo = TppManager.getPageInfo(owner, relativePage);

            if (pageInfo.getGrayPage().equals("yes")) {
                retVal.append("BODY {FILTER: Gray}\r\n");
            }
			for(i=0;i<rs.size();i++){
				Record rcrd = (Record)rs.elementAt(i);
				retVal.append(buildViewStyle(rcrd.getValue(1).asString(""),rcrd.getValue(2).asString(""),saveid));
	        }
			retVal.append(buildRequestStyle(saveid));
            retVal.append(" --></style>");
            out.println(retVal);

        } catch (Exception e) {
            e.printStackTrace();

	        Log.error((new StringBuffer()).append("PutAllViewStyle error:").append(relativePage).append("-").append(e.toString()).toString());
        }
    }

	/**
	 * 将站点、栏目关键字注入页面keywords中
	 */
	public void putKeywordsMeta(JspWriter out){
		try {
			if(mode == 1 )return; //预览页面不输出

			StringBuffer keywords = new StringBuffer();
			String siteKeywords = siteContext.getKeyword();
			String ckeywords = null;
			if(siteKeywords!=null && !siteKeywords.equals("")) keywords.append(siteKeywords);
			if(columnId!=null){
				Column c=Manager.getInstance().getTreeManager(this.owner).getColumn(columnId);
				if(c!=null){
				ckeywords = c.getDbtree().getWbkeyword();
				if(ckeywords!=null && !ckeywords.equals("")){
					if(keywords.length()>0) keywords.append(",");
					keywords.append(ckeywords);
					}
				}
			}
			if(keywords.length()>0) out.print("<META Name=\"keywords\" Content=\"" + keywords.toString() + "\">");

		}
		catch (Exception e) {
			Log.warn("Page:Can't read keywords");
		}


	}

	//保存当前组件的viewid和名称
	public void putViewPara(int viewid, String viewName, int elementid) {
		temp_viewid = viewid;
		this.viewName = viewName;
	}

	/**
	 * Flush errors are ignored so that a failed flush does not stop the component render that
	 * follows.
	 */
	private void flushQuietly(){
		try{
			out.flush();
		}
		catch(Exception e) {

		}
	}

	/**
	 * Renders the component only when the session attribute "_showPreview_" is exactly "true";
	 * otherwise the call does nothing.
	 */
	public void checkShow(String action,String privateLayout,String viewId,String publicLayout,int publicFlag){
		checkShow(action,privateLayout,viewId,publicLayout,publicFlag,"");
	}

	public void checkShow(String action,String privateLayout,String viewId,String publicLayout,int publicFlag,String appType){
		if(isPreviewMode())show(action,privateLayout,viewId,publicLayout,publicFlag,appType);
	}
	

	/*
	 * 显示组件
	 * @param action 组件
	 * @param privateLayout 组件专属模板名称
	 * @param viewId 组件viewId
	 * @param publicLayout 组件公共模板名称
	 * @param publicFlag 公共层类型，-1：公共
	 */
	public void show(String action,String privateLayout,String viewId,String publicLayout,int publicFlag,String appType){
		try {
			if(!buffer) flushQuietly();

            // Clearing first keeps keys such as "_COLUMNNAME_" from an earlier component away from
            // this one; set drops null values, so a stale key would otherwise survive.
            elementPara.clear();

            //去掉无用空格
			action = action.trim();
			String layout = privateLayout.trim();//组件专属模板名称


            set("_MODE_",mode);
            set("_VIEWID_",viewId);
            set("_VIEWNAME_",this.viewName);
            set("_OWNER_",owner);
	        set("_ACTIONCLASS_",action);//组件
            set("_PAGETYPE_",this.pagetype);
            set("_SITENAME_","");
            set("_ACTIONCONFIG_",actionConfig);
            set("_VIEWCONFIG_",viewConfig);
            set("_LAYOUTURL_",publicLayout);//组件公共模板名称
			set("_RELATIVEPAGE_", this.relativePage);
			// The column used here can differ from columnId when the URL had none and the view has
			// a tree id.
			String viewColumnId = resolveColumnId(viewId,columnId,relativePage);//如果viewId存在，则管用viewId找到栏目Id，否则查找URL中栏目Id
			set("_COLUMNID_",viewColumnId);
			set("_COLUMNNAME_",columnName);

	        set("_APPTYPE_", appType);//子系统标识

			//页面内容
			try {
				// Content lookup failures are logged and replaced by an empty Vector, so the
				// component still renders with no content.
				if(!viewColumnId.equals("-1"))
					contentIds = Manager.getInstance().getAllViewContentId(
						this.owner,viewColumnId,viewId,appType,true);
                else
                    contentIds = new Vector();
			} catch (Exception e) {
				Log.error((new StringBuffer()).append("Page show:").append(e.toString()).toString());
				contentIds = new Vector();
            }
            set("_CONTENTID_",contentIds);

            if (request.getParameter("_scode_") == null &&
                (mode == 8 || mode == 10)) { 
                    if (publicFlag == -1) {
                        // publicLayout is appended directly after "/_element", so it supplies its
                        // own separator; the private layout gets an explicit "/".
                        layoutPath = "/_element" + publicLayout; //公共
                    } else {
                        layoutPath = (new StringBuffer()).append("/_element/").append(layout).toString(); //专属
                    }
            } else {				

				//viewId按整数拼入SQL，防止注入
				Value value = BasePeer.getOneValue(
                                (new StringBuffer()).append(
					"select wblayoutid from wbview where wbviewid=").append(Integer.parseInt(viewId.trim())).toString(),
                                this.getDbName()
					);

				if(value==null)
				   throw new Exception((new StringBuffer()).append("找不到组件:").append(layout).append(" viewid=").append(viewId).toString());
				// The caller's publicFlag is overwritten by the stored wblayoutid, so the argument
				// only matters in the mode 8/10 branch. A non-numeric viewId fails in parseInt and
				// ends in the outer catch.
				publicFlag = value.asInt();

				if (publicFlag == -1) {
					layout = publicLayout;
				}else
					layout = EditLayout.getTrueLayoutPath(ownerName, layout);

				layoutPath = CalrilinFileSystem.getCalrilinServletUrl(request,layout);

            }

			// The path goes to the RequestDispatcher, which resolves it relative to this request.
			show(layoutPath);
        } catch (Exception e) {
			Log.error((new StringBuffer()).append(new Date()).append(" Page-show:viewid-").append(viewId).append(",action-").append(action).append(", layoutPath-").append(layoutPath).append("-").append(e.toString()).toString());

        }
    }

	/*
	 * 显示组件
	 * @param action 组件
	 * @param privateLayout 组件专属模板名称
	 * @param viewId 组件viewId
	 * @param publicLayout 组件公共模板名称
	 * @param publicFlag 公共层类型，-1：公共
	 */
    public void show(String action,String privateLayout,String viewId,String publicLayout,int publicFlag){
		show(action,privateLayout,viewId,publicLayout, publicFlag,"");
    }

    //输出脚本
	public void showScript(String script){
		try{
			if(scriptMode == 0){
				out.print("<span id=\"_vsb_script\" CONTENTEDITABLE=\"false\" script=\"");
				out.print(StringUtil.encodeBase64(script,"UTF-8"));
				out.print("\"></span>");
			}else if(scriptMode == 1){
				out.print("<span id=\"_vsb_script\" CONTENTEDITABLE=\"false\" script=\"");
				out.print(StringUtil.encodeBase64(script,"UTF-8"));
				out.print("\">");
				out.print(script);
				out.print("</span>");
			}else{
				out.print(script);
			}
        } catch (IOException ex) {
        }
    }
    //输出事件处理函数名
	public void showEventHandler(String event){
		try{
			if(scriptMode == 0){
				out.print("vsb_event_handler_");
				out.print(event);
			}else if(scriptMode == 1){
				out.print(event);
			}else{
				out.print(event);
			}
        } catch (IOException ex) {
        }
    }

	private boolean isPreviewMode(){
		String showPreview = (String)request.getSession().getAttribute("_showPreview_");
		if(showPreview != null && showPreview.equals("true")){
    		return true;
    	}
		return false;
	}

	public String getOwner()
	{
	   return this.owner;
	}

	public int getContentMode(){
		return contentMode;
	}

	public String getOwnerName(){
		return ownerName;
	}

	/**
	 * Asks Firm on every call instead of returning the dbName field filled in by init.
	 */
	public String getDbName(){
		return Firm.getInstance().getDbName(owner);
	}

	//解析Action配置串
	//keys - action要求的存储配置项名
	//values - 存储配置项对应的值.
	public void setActionConfig(String[] keys, String[] values) {
        actionConfig.clear();

		if(keys==null)return;
        for (int i = 0; i < keys.length; i++) {
            actionConfig.put(keys[i], values[i]);
        }
    }

	/*
	 * <p>函数作用: 统一编码生成器验证功能</p>
	 */
	public static boolean checkPolicy(HttpServletRequest request) {
        String scode = request.getParameter("_scode_");
        if (scode == null)
            return false;
        long code = 0;

        try
        {
           code = Long.parseLong(scode);
        }
        catch(Exception e)
        {
           return false;
        }

        Date d = new Date();
        if (Math.abs(d.getTime() - code) < 100 * 1000) {
            return true;
        } else {
            return false;
        }
    }

	//设置Action配置表
	public void setActionConfig(Hashtable ht) {
        actionConfig.clear();
        if (ht != null)
            actionConfig = ht;
    }

	//解析view配置串
	public void setViewConfig(String[] cols, String[] values) {
		viewConfig.clear();

		if(mode == 1 || cols==null) return;

		for(int i=0;i<cols.length;i++){
			if(cols[i]==null) continue;
			if(values[i]==null) values[i] = "";//空串处理，以免丢项
			viewConfig.put(cols[i],values[i]);
		}
    }

	public void setViewConfig(Hashtable ht) {
        viewConfig.clear();
        if (ht != null)
            viewConfig = ht;
    }

	//设置内容参数
	public void setContentMode(int contentMode) {
		this.contentMode = contentMode;
	}
	//将参数置入set
	public void set(String name, Object value) {
		if(name==null||value==null) return;
		elementPara.put(name,value);
    }

	/**
	 * Primitive overloads store string forms, so components always read String values for these
	 * keys, for example "_MODE_" as "1".
	 */
	public void set(String name, int value) {
		set(name, String.valueOf(value));
    }
	public void set(String name, long value) {
		set(name, String.valueOf(value));
    }
	public void set(String name, float value) {
		set(name, String.valueOf(value));
    }
	public void set(String name, double value) {
		set(name,String.valueOf(value));
    }
	public void set(String name, boolean value) {
		set(name, String.valueOf(value));
    }
	public void set(String name, char value) {
		set(name, String.valueOf(value));
    }

	//执行页面，url 为页面路径
	public void show(String url) {
		try {
			RequestDispatcher dispatcher = request.getRequestDispatcher(url);

            if (dispatcher == null) {
				Log.error((new StringBuffer()).append(new Date()).append(" Page-show-0:can not get dispatcher with path ").append(url).toString());

            } else {
				elementPara.put("_style_",(new StringBuffer()).append("").append(style).toString()); //显示模式
				elementPara.put("_content_",(new StringBuffer()).append("").append(contentMode).toString()); //内容模式

	            request.setAttribute("elementparaname", elementPara);

				if(style == 11){
					// The writer is flushed before the include so that the page's buffered output
					// comes before what the included layout writes.
					out.flush();
					dispatcher.include(request, response);//直接运行组件
				}else{
					if (elementMode == 0) { //只显示组件框，不运行组件
		        	   	String temp_viewName = "";
						String temp_tagname = "";
						String temp_order = "";
						String temp_com = "/system/images/com.gif";

						try{
							// temp_viewid is an int and the quotes in relativePage are doubled
							// before it goes into the SQL. Columns 1 to 5 are name, tag, ispublic,
							// order and contype, and contype selects the icon: an empty value
							// gives com.gif, anything else contentcom.gif.
							String sql = (new StringBuffer()).append("select wbview.wbviewname, wbpageview.wbtagname, wbpageview.wbispublic, wbpageview.wborder, wbview.wbcontype from wbpageview, wbview where wbpageview.wbviewid=wbview.wbviewid and wbpageview.wbviewid=").append(temp_viewid).append(" and wbpageview.wbpagename='").append(relativePage.replace("'", "''")).append("'").toString();
							Record r = (Record)BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner)).elementAt(0);
							temp_viewName = r.getValue(1).asString();
							temp_tagname = r.getValue(2).asString("");
							temp_order = r.getValue(4).asString("0");
							temp_com = (r.getValue(5).asString("").equals(""))?"/system/images/com.gif":"/system/images/contentcom.gif";
						}
						catch(Exception e){
						}

						out.print("<span style=\"background: url(/system/images/new/elementtop.gif) repeat-x;\"");
						out.print(" onresizestart=\"parent._element_onresizestart(this)\"");
						out.print(" onresize=\"parent._element_onresize(this)\"");
						out.print(" oncontrolselect=\"parent._element_oncontrolselect(this)\"");
						out.print(" ondragend=\"parent._element_ondragend(this)\"");
						out.print(" ondragstart=\"parent._element_ondragstart(this)\"");
						out.print(" id=\"_vsb_element\" viewid=\"");
						out.print(temp_viewid);
						out.print("\" name=\"");
						out.print(StringUtil.escapeForValue(temp_viewName));
						out.print("\" tagname=\"");
						out.print(temp_tagname);
						out.print("\" order=\"");
						out.print(temp_order);
						out.print("\" contentEditable=false isfocus=\"false\" ismouse=\"false\"");
						out.print(" onselectstart=\"parent._element_onselectstart(this)\" onfocus=\"parent._element_onfocus(this)\" onblur=\"parent._element_onblur(this)\" onclick=\"parent._element_onclick(this)\">");

						out.print("<table title=\"");
						out.print(StringUtil.escapeForValue(temp_viewName));
						out.print("\" cellpadding=0 cellspacing=0 style=\"border:1px #1F72E6 solid;\">");
						out.print("<tbody><tr height=\"18\" style=\"background: url(/system/images/new/elementtop.gif) repeat-x;\">");
						out.print("<td align=left><img src=\"");
						out.print(temp_com);
						out.print("\" width=12px height=12px style=\"cursor:hand\" hspace=2 onclick=\"parent._element_showmenu(this.parentNode.parentNode.parentNode.parentNode.parentNode);\"></td>");

		            	out.print("<td align=right nowrap><img title=\"配置页面组件内容\" src=\"/system/images/new/elementcontent.gif\" width=13px height=13px style=\"cursor:hand\" hspace=1 onclick=\"parent._element_content(this.parentNode.parentNode.parentNode.parentNode.parentNode);\">");
						out.print("<img title=\"配置页面组件样式\" src=\"/system/images/new/elementstyle.gif\" width=13px height=13px style=\"cursor:hand;\" hspace=1 onclick=\"parent._element_style(this.parentNode.parentNode.parentNode.parentNode.parentNode);\">");
						out.print("<img title=\"拖放页面组件到页面上其它位置\" src=\"/system/images/new/elementmove.gif\" width=13px height=13px style=\"cursor:move\" hspace=1 onmousedown=\"parent._element_move(this.parentNode.parentNode.parentNode.parentNode.parentNode);\">");
						out.print("<img title=\"从页面上移除此组件\" src=\"/system/images/new/elementclose.gif\" width=13px height=13px style=\"cursor:hand;\" hspace=1 onclick=\"parent._element_close(this.parentNode.parentNode.parentNode.parentNode.parentNode);\"></td></tr>");

						out.print("<tr><td colspan=\"2\" style=\"font-size:9pt\">");
						out.print(StringUtil.escapeHTMLTags(temp_viewName));
						out.print("</td></tr>");

						out.print("</tbody></table></span>");


					} else if (elementMode == 1) { //显示组件框并运行组件
						String temp_viewName = "";
						String temp_tagname = "";
						String temp_ispublic = "";
						String temp_order = "";
						String temp_com = "/system/images/com.gif";

						try{
							String sql = (new StringBuffer()).append("select wbview.wbviewname, wbpageview.wbtagname, wbpageview.wbispublic, wbpageview.wborder, wbview.wbcontype from wbpageview, wbview where wbpageview.wbviewid=wbview.wbviewid and wbpageview.wbviewid=").append(temp_viewid).append(" and wbpageview.wbpagename='").append(relativePage.replace("'", "''")).append("'").toString();
							Record r = (Record)BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner)).elementAt(0);
							temp_viewName = r.getValue(1).asString();
							temp_tagname = r.getValue(2).asString("");
							temp_ispublic = r.getValue(3).asString("0");
							temp_order = r.getValue(4).asString("0");
							temp_com = (r.getValue(5).asString("").equals(""))?"/system/images/com.gif":"/system/images/contentcom.gif";
						}
						catch(Exception e){
						}

						out.print("<span style=\"background: url(/system/images/new/elementtop.gif) repeat-x;\"");
						out.print(" onresizestart=\"parent._element_onresizestart(this)\"");
						out.print(" onresize=\"parent._element_onresize(this)\"");
						out.print(" oncontrolselect=\"parent._element_oncontrolselect(this)\"");
						out.print(" ondragend=\"parent._element_ondragend(this)\"");
						out.print(" ondragstart=\"parent._element_ondragstart(this)\"");
						out.print(" id=\"_vsb_element\" viewid=\"");
						out.print(temp_viewid);
						out.print("\" name=\"");
						out.print(StringUtil.escapeForValue(temp_viewName));
						out.print("\" tagname=\"");
						out.print(temp_tagname);
						out.print("\" ispublic=\"");
						out.print(temp_ispublic);
						out.print("\" order=\"");
						out.print(temp_order);
						out.print("\" contentEditable=false isfocus=\"false\" ismouse=\"false\"");
						out.print(" onselectstart=\"parent._element_onselectstart(this)\" onfocus=\"parent._element_onfocus(this)\" onblur=\"parent._element_onblur(this)\" onclick=\"parent._element_onclick(this)\">");

						out.print("<table title=\"");
						out.print(StringUtil.escapeForValue(temp_viewName));
						out.print("\" cellpadding=0 cellspacing=0 style=\"border:1px #1F72E6 solid;\">");
						out.print("<tbody><tr height=\"18\" style=\"background: url(/system/images/new/elementtop.gif) repeat-x;\">");
						out.print("<td align=left><table cellpadding=0 cellspacing=0 border=0><tbody><tr><td>");
						out.print("<img src=\"");
						out.print(temp_com);
						// This icon sits inside an extra nested table, so it climbs nine
						// parentNode levels to reach the outer span, where the right-hand icons
						// climb five.
						out.print("\" width=12px height=12px style=\"cursor:hand\" hspace=2 onclick=\"parent._element_showmenu(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode);\"></td><td width=\"100%\">");
						out.print("<div style=\"overflow:hidden;width:100%;height:18px;word-break:break-all;word-wrap:break-word;line-height:150%;font-size:9pt;cursor:default;padding:0px;margin:0px;background:transparent;\">");
						out.print(StringUtil.escapeHTMLTags(temp_viewName));
						out.print("</div></td></tr></tbody></table></td>");

		            	out.print("<td align=right nowrap><img title=\"配置页面组件内容\" src=\"/system/images/new/elementcontent.gif\" width=13px height=13px style=\"cursor:hand\" hspace=1 onclick=\"parent._element_content(this.parentNode.parentNode.parentNode.parentNode.parentNode);\">");
						out.print("<img title=\"配置页面组件样式\" src=\"/system/images/new/elementstyle.gif\" width=13px height=13px style=\"cursor:hand;\" hspace=1 onclick=\"parent._element_style(this.parentNode.parentNode.parentNode.parentNode.parentNode);\">");
						out.print("<img title=\"拖放页面组件到页面上其它位置\" src=\"/system/images/new/elementmove.gif\" width=13px height=13px style=\"cursor:move\" hspace=1 onmousedown=\"parent._element_move(this.parentNode.parentNode.parentNode.parentNode.parentNode);\">");
						out.print("<img title=\"从页面上移除此组件\" src=\"/system/images/new/elementclose.gif\" width=13px height=13px style=\"cursor:hand;\" hspace=1 onclick=\"parent._element_close(this.parentNode.parentNode.parentNode.parentNode.parentNode);\"></td></tr>");

		            	out.print("<tr><td colspan=\"2\">");
			            out.flush();
			            try {
			            	dispatcher.include(request, response); //真正运行组件
			            } catch (Exception e) {
			            	throw e;
			            } finally{
			            	out.print("</td></tr>");
			            	out.print("</tbody></table></span>");
			            }
					} else {
			            out.flush();
			            dispatcher.include(request, response); //直接运行组件
					}
				}
			}

        } catch (IllegalStateException e) {
			e.printStackTrace();
			Log.error((new StringBuffer()).append(new Date()).append(" Page-show-0:action=").append(elementPara.get("_ACTIONCLASS_")).append(";layout=").append(url).append(";").append(e.toString()).toString());
		} catch (ServletException e) {
            e.printStackTrace();
			Log.error((new StringBuffer()).append(new Date()).append(" Page-show-1:action=").append(elementPara.get("_ACTIONCLASS_")).append(";layout=").append(url).append(";").append(e.toString()).toString());
        } catch (IOException e) {
			e.printStackTrace();
			Log.error((new StringBuffer()).append(new Date()).append(" Page-show-2:action=").append(elementPara.get("_ACTIONCLASS_")).append(";layout=").append(url).append(";").append(e.toString()).toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.error((new StringBuffer()).append(new Date()).append(" Page-show-3:action=").append(elementPara.get("_ACTIONCLASS_")).append(";layout=").append(url).append(";").append(e.toString()).toString());
        } finally {
            request.removeAttribute("elementparaname");
        }
    }


    /**
     * Takes the path after "/_webprj/" (9 characters) as the site-relative name. It converts the
     * template with flag 2 and then copies the generated file's timestamp onto the template, so
     * the equality test in checkPageSynchronized sees the pair as current.
     */
    public static void genJsppage(String tppPath, String previewPath, String owner,
                                  String ownerName, HttpServletRequest request) {
        File tppFile = new File(tppPath);
        File f = new File(previewPath);
        String relativePath = StringUtil.fixUrl(previewPath);
        int idx = relativePath.lastIndexOf("/_webprj/");
        relativePath = relativePath.substring(idx + 9);

        SiteFileInfo info = new SiteFileInfo();

        info.init(ownerName, relativePath, "jsp");

        String language = info.getProperty("language");
        String tppType = info.getProperty("attribute");

        Transform transform = new Transform();
        transform.setOwner(owner);
        transform.Tpp2Jsp(tppPath, previewPath, 2, tppType, language, false, false);

        //保证tpp和生成页面时间戳相同
        tppFile.setLastModified(f.lastModified());
    }

    /**
     * Returns true when the request should stop, which normally means a waiting page has been
     * written. It checks only mode 1, or mode 2 without "_scode_". It rebuilds both the normal JSP
     * and its "sys_e_" edit variant from "_webinfo/<page>/_jsp.tpp" when the owner has changed,
     * the JSP is missing, or the timestamps differ. Any exception is printed and also yields true.
     */
    boolean checkPageSynchronized(HttpServletRequest request,HttpServletResponse response,int mode,String oldOwner) {
        try {
            //仅在预览状态或非自定义专版的模式2下才进行检查
            if ((mode != 2 || request.getParameter("_scode_") != null) && mode != 1)
                return false;
            VsbSys sys = (VsbSys) request.getSession().getAttribute("sys");
            if (sys == null) { //session 的sys可能在之前跳转中查询不到造成sys为null，所以需另行判断
                return false;
            }

            String owner = sys.getOwner();
            // Uses the owner stored in the session, not the one passed to init; a differing
            // oldOwner forces a rebuild below.
            if (owner.equals("")) { //前面的网站如果在session中被清空了,此处不再判断
                return false;
            }

            String ownerName = sys.getOwnerName();

            String queryString = request.getQueryString();
            String url = request.getRequestURI();
            int idx = url.lastIndexOf("/_webprj/");
            if (idx == -1) { //非法路径
               return false;
            }

            String relPath;
            if(relativePage.startsWith("/")) relPath = relativePage.substring(1);
            else relPath = relativePage;

            String preRelpath = relPath;
            String editRelpath = relPath;

            // The edit variant prefixes the file name only. For example, "news/list.jsp" becomes
            // "news/sys_e_list.jsp", and "index.jsp" becomes "sys_e_index.jsp".
            int nidx = relPath.lastIndexOf("/");
            if(nidx!=-1){
            	String temp = relPath.substring(nidx+1);
            	String prex = relPath.substring(0,nidx+1);
                editRelpath = prex + "sys_e_" + temp;
            }else{
            	editRelpath = "sys_e_" + relPath;
            }

            //生成站点物理路径
            StringBuffer builder = new StringBuffer();
            builder.append(StringUtil.fixPath(VsbResources.getString("context.realpath")))
                .append("_owners").append(File.separator).append(ownerName).append(File.separator);
            String ownerPath = builder.toString();
            builder = new StringBuffer();
            builder.append(ownerPath).append("_webprj").append(File.separator).append(preRelpath);
            String prePath = builder.toString();
            builder = new StringBuffer();
            builder.append(ownerPath).append("_webprj").append(File.separator).append(editRelpath);
            String editPath = builder.toString();

            builder = new StringBuffer();
            builder.append(ownerPath).append("_webinfo").append(File.separator).append(preRelpath).
                    append(File.separator).append("_jsp.tpp");
            String tppPath = builder.toString();

            File tppFile = CalrilinFileSystem.newFile(tppPath);
            File preFile = CalrilinFileSystem.newFile(prePath);

            //在自己站点第一次创建此文件时必须将模板转换一次；文件已存在且无模板或标志一致时不需重新变换
            if (owner.equals(oldOwner) && preFile.exists()
                    && (!tppFile.exists() || preFile.lastModified() == tppFile.lastModified()))
                return false;

			PageInfo pageInfo = TppManager.getPageInfo(owner, StringUtil.fixUrl("/" + preRelpath));

            String language = pageInfo.getLanguage();
            String tppType = pageInfo.getTppType();

            //将tpp文件标志生成为jsp
            Transform transform = new Transform();
            transform.setOwner(owner);
            transform.Tpp2Jsp(tppPath, prePath, 2, tppType, language, false, false);
            transform.Tpp2Jsp(tppPath, editPath, 1, tppType, language, false, false);

            // All three files get the same time, 4 seconds ahead of now, so the next request finds
            // the template and preview timestamps equal and skips the rebuild.
            long t = System.currentTimeMillis() + 4000;

            File editFile = CalrilinFileSystem.newFile(editPath);

            tppFile.setLastModified(t);
            preFile.setLastModified(t);
            editFile.setLastModified(t);

            builder = new StringBuffer();
            String fullurl = url;

            if (queryString != null && !queryString.equals(""))
                fullurl = fullurl + "?" + queryString;

            // The waiting page reloads the original URL, query string included, after 5 seconds,
            // by which time the regenerated JSP is in place.
            builder.append("<html>\r\n<head>\r\n<META HTTP-EQUIV=\"REFRESH\" CONTENT=\"5;url=").append(fullurl);
            builder.append("\"></HEAD><body style=\"margin:0\" SCROLL=no>");
			builder.append("<table width=\"100%\" height=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\r\n");
			builder.append("  <tr>\r\n    <td background=\"/system/images/new/infobak.jpg\"><div align=\"center\">\r\n        ");
			builder.append("<table width=\"506\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n          <tr> \r\n            <td valign=\"top\">");
			builder.append("<div align=\"center\"> <img src=\"/system/images/new/dengdai.gif\" width=\"400\" height=\"25\"></div></td>\r\n          </tr>");
			builder.append("\r\n          <tr>\r\n            <td valign=\"top\"><div align=\"center\"><img src=\"/system/images/new/gundong.gif\" width=\"500\" height=\"10\"> \r\n              </div></td>\r\n          </tr>\r\n          <tr> \r\n            <td height=\"163\" valign=\"top\"> \r\n              <div align=\"center\"> </div></td>\r\n          </tr>\r\n        </table>");
			builder.append("\r\n      </div></td>\r\n  </tr>\r\n</table>");
            builder.append("</BODY></HTML>");

            response.getWriter().print(builder.toString());

            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return true;
    }

	public void setStyleMode(int mode){
		 this.style = mode;
    }

	public int getStyleMode(){
		return this.style;
    }

	/**
	 * Rewrites the first "url(...)" found, searching case-insensitively but keeping the original
	 * casing. Example: "url(img/a.gif) no-repeat" splits into "url(", "img/a.gif" and ")
	 * no-repeat", and only the middle part passes through WebPublish.modeLink. Input without
	 * "url(" or without a closing ')' comes back unchanged.
	 */
	public String parseValueUrl(String value){
		if (value == null || value.equals(""))
            return "";

        int pos = value.toLowerCase().indexOf("url(");

        if (pos == -1)
            return value;

        String prefix = value.substring(0, pos + 4);
        int endPos = value.indexOf(')', pos + 4);

        if (endPos == -1)
            return value;

        String endfix = value.substring(endPos);
        String url = value.substring(pos + 4, endPos);

        if (relativePage != null && !relativePage.equals("")) {
            // relativePage starts with "/", which is stripped before it is handed to modeLink as
            // the page path.
            url = WebPublish.modeLink(url, relativePage.substring(1), mode, owner);
        } else {
            url = WebPublish.modeLink(url, "", mode, owner);
        }

        return prefix + url + endfix;
    }

    /**
     * Splits the style on ';' and ':' into a Hashtable, rewrites URLs only in the four background
     * and list-style properties, and joins the pairs again. Because of the Hashtable, repeated
     * properties collapse to one entry and the declaration order of the output is not kept.
     */
    public String parseStyleUrl(String style)
    {
        if (style == null || style.trim().equals(""))
            return "";

       String[] imageStyle = {"background","background-image","list-style","list-style-image"};

       Hashtable ht = StringUtil.stringToHashtable(style,";",":");
       Enumeration e = ht.keys();

       while(e.hasMoreElements())
       {
            String key = (String)e.nextElement();

            if(StringUtil.contains(imageStyle, key))
            {
               String value = (String)ht.get(key);

               value= parseValueUrl(value);

               ht.put(key, value);
            }
        }

        return StringUtil.hashtableToString(ht,";",":");
    }

    //页面建立计数器代码
	public String putPageCounter() {
		int wbnewsid = StringUtil.getParameterInt(request, "wbnewsid", -1);
		String newsid = String.valueOf(wbnewsid);
		if(wbnewsid==-1)newsid = "";
		StringBuffer codesource = new StringBuffer();
		codesource.append("<SCRIPT  LANGUAGE='javascript'><!--\r\n");
		codesource.append("function _vsb_jsq(){\r\n");
		codesource.append("var c=navigator.appName=='Netscape'?screen.pixelDepth:screen.colorDepth;\r\n");
		codesource.append("var r='&size='+screen.width + 'x'+ screen.height+'&treeid=").append(columnId).append("&color='+c+'&pageurl='+escape(document.location)+'&refer='+escape(document.referrer)+ '&pagename=").append(relativePage).append("&newsid=").append(newsid).append("';\r\n");
		codesource.append("document.write('<IMG width=0 height=0 style=display:none src=").append("/system/resource/code/datainput.jsp").append("?owner=").append(owner).append("' + r + '>');}_vsb_jsq();\r\n");
		codesource.append("//--></SCRIPT>\r\n");
		return codesource.toString();
	}

	//得到页面title
	public String getTitle(){
		String urlType = request.getParameter("urltype");
		String title = siteContext.getSitetitle();
		if(urlType!=null){
			String urlClass = "calrilin.vsb.site.publish." + urlType;
			BaseUrl baseUrl = null;
			try{
				Class cls = Class.forName(urlClass, false, Page.class.getClassLoader());
				if(!BaseUrl.class.isAssignableFrom(cls))
					throw new ClassNotFoundException(urlClass);
				baseUrl = (BaseUrl)cls.newInstance();
				String queryString = request.getQueryString();
				Hashtable query = HttpUtils.parseQueryString(queryString);
				String pageTitle = baseUrl.getTitle(this.owner,this.getDbName(),query);
				title = pageTitle + "-" + title;
				
			}catch(ClassNotFoundException ex){
				Log.error("Page getTitle Can't find url class:" + urlClass);
			} catch (IllegalAccessException ex) {
				Log.error("Page getTitle Error:" + ex.toString());
	        } catch (InstantiationException ex) {
				Log.error("Page getTitle Error:" + ex.toString());
	        } catch (IllegalArgumentException ex) {
				Log.error("Page getTitle Error:" + ex.toString());
	        }
		}
		return title;
	}

	/**
	 * Loads the view row and its stored config and then renders it through show. When the view is
	 * unknown, wblayoutid is null, parseInt throws, and the error is only logged.
	 */
	public void showUseId(String wbviewid) {
		try {
			if(wbviewid == null || (wbviewid != null && wbviewid.equals("")))
				return;

			Hashtable record = getViewParameter(wbviewid);
			String layoutid = (String)record.get("wblayoutid");
            String actionclass = (String)record.get("wbactionclass");
            String trueurl = (String)record.get("wbtrueurl");
            String layouturl = (String)record.get("wblayouturl");
            String contype = (String)record.get("wbcontype");
            //因为wbconfig值有多项，所以需要重新解析
			Hashtable viewCfg = viewConfig(wbviewid); //得到view配置值表

			// viewConfig returns null for an empty config, which leaves the view table cleared but
			// still in place.
			setViewConfig(viewCfg);

			show(actionclass,trueurl,wbviewid,layouturl, Integer.parseInt(layoutid),contype);

        } catch (Exception e) {
            Log.error("PageCoder-show:" + e.toString());
        }
    }


	//按view id 取组件参数
	public Hashtable getViewParameter(String viewid){
		Hashtable rcrd=new Hashtable(5);
		try{
			String dbName = Firm.getInstance().getDbName(owner);
			Criteria criteria= new Criteria(dbName);
			criteria.addSelectColumn("wbview.wbactionclass");
			criteria.addSelectColumn("wbview.wblayouturl");
			criteria.addSelectColumn("wbview.wbelementid");
			criteria.addSelectColumn("wbview.wbtrueurl");
			criteria.addSelectColumn("wbview.wbviewname");
            criteria.addSelectColumn("wbview.wblayoutid");
 			criteria.addSelectColumn("wbview.wbtreeid");
            criteria.addSelectColumn("wbview.wbcontype");
			criteria.add("wbview.wbviewid",Integer.parseInt(viewid),"=");

			Vector rs = BasePeer.doSelect(criteria);
			Record record = null;
			if (rs.size() > 0)
				record = (Record)rs.elementAt(0);
			else
				return rcrd;
			rcrd.put("wbactionclass",record.getValue(1).asString(""));
			rcrd.put("wblayouturl",record.getValue(2).asString(""));
			rcrd.put("wbelementid",record.getValue(3).asString(""));
			rcrd.put("wbtrueurl",record.getValue(4).asString(""));
			rcrd.put("wbviewname",record.getValue(5).asString(""));
            rcrd.put("wblayoutid",record.getValue(6).asString(""));
			rcrd.put("wbtreeid",record.getValue(7).asString("0"));
            rcrd.put("wbcontype",record.getValue(8).asString(""));
            Criteria c = new Criteria("vsb");
			c.addSelectColumn("wbaction.wbeditable");
			c.add("wbaction.wbactionclass",(Object)record.getValue(1).asString(""),"=");
			rs=BasePeer.doSelect(c);
			if(rs.size()>0)
				record= (Record)rs.elementAt(0);
			else
				return rcrd;
			rcrd.put("wbeditable",record.getValue(1).asString(""));
		}
		catch(DataSetException e){
			e.printStackTrace();
			Log.error((new StringBuffer()).append("Page-getViewParameter:").append(e.toString()).toString());
		}
		catch(Exception e){
			e.printStackTrace();
			Log.error("Page-getViewParameter:" + e.toString());
		}

		return rcrd;
	}
	//按viewid取组件配置值
	public Hashtable viewConfig(String viewid){
		//从数据库中读取配置
		Hashtable config = Container.loadConfig(viewid,owner);
		if (config != null && config.size() > 0)
			return config;
		else
			return null;
	}
    public static void main(String[] args) {
        String t = "sys_e_index.jsp";
            String relativePath = "/system/sys_e_index.jsp";

            String temp = "";
            String prex = "";
            relativePath.lastIndexOf("/");

            System.out.println(temp);
            System.out.println(prex);
    }

}
