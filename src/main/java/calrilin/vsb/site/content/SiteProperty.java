package calrilin.vsb.site.content;

import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.List;

public class SiteProperty {

    /**
     * Created lazily by setInfo; it stays null until one setInfo call gets through all its steps.
     */
    Hashtable factory;

    String owner;

    String dbName;

    HttpServletRequest request;
    
    public static final String DEFAULT_DOMAIN = "virtualhost.default.path";
    public static final String VIRTUALHOST_DOMAIN = "virtualhost.domain.path";
    public static final String DOMAIN_NAME = "domainname";
    public static final String OWNER_NAME = "ownername";
    
    /**
     * 用来存放信息的内部类
     *  
     */
    public class SiteInfo {
        public String owner;  //站点的代码
        
        public String siteName_cn; //站点的中文名
        
        public String siteName_en; //站点的英文名
        
        public String siteTotalSize; //站点目录容量(单位:M)
        
        public long siteHasuseSize; //站点以用容量(单位:M)
        
        public int folderNumer; //站点根下一级目录个数
        
        public int fileNumer; //站点根下一级文件个数
        
        public String errorPage; //站点是否已经有缺省模板
        
        public String createTime; //站点开通时间
        
        public String state; //站点当前状态(运行,暂停)
        
        public String homedomain; //站点的访问IP(目前的访问地址)
        
        public int webPort; //服务器端口
        
        public String webServer; //web服务器的域名
        
        public String publishPath; //用作发布时的根目录(local绝对路径)
        
    }

    /**
     * 初始化站点的各项参数
     * 
     * @param request
     * @param sys
     */
    public void init(HttpServletRequest request, VsbSys sys) {
        this.owner = sys.getOwner();
        this.dbName = sys.getDbName();
        this.request = request;
    }
    
    /**
     * Leaves request unset; none of the shown methods read it.
     */
    public void init(String owner,String dbName){
    	this.owner  = owner;
    	this.dbName = dbName;
    }
    /**
     * 将站点的相关信息填充到以owner索引的HashTable中
     *  
     */
    public void setInfo() {
        // Any exception in the steps below is logged and swallowed, so a failed call stores
        // nothing in factory.
        FolderProperty folderPro = new FolderProperty();
        SiteInfo siteInfo = new SiteInfo();
        Firm firm = Firm.getInstance();
        try {
            // Limits what FolderProperty counts to the listed extensions, denies file names by
            // sys_ and the META-INF and CVS folders, and includes hidden entries.
            folderPro
                    .setAllowFileType("htm,html,txt,rm,js,jsp,zip,gif,css,jpg,jpeg,swf,bmp,doc,pdf,tpp");
            folderPro.setDenyFileName("sys_");
            folderPro.setDenyFolderName("META-INF,CVS");
            folderPro.setShowHidden(true);
            
            folderPro.init(firm.getOwnerName(owner));
            siteInfo.owner = owner;
            siteInfo.siteName_cn = firm.getName(owner);
            siteInfo.siteName_en = firm.getOwnerName(owner);
            //需要写一个过程来获取错误信息页
            siteInfo.errorPage = "";
            siteInfo.folderNumer = folderPro.getFolderNumber();
            siteInfo.fileNumer = folderPro.getFileNumber();
            siteInfo.siteHasuseSize = folderPro.getTotalFolderSize();
            String hostinfo = new StringBuffer().append(
                    "SELECT * FROM wbvirhost WHERE owner=").append(owner)
                    .toString();
            List hostList = new List();
            hostList.executeStatement(hostinfo, "vsb");
            // A missing row or a blank wbtotleroom is reported as the literal 未设置 instead of a
            // size.
            if (hostList.Nums > 0
                    && !hostList.getValue(0, "wbtotleroom").trim().equals(""))
                siteInfo.siteTotalSize = hostList.getValue(0, "wbtotleroom");
            else
                siteInfo.siteTotalSize = "未设置";
            siteInfo.createTime = VsbSys.formatDate(firm.getStartdate(owner));
            int state = firm.getStatus(owner);
            // state stays null for any status other than run or pause.
            if (state == Firm.STATUS_RUN)
                siteInfo.state = "运行";
            if (state == Firm.STATUS_PAUSE)
                siteInfo.state = "暂停";
            siteInfo.homedomain = hostList.getValue(0, "wbdomain");
            siteInfo.webPort = getWebServerPort();
            siteInfo.webServer = getWebServer();
            siteInfo.publishPath = getPublishPath();
            // A second call for the same owner replaces the earlier SiteInfo.
            if (factory == null)
                factory = new Hashtable();
            factory.put(owner, siteInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(new StringBuffer().append("Error:").append(e.getMessage())
                    .toString());
        }
    }

    /**
     * 返回web服务器的端口号
     * 
     * @return port(int)
     */
    public int getWebServerPort() {
        // Fixed at 80; no configuration is read.
        return 80;
    }

    /**
     * 根据wbvirhost库获取站点的访问IP
     * 
     * @return domain-web服务器的域名
     */
    public String getWebServer() throws Exception {
        // Takes column 0 of the first wbvirhost row for this owner. An empty result or any query
        // failure ends up as a plain Exception with the message Domain not set., and the original
        // cause is dropped.
        try {
            List list = new List();
            String sql = new StringBuffer().append(
                    "select wbdomain from wbvirhost where owner=").append(owner)
                    .toString();
            list.executeStatement(sql, "vsb");
            if(list.Nums == 0)
            {
           		 throw new  Exception("Exception in calrilin.vsb.site.content.SiteProperty.getWebServer():domain not set in wbvirhost!");
            }
            String domain = list.getValue(0, 0);
            return domain;
        }catch(Exception e){
            throw new  Exception("Domain not set.");
        }
        
    }
    
    public String getPublishManner() throws Exception{
    	try{
            // A null or empty owner returns 0 without querying.
            if(owner==null||owner.equals(""))
        		return "0";
            List list = new List();
            String sql = new StringBuffer().append(
                    "select wbpublishmanner from wbvirhost where owner=").append(owner)
                    .toString();
            list.executeStatement(sql, "vsb");
            if(list.Nums == 0)
            {
           		 throw new  Exception("Exception in calrilin.vsb.site.content.SiteProperty.getWebServer():domain not set in wbvirhost!");
            }
            String manner = list.getValue(0, 0);
            return manner;
        }catch(Exception e){
        	// Wraps the cause, so its message and stack trace are kept.
        	throw new Exception(e);
        }
    }
    public String getPublishPath()throws Exception{
        String prefix = "file:///";
        String publishLocalPath = this.getPublishLocalPath();
        return new StringBuffer().append(prefix)
                .append(publishLocalPath).toString().replace('\\','/');
    }
    /**
     * 获得站点发布时的根目录(local绝对路径)
     * @return
     * @throws Exception
     */
    public String getPublishLocalPath()throws Exception{
        /**
         * 根据地址解析模板来获得发布根目录
         */
        StringTemplate stringTemplate = new StringTemplate();
        // The VIRTUALHOST_DOMAIN template gets its ownername placeholder from Firm's owner name
        // for this owner.
        stringTemplate.parse(VsbResources.getString(VIRTUALHOST_DOMAIN,false));
        HashMap h = new HashMap();
        //获取站点所有者名称
        h.put(OWNER_NAME,Firm.getInstance().getOwnerName(owner));
        return stringTemplate.merge(h);
    }
    public String getdefaultPublishPath()throws Exception{
    	String prefix = "file:///";
        // Needs a domain row in wbvirhost: getWebServer throws otherwise, and the exception
        // propagates.
        String publishLocalPath = this.getdefaultPublishLocalPath();
        return new StringBuffer().append(prefix)
                .append(publishLocalPath).toString().replace('\\','/');
    }
    /**
     * 获得用于发布地址解析时的默认目录
     * @return
     * @throws Exception
     */
    public String getdefaultPublishLocalPath()throws Exception{
        //获取站点的域名
        String domain = this.getWebServer();
        /**
         * 根据地址解析模板来获得发布解析时的默认目录
         */
        StringTemplate stringTemplate = new StringTemplate();
        // Works like getPublishLocalPath, but fills the DEFAULT_DOMAIN template's domainname
        // placeholder with the host domain instead of the owner name.
        stringTemplate.parse(VsbResources.getString(DEFAULT_DOMAIN));
        HashMap h = new HashMap();
        h.put(DOMAIN_NAME,domain);
        return stringTemplate.merge(h);
    }
    /**
     * 获取站点属性信息
     * 
     * @return SiteInfo(内部类)
     */
    public SiteInfo getSiteInfo() {
        // Before any successful setInfo this returns a fresh, empty SiteInfo; after that, an owner
        // without an entry gives null.
        if (factory == null)
            return new SiteInfo();
        return (SiteInfo) factory.get(owner);
    }

}
