/*
 * Caches firm records from the wbfirm table of the default database, keyed both by numeric owner
 * id (as a string) and by account name, along with one SiteContext per owner. getInstance builds
 * the singleton once; initFirms loads every row into both maps and then calls initSiteContexts.
 * refreshFirm reloads a single row, or evicts the owner when the row is gone. Lookups for unknown
 * keys return a shared default node rather than null.
 */
package calrilin.vsb.services.data;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.column.Manager;
import calrilin.vsb.i18n.I18N;
import calrilin.vsb.services.site.SiteContext;

/**
 * 单位/班级数据服务
 */
public class Firm {
	/**
	 * Values stored in FirmNode.status; refreshFirm and initFirms map the raw wbstate column onto
	 * these three codes.
	 */
	public static final int STATUS_APPLY = 0;
	public static final int STATUS_RUN = 1;
	public static final int STATUS_PAUSE = 2;
	public static final String SERVICE_NAME = "FirmService";
	public static final String DEFAULT = "vsb"; // 缺省数据库名称

	private static Firm instance = null;
	/**
	 * Shared fallback for unknown owners: paused status, level -1, empty strings, and the
	 * class-load time as its start date.
	 */
	private static FirmNode defaultNode = new FirmNode(); //默认node
	static {
		// 默认为没有注册用户
		defaultNode.dbname = "";
		defaultNode.level = -1;
		defaultNode.name = "";
		defaultNode.owner = -1;
		defaultNode.ownername = "";
		defaultNode.startdate = new java.util.Date();
		defaultNode.status = Firm.STATUS_PAUSE;
	}

	/**
	 * 注册企业的owner
	 */
	public Enumeration getOwners() {
		// Keys are decimal id strings such as "12", the same keys used by firms.
		return firms.keys();
	}

	protected Hashtable firms = null; //所有FirmNode
	protected Hashtable namefirms = null; //keys: owner的name(vsb帐号), value: FirmNode
	protected Hashtable siteContexts = null; //keys: ownerid, values: SiteContext

	public int number = 0;

	public Firm() {
		// Initial capacity 1 and load factor 1; each table grows as owners are added.
		firms = new Hashtable(1, 1);
		namefirms = new Hashtable(1, 1);
		siteContexts = new Hashtable(1, 1);
	}

	/**
	 * Never returns null: a miss yields defaultNode, so getters on unknown owners return its empty
	 * or -1 values.
	 */
	private FirmNode findNode(String owner) {
		FirmNode node = (FirmNode) firms.get(owner);
		if (node == null)
			return defaultNode;
		return node;
	}

	/**
	 * An int owner such as 12 is looked up as "12", matching the String.valueOf keys written by
	 * initFirms.
	 */
	private FirmNode findNode(int owner) {
		return findNode(String.valueOf(owner));
	}

	/**
	 * Callers pass null as the fallback so the defaultvalue variants below can tell a missing
	 * account apart from defaultNode.
	 */
	private FirmNode findNodeByName(String ownername, FirmNode defaultvalue) {
		FirmNode node = (FirmNode) namefirms.get(ownername);
		if (node == null)
			return defaultvalue;
		return node;
	}

	private FirmNode findNodeByName(String ownername) {
		FirmNode node = (FirmNode) namefirms.get(ownername);
		if (node == null)
			return defaultNode;
		return node;
	}

	public String getOwnerName(String owner) {
		return findNode(owner).ownername;
	}

	public String getName(String owner) {
		return findNode(owner).name;
	}

	public String getName(int owner) {
		return findNode(owner).name;
	}

	/**
	 * The per-firm locale is used only when the resource charset is "UTF-8"; otherwise every owner
	 * gets I18N.defaultLocaleStr.
	 */
	public String getLocale(int owner) {
		if (CalrilinResources.getLocal().equals("UTF-8"))
			return findNode(owner).locale;
		else
			return I18N.defaultLocaleStr;
	}

	public String getLocale(String owner) {
		if (CalrilinResources.getLocal().equals("UTF-8"))
			return findNode(owner).locale;
		else
			return I18N.defaultLocaleStr;

	}

	public Date getStartdate(int owner) {
		return findNode(owner).startdate;
	}

	public int getStatus(int owner) {
		return findNode(owner).status;
	}

	public int getStatus(String owner) {
		return findNode(owner).status;
	}

	public Date getStartdate(String owner) {
		return findNode(owner).startdate;
	}

	/**
	 * For an unknown account "abc" with defaultvalue "x", this returns "x", while
	 * getNameFromName("abc") returns "" from defaultNode.
	 */
	public String getNameFromName(String ownername, String defaultvalue) {
		FirmNode node = findNodeByName(ownername, null);

		if (node == null)
			return defaultvalue;
		return node.name;

	}

	public String getNameFromName(String ownername) {

		return findNodeByName(ownername).name;
	}

	public String getOwnerName(int owner) {
		return findNode(owner).ownername;
	}

	public String getOwnerFromName(String ownername, String defaultvalue) {
		FirmNode node = findNodeByName(ownername, null);

		if (node == null)
			return defaultvalue;
		return String.valueOf(node.owner);
	}

	public String getOwnerFromName(String ownername) {

		// An unknown account yields "-1", taken from defaultNode.owner.
		return String.valueOf(findNodeByName(ownername).owner);
	}

	public String getDbNameFromName(String ownername, String defaultvalue) {
		FirmNode node = findNodeByName(ownername, null);

		if (node == null)
			return defaultvalue;
		return node.dbname;
	}

	public String getDbNameFromName(String ownername) {

		return findNodeByName(ownername).dbname;
	}

	public String getLevel(String owner) {
		// An unknown owner gives "-1".
		return String.valueOf(findNode(owner).level);
	}

	public String getDbName(String owner) {
		return findNode(owner).dbname;
	}

	public String getDbName(int owner) {
		return findNode(owner).dbname;
	}

	
	public String getErrorPage(String owner) {
		return findNode(owner).errorPage;
	}
	
	public String getRedirectPage(String owner) {
		return findNode(owner).redirectPage;
	}
	
	public int getIpruleid(String owner) {
		return findNode(owner).ipruleid;
	}
	
	public void setIpruleid(String owner,int ipruleid) {
		findNode(owner).ipruleid=ipruleid;
	}
	
	public void setLocale(String owner, String locale) {
		// Ignored unless the charset is "UTF-8", mirroring getLocale.
		if (CalrilinResources.getLocal().equals("UTF-8"))
			findNode(owner).locale = locale;
	}
	
	static Class firmClass;

	public static Firm getInstance() {
		if (instance == null) {
			// Locks on Firm's Class object, which is resolved by name on first use and cached in
			// firmClass.
			synchronized (firmClass == null ? firmClass = classForName("calrilin.vsb.services.data.Firm") : firmClass) {
				if (instance == null) {
					// temp is fully filled by initFirms before it is published to instance;
					// because initFirms swallows exceptions, a failed load still installs a
					// possibly empty singleton.
					Firm temp = new Firm();
					temp.initFirms();
					instance = temp;
				}
			}
		}
		return instance;
	}

	public SiteContext getSiteContext(String owner){
		// Returns null if no context has been built for this owner.
		return (SiteContext)siteContexts.get(owner);
	}
	public void initSiteContext(String owner){
		// Names come from the cached node, so an uncached owner gets defaultNode's empty account
		// and database names.
		initSiteContext(owner,this.getOwnerName(owner),this.getDbName(owner));
	}
	public void initSiteContext(String owner,String ownerName,String dbname){
		// Replaces any existing context for this owner; the prints report manner 0 as the default
		// manner, mode 1 as a dynamic site, and all other values as virtual host or static.
		SiteContext sc = new SiteContext(owner,ownerName,dbname);
		siteContexts.put(owner,sc);
		System.out.println("Dbname is "+sc.getDbName());
		System.out.println("Domain is "+sc.getDomainName());
		System.out.println("Publish manner is "+(sc.getPublishManner()==0?"默认发布方式":"虚拟主机发布方式"));
		System.out.println("Publish target path is "+sc.getPublishTargetPath());
		System.out.println("Publish mode is "+(sc.getPublishMode()==1?"动态网站":"静态网站"));
	}
	public void removeFirm(String owner){
		// namefirms 以帐号名为键, 需通过缓存的节点找到对应帐号
		FirmNode node = (FirmNode) firms.remove(owner);
		if (node != null)
			namefirms.remove(node.ownername);
		// Also drops the SiteContext, so getSiteContext returns null afterwards.
		siteContexts.remove(owner);
	}
	/**
	 * 重新初始化网站
	 */
	public void reloadSite(String owner) {
		// Rebuilds only the context from the cached firm data; unlike refreshFirm, it does not
		// re-read the wbfirm row.
		SiteContext sc = new SiteContext(owner, this.getOwnerName(owner),
				this.getDbName(owner));
		siteContexts.put(owner, sc);
	}
	public void refreshFirm(String owner){
		// true means the SiteContext is rebuilt as well.
		refreshFirm(owner,true);
	}
	/**
	 * 根据ID获取文章内容
	 * 
	 * @param id -
	 *            要获取的文章的ID
	 * @param ownerid -
	 *            ownwer的id
	 */
	public String getTreeSiteContent(String ownerid, String id, String from) {
		// Delegates to the Manager singleton using only ownerid and id.
		return Manager.getInstance().getNewsContentPage(ownerid, id);
	}
	public void refreshFirm(String owner,boolean bmaster){
		try {
			// owner 为数字ID, 先解析以避免SQL注入
			Vector rs = BasePeer.executeQuery("select * from wbfirm where wbfirmid="
				+ Long.parseLong(owner), Firm.DEFAULT);
			if (rs.size() > 0) {
				Record rcrd = (Record) rs.elementAt(0);
				FirmNode newnode = new FirmNode();
				newnode.owner = rcrd.getValue("wbfirmid").asInt();
				newnode.ownername = rcrd.getValue("wbaccount").asString();
				// An absent database name falls back to Firm.DEFAULT.
				newnode.dbname = rcrd.getValue("wbdbname").asString(Firm.DEFAULT);
	
				newnode.name = rcrd.getValue("wbname").asString();
				newnode.level = rcrd.getValue("wblevel").asInt();
				newnode.startdate = rcrd.getValue("wbstartdate").asUtilDate();
				newnode.errorPage = rcrd.getValue("wberrorpage").asString("");
				newnode.redirectPage = rcrd.getValue("wbredirectpage").asString("");
				newnode.ipruleid = rcrd.getValue("wbipruleid").asInt(0);
				newnode.locale = rcrd.getValue("wblocale").asString(
						I18N.defaultLocaleStr);
				// A missing state gives -1, which falls into the default branch and becomes
				// STATUS_PAUSE; state 3 counts as running just like 1.
				int status = rcrd.getValue("wbstate").asInt(-1); // 默认为不可用
				switch (status) {
				case 0: // 申请中
					newnode.status = Firm.STATUS_APPLY;
					break;
				case 1: // 运营中
				case 3:
					newnode.status = Firm.STATUS_RUN;
					break;
				default:
					newnode.status = Firm.STATUS_PAUSE;
				}
	
				// Keyed by the owner argument exactly as passed, so "007" is stored under "007",
				// not "7".
				firms.put(owner, newnode);
				namefirms.put(newnode.ownername, newnode);
				// With bmaster false, only firm data is updated and any existing SiteContext is
				// kept.
				if(bmaster){
					System.out.println("Refresh Site:" + newnode.ownername
							+ " start...");
					initSiteContext(owner, newnode.ownername, newnode.dbname);
					System.out.println("Refresh Site:" + newnode.ownername
							+ " OK.");
				}
			}else{
				//没有找到对应的数据,可能被删除- 清除此缓存
				this.removeFirm(owner);
			}
		} catch (Exception ex) {
			Log.error("init firm:" + owner + " fail." + ex.toString());
		}
	}
	/**
	 * Builds one context per wbfirm row; because the try wraps the whole loop, an exception on one
	 * row skips the rows after it.
	 */
	public void initSiteContexts() {
		try {
			Vector rs = BasePeer.executeQuery("select * from wbfirm", Firm.DEFAULT);
			String owner = null;
			String ownerName = null;
			String dbname = null;
			Record rcrd = null;
			for (int i = 0; i < rs.size(); i++) {
				rcrd = (Record) rs.elementAt(i);
				owner = rcrd.getValue("wbfirmid").asString();
				ownerName = rcrd.getValue("wbaccount").asString();
				dbname = rcrd.getValue("wbdbname").asString(Firm.DEFAULT);
				System.out.println("Initial Site [" + ownerName + "-" + owner + "] start...");
				initSiteContext(owner,ownerName,dbname);
				System.out.println("Initial Site [" + ownerName + "] OK.");
			}
		} catch (Exception ex) {
			Log.error("init firm fail." + ex.toString());
		}
	}
	public void initFirms() {
		try {
			// Node-building steps match refreshFirm; a change to the column mapping has to be made
			// in both places.
			Vector rs = BasePeer.executeQuery("select * from wbfirm", Firm.DEFAULT);
			FirmNode newnode = null;
			Record rcrd = null;

			for (int i = 0; i < rs.size(); i++) {
				rcrd = (Record) rs.elementAt(i);
				newnode = new FirmNode();
				newnode.owner = rcrd.getValue("wbfirmid").asInt();
				newnode.ownername = rcrd.getValue("wbaccount").asString();
				newnode.dbname = rcrd.getValue("wbdbname").asString(Firm.DEFAULT);

				newnode.name = rcrd.getValue("wbname").asString();
				newnode.level = rcrd.getValue("wblevel").asInt();
				newnode.startdate = rcrd.getValue("wbstartdate").asUtilDate();
				newnode.errorPage = rcrd.getValue("wberrorpage").asString("");
				newnode.redirectPage = rcrd.getValue("wbredirectpage").asString("");
				newnode.ipruleid = rcrd.getValue("wbipruleid").asInt(0);
				newnode.locale = rcrd.getValue("wblocale").asString(
						I18N.defaultLocaleStr);
				int status = rcrd.getValue("wbstate").asInt(-1); // 默认为不可用
				switch (status) {
				case 0: // 申请中
					newnode.status = Firm.STATUS_APPLY;
					break;
				case 1: // 运营中
				case 3:
					newnode.status = Firm.STATUS_RUN;
					break;
				default:
					newnode.status = Firm.STATUS_PAUSE;
				}

				// The key is derived from the numeric id, so map keys never carry leading zeros.
				String owner = String.valueOf(newnode.owner);
				firms.put(owner, newnode);
				namefirms.put(newnode.ownername,newnode);
			}
			// Runs a second query over the same table, after all nodes are cached.
			initSiteContexts();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.error("init firm fail." + ex.toString());
		}
	}

	public static void main(String args[]) {
		try {
			// getInstance has already called initFirms, so this call loads everything a second
			// time, overwriting entries with fresh nodes.
			Firm.getInstance().initFirms();
			ConfigService.getInstance().init("d://webberconf");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Class classForName(String p0) {
		try {
			try {
				return Class.forName(p0);
			} catch (ClassNotFoundException localClassNotFoundException) {
				// A missing class is rethrown as NoClassDefFoundError with the original exception
				// attached as its cause.
				throw new NoClassDefFoundError().initCause(localClassNotFoundException);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	/**
	 * The unchecked generic cast lets any Throwable, checked or not, escape without a throws
	 * clause; the method never returns normally.
	 */
	static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
		throw (T) t;
	}
}
