/*
 * Sets up the shared user, group and permission managers and the product settings once, when the
 * class is first loaded. Static field initializers and static blocks run in source order: the
 * manager instances are fetched first, then the background authority flags are set. Next the user
 * and group managers are bound to the "vsb" database's user, group and group-user tables and
 * columns, and last the product strings are read from resources. getIPAddress builds the IP data
 * file path on its first call and then looks up the region for an address.
 */
package calrilin.vsb;

import java.io.File;
import java.util.Vector;

import calrilin.core.auth.AuthManager;
import calrilin.core.auth.background.BackgroundAuthorityManager;
import calrilin.core.ip.IPSeeker;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.user.GroupManager;
import calrilin.vsb.auth.UserManager;
import calrilin.vsb.authorization.FileResAuthManager;
import calrilin.vsb.site.SiteManage;
import calrilin.vsb.sys.VsbResources;

public class VsbGlobals {
	static String dbname = "vsb";
	
	//IP信息数据文件
	static String ipDataPath = null;
	/**
	 * 提供UserManger的实例。其实例由此调用产生
	 */
	public static UserManager usermanager = UserManager.getInstance();
	/**
	 * 提供GroupMangager的实例。其实例由此调用产生
	 */
	public static GroupManager groupmanager = GroupManager.getInstance();
	public static FileResAuthManager fileauthman = new FileResAuthManager();
	/**
	 *	权限管理对象
	 */
	public static AuthManager aManager = AuthManager.getInstance();
	
	public static String productname;
	public static String producttitle;
	public static String productversion;
	public static String productinstalldate;
	//能否与VSB开源俱乐部连接
	public static String productvsbclublinkenable;
	//组件能否在线安装
	public static String productcomponentonlineinstallenable;
	//能否连接到演示站点
	public static String productdemositeenable;
	
	public static String sysmanname;
		
	static{
		// Defaults apply when a key is absent: pierce is on and obstruct is off.
		boolean authpierce = VsbResources.getBoolean("auth.pierce" , true);
		boolean authobstruct = VsbResources.getBoolean("auth.obstruct" , false);
		BackgroundAuthorityManager.setAuthpierce(authpierce);
		BackgroundAuthorityManager.setAuthobstruct(authobstruct);
	}
	
	
	static String[] extuserinfo = {"wbsex", "wbidcard", "wbaddress", "wbphone", "wbhobby", "wbdescription", "wbbirthday", "wbregisterdate","wbenterdate" , "wbentercount" };
	
	static {
		usermanager.setDbname(dbname);
		usermanager.setTablename("wbsysuser");
		usermanager.setBasicInfo("wbsysuserid", "wbaccount", "wbname", "wbpassword", "wbemail", "wbdepartmentid","owner");
		// Copies the column names in array order into a Vector sized to fit, which is passed as
		// the user table's extended columns.
		Vector vector = new Vector(extuserinfo.length);
		for(int i=0; i<extuserinfo.length; i++){
			vector.add(extuserinfo[i]);
		}
		usermanager.setExtendInfo(vector);
		
		groupmanager.setDbname(dbname);
		groupmanager.setGroupTableName("wbgroup");
		groupmanager.setGroupInfo("wbgroupid","wbgroupname","wbdescription","wbparentid","wbregisterdate","owner");
		groupmanager.setGUTableName("wbgroupuser");
		groupmanager.setGUInfo("wbgroupuserid","wbuserid","wbgroupid");
	}
	
	static{
		productname = VsbResources.getString("product.name");
		producttitle = VsbResources.getString("product.title");
		productversion = VsbResources.getString("product.version");
		productinstalldate = VsbResources.getString("product.installdate");
		//后台控制是否可以连接VSB开源俱乐部
		productvsbclublinkenable = VsbResources.getString("product.vsbclublink.enable","1");
		//后台控制是否可以从俱乐中在线安装组件
		productcomponentonlineinstallenable = VsbResources.getString("product.componentonlineinstall.enable","1");
		//后台控制是否可以连接到VSB演示站点
		productdemositeenable = VsbResources.getString("product.demosite.enable","1");
		
		// Chooses "站群" only when more than one site is allowed; a maximum of 1 yields "系统".
		sysmanname=(SiteManage.getMaxSiteCount()>1)?"站群":"系统";
	}
	
	/**
	 * 得到当前的 数据库名称 (id)
	 */
	public static String getDBName() {
		return dbname;
	}

	public static String getRoot(){
		return "system";
	}
	
    /**
     * 根据IP地址获取相应的地域信息
     */
    public static String getIPAddress(String ip){    
    	// The path is built on the first call and reused, so a later change to config.file.root is
    	// not picked up.
    	if(ipDataPath == null) {
    		// For a config root of "/conf" on a system using "/", this gives
    		// "/conf/default/ip/QQWry.Dat".
    		ipDataPath = new StringBuffer().append(CalrilinResources.getString("config.file.root")).append(File.separator).append("default").append(File.separator).append("ip").append(File.separator).append("QQWry.Dat").toString();
    	}
    	
        return IPSeeker.getInstance(ipDataPath).getAddress(ip);
    }
	
	public static void main(String[] args) {		
		// Sets up the configuration before the constructor call forces class loading, which runs
		// all the static blocks that read resources.
		DebugInit.init();
		new VsbGlobals();
	}
	
}
