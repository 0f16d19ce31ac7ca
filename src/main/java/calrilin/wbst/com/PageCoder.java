/*
 * Builds the JSP source text of a page, as strings that a caller joins together. putHeader must be
 * called first: it emits the page directives, the bean declarations, the access check, the _mode_
 * variable and the bean init call, and it stores owner, ownerName, mode and pageType in fields
 * that the later put* methods read. Each put* method returns a scriptlet that calls the page bean
 * named by beanName. putElement reads a view's row from the owner's database and, in modes 2, 8
 * and 10, embeds that view's config as Java array literals. In modes 8 and 10, parts of the output
 * are wrapped in cache tags from PageCache.
 */
package calrilin.wbst.com;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.cache.PageCache;
import calrilin.vsb.services.data.Firm;

/**
*在编辑状态下创建vsb的编辑jsp页面的功能代码,
*在运行状态下创建vsb的运行jsp页面的功能代码
*/
public class PageCoder
{
    //网页所属用户
    String owner="-1";
    /**
     * Resolved from owner in putHeader; PageCache is built from it in modes 8 and 10.
     */
    String ownerName="";

    //页面当前的模式
    int mode = -1;

    //网页的类型(模版)
    String pageType = "";

    //网页变量的名称
    static String beanName ="upage";

    //actionbean用的配置表
    public Hashtable allActionConfig = null;
    public String actionConfigKeys = null;
    public String actionConfigValues = null;

    //viewbean用的配置表
    public Hashtable allViewConfig = null;
    public String viewConfigKeys = null;
    public String viewConfigValues = null;

    //在运行环境下代码的创建状态,字符串或运行
    final static int CREATE_MODE_STRING = 0;
    final static int CREATE_MODE_RUNNING = 1;

    //view的各种信息
    Hashtable record = null;

    //是否调试模式
    static boolean DEBUG = true;


    public PageCoder()
    {
    }

    /**
    * 产生网页头的代码
    * @param owner
    * @param mode
    * @param pageType
    * @param language
    * @param relativePage
    * @return String
    */
    public String putHeader(String owner, int mode, String pageType, String language, String relativePage)
    {
        StringBuffer ret = new StringBuffer();


        // These fields are kept because putJScript, putTitle and putElement run after this method
        // and depend on them.
        this.owner = owner;
        this.ownerName = Firm.getInstance().getOwnerName(owner);

        this.mode = mode;
        this.pageType = pageType;

        //设置字符编码
        ret.append(charsetDirective(language));


        ret.append("<%@page import=\"calrilin.wbst.com.*\" \r\n%>");

        //vsb的引用
        ret.append("<jsp:useBean id=\"sys\" scope=\"session\" class=\"calrilin.vsb.sys.VsbSys\" \r\n/>");

        //网页变量
        ret.append("<jsp:useBean id=\"").append(beanName).append("\" scope=\"page\" class=\"");
        // Modes 1 and 2 declare the bean as Page; every other mode, including 5, 8 and 10,
        // declares it as UserPage.
        if(mode == 1 || mode == 2)
            ret.append("calrilin.wbst.com.Page\" \r\n/>");
        else
            ret.append("calrilin.wbst.com.UserPage\" \r\n/>");

        //缓存
        ret.append(cacheTaglib(ownerName, mode));

        //安全控制
        if(mode == 1 || mode == 5)
            ret.append("<%if(!sys.pageProtect(request,response)) return;\r\n%>");
        else if(mode == 2)
            ret.append("<%if(!Page.checkPolicy(request)&&!sys.pageProtect(request,response)) return;\r\n%>");

        //判断页面当前的模式
        ret.append(getModeString(mode));

        //用process来运行
        ret.append("<%try{\r\n%>");
        // The generated call uses _mode_, which is declared by the getModeString output appended
        // just before. That variable exists only for modes 1, 2, 5, 8 and 10. pageType, owner and
        // relativePage go into the string literals without escaping.
        ret.append("<%").append(beanName).append(".init(request, response, out, _mode_, \"").append(pageType).append("\",\"").append(owner).append("\", \"").append(relativePage).append("\"");

        ret.append(");\r\n%>");

        // If init throws while the page runs, the page prints the exception text and stops.
        ret.append("<%}catch(Exception e){out.print(e.toString());return;}\r\n%>");
        // The bean can end page processing right after init by returning true from getPageBreak.
        ret.append("<%if(").append(beanName).append(".getPageBreak() == true) return;\r\n%>");

        return ret.toString();
    }

    /**
    *在编辑模式与运行模式下，创建用户的模式变量_mode_以区分不同的运行模式
    * @param mode int
    */
    public static String getModeString(int mode)
    {
        StringBuffer ret = new StringBuffer("<%");

        // In modes 1 and 5, the mode is taken from the _strMode request parameter, then from the
        // session attribute, and then defaults to "5". For example, mode 1 with neither value set
        // gives _mode_ = 5. A non-numeric value makes Integer.parseInt throw when the page runs.
        switch(mode)
        {
        case 1:
        case 5: //通过_strMode变量来动态的决定网页采用哪种方式来运行
            ret.append("String _strMode = request.getParameter(\"_strMode\");\r\n").
                append("if(_strMode == null)\r\n").
                append("{\r\n").
				append("    _strMode = (String)session.getAttribute(\"_strMode\");\r\n").
                append("    if(_strMode == null || _strMode.equals(\"\"))\r\n").
                append("    _strMode = \"").append(String.valueOf(5)).append("\";\r\n").
                append("}\r\n").
                append("int _mode_ = Integer.parseInt(_strMode);");
            break;
        case 2:
            ret.append("int _mode_ = ").append(String.valueOf(2)).append(";");
            break;
		case 8:
			ret.append("int _mode_ = ").append(String.valueOf(8)).append(";");
			break;
		case 10:
			ret.append("int _mode_ = ").append(String.valueOf(10)).append(";");
			break;
        // Any other mode gets an empty scriptlet, "<%" followed directly by "\r\n%>".
        default:
            break;
        }

        ret.append("\r\n%>");

        return ret.toString();
    }

    /**
    * 加入运行时需要的js脚本
    * @return String
    */
    public String putJScript()
    {
        StringBuffer ret = new StringBuffer();

        ret.append("<%").append(beanName).append(".putAllViewStyle(out, null);\r\n%>");
        // Only the style output goes inside the cache tags; the keywords meta call is always
        // appended after them, so it runs on every request.
        return new StringBuffer().append(wrapInCache(ret.toString(), ownerName, mode)).append(keywordsMetaTag()).toString();
    }
    
    /**
     * 利用jsp tag来产生Keywordsmeta
     * @return
     */
    private String keywordsMetaTag()
	{
		StringBuffer ret = new StringBuffer();
		ret.append("<%").append(beanName).append(".putKeywordsMeta(out);\r\n%>");
		return ret.toString();
	}

    /**
     * Returns the taglib declaration needed by the cache tags only in modes 8 and 10, and an empty
     * string otherwise.
     */
    private String cacheTaglib(String ownerName, int mode)
    {
    	if(mode == 8 || mode == 10)
    	{
    		PageCache pc = new PageCache(ownerName);
    		return pc.getCacheTaglib();
    	}
    	return "";
    }
    
    /**
     * Puts code between PageCache's begin and end tags in modes 8 and 10; in other modes the code
     * is returned unchanged.
     */
    private String wrapInCache(String code, String ownerName, int mode)
    {
    	if(mode == 8 || mode == 10)
    	{
    		PageCache pc = new PageCache(ownerName);
    		return new StringBuffer(pc.getCacheBeginTag()).append(code).append(pc.getCacheEndTag()).toString();
    	}
    	return code;
    }

    /**
    * 自定义计数器的jsp代码
    */
    public String putPageCounter()
    {
        StringBuffer ret = new StringBuffer();

        // The "<%=" form prints the value that putPageCounter returns, while putPageOptr writes to
        // out directly.
        ret.append("<%=").append(beanName).append(".putPageCounter()\r\n%>");
        return ret.toString();
    }

    /**
    * 快速维护代码
    * @return String
    */
    public String putPageOptr()
    {
        StringBuffer ret = new StringBuffer();

        ret.append("<%").append(beanName).append(".putPageOptr(out);%>");
        return ret.toString();
    }

    public String putTitle()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("<%=").append(beanName).append(".getTitle()\r\n%>");
		// The title expression is cached in modes 8 and 10, like the view styles.
		return wrapInCache(ret.toString(), ownerName,mode);
    }

    private String charsetDirective(String language)
    {
        StringBuffer ret = new StringBuffer();

        // A null or empty language falls back to CalrilinResources.getLocal(). GBK and BIG5 are
        // matched without regard to case and written in upper case, so "gbk" gives charset=GBK.
        // Any other value is copied in as given.
        if(language == null || (language!= null && language.equals("")))
            language = CalrilinResources.getLocal();
            
        if(language.equalsIgnoreCase("GBK"))
            ret.append("<%@page contentType=\"text/html; charset=GBK\"");
        else if (language.equalsIgnoreCase("BIG5"))
            ret.append("<%@page contentType=\"text/html; charset=BIG5\"");
        else ret.append("<%@page contentType=\"text/html; charset=" + language +"\"");

        ret.append(" \r\n%>");

        return ret.toString();
    }
    
    /**
     * 为一个元素创建代码
     * @param viewid viewid
     * @return String
     */
    public String putElement(String viewid)
    {
        // A null or empty viewid produces no code and does not touch record.
        if(viewid == null || viewid.equals(""))
            return "";

		StringBuffer ret = new StringBuffer();

        //获取参数
        if(record == null)
            record = getViewParameter(viewid);

        // record is queried only when it is null, and it is reset at the end of the call. An empty
        // table, which is what a missing view or a failed query returns, gives an empty result.
        if(record != null && record.size() > 0)
        {
        try{
            String layouturl = (String)record.get("wblayouturl");
            String elementid = (String)record.get("wbelementid");
            String actionclass =  (String)record.get("wbactionclass");
            String trueurl = (String)record.get("wbtrueurl");
            String ispub = (String)record.get("wblayoutid");
            String viewname = (String)record.get("wbviewname");
            String contype = (String)record.get("wbcontype");

            ret.append("<%\r\n");
            // viewid and elementid are written as bare Java expressions, so they must hold numeric
            // text. Only the double quotes in viewname are escaped.
            ret.append(beanName).append(".putViewPara(").append(viewid).append(",\"").append(StringUtil.replace(viewname,"\"", "\\\"")).append("\",").append(elementid).append(");\r\n");

            // The view config is embedded only in modes 2, 8 and 10; other modes do not call
            // setViewConfig here.
            if(mode == 2 || mode == 8 || mode == 10)
                ret.append(putViewConfig(viewid));

            //运行view
            ret.append(beanName);
            // Mode 1 calls checkShow, and every other mode calls show with the same arguments.
            if(mode == 1)
                ret.append(".checkShow(\"");
            else
                ret.append(".show(\"");

            // ispub holds wblayoutid and goes in unquoted; contype and the other values are quoted
            // but not escaped.
            ret.append(actionclass).append("\",\"").append(trueurl).append("\",\"").append(viewid).append("\", \"").append(layouturl).append("\",").append(ispub).append(",\"").append(contype).append("\");\r\n%>");

        }catch(Exception e){
            Log.error("PageCoder-putElement:" + e.toString());
        }
        }

        // Cleared so that the next putElement call queries its own view rather than reusing this
        // one.
        record = null;
        return ret.toString();
    }

    /**
     * Returns an empty table if viewid is not numeric, if the view row is missing, or if a query
     * fails; errors are logged, not thrown. getValue takes 1-based indexes in the select order, so
     * 1 is wbactionclass and 8 is wbcontype. wbtreeid defaults to "0", and the others default to
     * "". wbeditable comes from a second query against the "vsb" database, and is absent when no
     * action row matches.
     */
    public Hashtable getViewParameter(String viewid)
    {
        Hashtable rcrd = new Hashtable(5);
        Record record;

        try{

            String dbName = Firm.getInstance().getDbName(owner);
            //在用户库中检索view的基本信息
            Criteria criteria = new Criteria(dbName);

            criteria.addSelectColumn("wbview.wbactionclass");
            criteria.addSelectColumn("wbview.wblayouturl");
            criteria.addSelectColumn("wbview.wbelementid");
            criteria.addSelectColumn("wbview.wbtrueurl");
            criteria.addSelectColumn("wbview.wbviewname");
            criteria.addSelectColumn("wbview.wblayoutid");
            criteria.addSelectColumn("wbview.wbtreeid");
	    criteria.addSelectColumn("wbview.wbcontype");
            criteria.add("wbview.wbviewid", Integer.parseInt(viewid), "=");

            Vector rs = BasePeer.doSelect(criteria);

            record = null;
            if(rs.size() <= 0)
              return rcrd;

            record = (Record)rs.elementAt(0);

            rcrd.put("wbactionclass", record.getValue(1).asString(""));
            rcrd.put("wblayouturl", record.getValue(2).asString(""));
            rcrd.put("wbelementid", record.getValue(3).asString(""));
            rcrd.put("wbtrueurl", record.getValue(4).asString(""));
            rcrd.put("wbviewname", record.getValue(5).asString(""));
            rcrd.put("wblayoutid", record.getValue(6).asString(""));
            rcrd.put("wbtreeid", record.getValue(7).asString("0"));
            rcrd.put("wbcontype", record.getValue(8).asString(""));

            //在动作库中取得wbeditable,是否可编辑
            Criteria c = new Criteria("vsb");

            c.addSelectColumn("wbaction.wbeditable");
            // The cast to Object chooses the add overload that takes an Object value for the
            // action class name.
            c.add("wbaction.wbactionclass", (Object) record.getValue(1).asString(""), "=");

            rs = BasePeer.doSelect(c);

            if(rs.size() <= 0)
                return rcrd;

            Record r = (Record)rs.elementAt(0);

            rcrd.put("wbeditable", r.getValue(1).asString(""));

        }catch(DataSetException e){
        	e.printStackTrace();
        	Log.error("PageCoder-getViewParameter:" + e.toString());
        }catch(Exception e){
        	e.printStackTrace();
        	Log.error("PageCoder-getViewParameter:" + e.toString());
        }

        return rcrd;
    }

    /**
     * Writes comma-terminated quoted literals into retKey[0] and retValue[0], so keys and values
     * stay paired in the Hashtable's enumeration order. The trailing comma is legal in a Java
     * array initializer. Returns false and leaves both arrays untouched when ht is null or empty.
     */
    public boolean hashToArray(Hashtable ht, String[] retKey, String[] retValue)
    {
        if(ht == null || ht.size() <= 0)
            return false;

        StringBuffer keys = new StringBuffer();
        StringBuffer values = new StringBuffer();

        Enumeration e = ht.keys();

        while(e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            String value = (String)ht.get(key);
            if(value != null)
               value = StringUtil.replace(StringUtil.replace(StringUtil.replace(value, "\\", "\\\\"), "\r", "\\r"), "\n", "\\n");

            keys.append("\"").append(key).append("\",");
            values.append("\"").append(replace(value)).append("\",");
        }

        retKey[0] =keys.toString();
        retValue[0] = values.toString();

        return true;
    }

    public String putViewConfig(String viewid)
    {
        Hashtable configs = viewConfig(viewid);
        String[] retKeys = new String[1];
        String[] retValues = new String [1];

        StringBuffer ret = new StringBuffer();
        // With no config the generated code is setViewConfig(null, null), so the bean is always
        // told something for this view.
        if(hashToArray(configs, retKeys, retValues))
            ret.append(beanName).append(".setViewConfig(new String[]{").append(retKeys[0]).append("}, ").append("new String[]{").append(retValues[0]).append("});\r\n");
        else ret.append(beanName).append(".setViewConfig(null, null);\r\n");

        return ret.toString();
    }

    public Hashtable viewConfig(String viewid)
    {
        // Treats an empty config the same as a missing one by returning null, which hashToArray
        // then rejects.
        Hashtable config=Container.loadConfig(viewid, owner);

        if(config == null || config.size() <= 0)
            return null;

        return config;
    }

    /**
     * Escapes only double quotes, and maps null to an empty string.
     */
    String replace(String in)
    {
        if(in == null)
            return "";

        return StringUtil.replace(in, "\"", "\\\"");
    }
}
