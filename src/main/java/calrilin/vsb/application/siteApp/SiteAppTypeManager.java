/*
 * Keeps an in-memory table of the application types that one site (the owner) has enabled, loaded
 * from the wbsiteapptype table in that owner's database. Lookups combine those enabled names with
 * the global type catalog from AppTypeManager. The constructor sets the owner, resolves the
 * database name from it, creates the adapter and only then loads the table. Inserts and deletes go
 * straight to the database, so the table changes only when init runs again through refresh. Most
 * lookups of a name the site has not enabled return null, -1, the default icon or an empty string,
 * and catalog lookup failures are printed and swallowed, except in getAppTypeID.
 */
package calrilin.vsb.application.siteApp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.entity.WbSiteAppType;
import calrilin.vsb.entity.Wbapplicationtype;
import calrilin.vsb.services.data.Firm;

/**
 * 单个网站支持的栏目类型表
 * 
 */
public class SiteAppTypeManager {
	/**
	 * Shared by every instance; when true, init and saveSiteAppTypes print progress to standard
	 * output.
	 */
	static boolean debug = false;

	Adapter adapter = null;

	String dbName = "vsb";

	private String owner;

	/**
	 * Maps a type name (getWbapptype) to its WbSiteAppType row; init replaces it as a whole and
	 * never fills it in place.
	 */
	private Hashtable siteAppTypes;

	AppTypeManager appm = null;

	/**
	 * The order matters: the database name is derived from the owner, and the adapter must exist
	 * before init queries through it.
	 */
	public SiteAppTypeManager(String owner) {
		this.setOwner(owner);
		this.setDbName(Firm.getInstance().getDbName(owner));
		adapter = AdapterFactory.createAdapter(this.getDbName(), true);
		appm = AppTypeManager.getInstance();
		init();
	}

	void init() {
		if (isDebug()) {
			System.out.println("初始化SiteAppTypeManager对象" + this.getOwner() + ":dbname:"
					+ this.getDbName());
		}

		// The owner is parsed to an int before it is concatenated, so a non-numeric owner throws
		// NumberFormatException here instead of reaching the SQL.
		List spidertasks = adapter.find(WbSiteAppType.class, "select * from "
				+ "wbsiteapptype where owner=" + Integer.parseInt(this.getOwner()), null);
		// Built in a local table and assigned at the end, so readers switch from the old table to
		// the new one in a single step; rows with a repeated type name overwrite earlier ones.
		Hashtable siteAppTypes = new Hashtable();
		for (int i = 0; spidertasks != null && i < spidertasks.size(); i++) {
			WbSiteAppType apptype = (WbSiteAppType) spidertasks.get(i);
			siteAppTypes.put(apptype.getWbapptype(), apptype);
			if (isDebug()) {
				System.out.println("从数据库中取出数据apptype.getWbapptype()："
						+ apptype.getWbapptype());
			}
		}
		this.siteAppTypes = siteAppTypes;
	}

	/**
	 * 生成新建站点的默认模型
	 * 
	 */
	public void bulideSiteDefaultApps() {
		// Seeds the new site with every catalog type of level 0, each at order 1, then reloads so
		// those rows appear in the table.
		Wbapplicationtype[] apps = appm.getApplications(0);
		for (int i = 0; i < apps.length; i++) {
			Wbapplicationtype wa = apps[i];
			WbSiteAppType apptype = new WbSiteAppType();
			apptype.setOwner(Integer.parseInt(this.getOwner()));
			apptype.setWbapptype(wa.getWbapptype());
			apptype.setWborder(1);
			bulideSiteAppType(apptype);
		}
		refresh();
	}

	/**
	 * 取得站点栏目模型
	 * 
	 */
	public WbSiteAppType getSiteAppType(String appTypeName) {
		// Returns null when the site has not enabled the name.
		return (WbSiteAppType) siteAppTypes.get(appTypeName);
	}

	/**
	 * 创建站点的模型
	 */
	public void bulideSiteAppType(WbSiteAppType siteAppType) {
		// Writes only to the database; the in-memory table does not include the row until refresh
		// is called.
		adapter.insert(siteAppType);
	}

	/**
	 * 删除站点下的模型
	 */
	public void deleteSiteAppType(String appTypeName) {
		// Deletes only names currently in the table, and leaves the table entry in place, so
		// contains still reports it until refresh.
		WbSiteAppType appType = getSiteAppType(appTypeName);
		if (appType != null) {
			adapter.deleteById(appType);
		}
	}

	/**
	 * 重新载入
	 */
	public void refresh() {
		init();
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * 得到栏目类型的中文名称
	 */
	public String getAppTypeCnName(String appTypeName) {
		// Consults only the catalog, not the site's table; an unknown name yields null after its
		// trace is printed.
		String result = null;
		try {
			Wbapplicationtype at = appm.getAppType(appTypeName);
			result = at.getWbcnname();
		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得该栏目类型的ID
	 */
	public int getAppTypeID(String appTypeName) throws TypeNotFoundException {
		// Returns -1 for a name the site has not enabled; an enabled name missing from the catalog
		// lets TypeNotFoundException reach the caller.
		int result = -1;
		if (this.siteAppTypes.containsKey(appTypeName)) {
			result = appm.getAppType(appTypeName).getWbapptypeid();
		}
		return result;
	}

	/**
	 * 取得该栏目类型的配置地址
	 * 
	 */
	public String getConfigUrl(String appTypeName) {
		String result = null;
		// Names the site has not enabled return null before the catalog is consulted.
		if (!this.siteAppTypes.containsKey(appTypeName)) {
			return null;
		}
		try {
			Wbapplicationtype at = appm.getAppType(appTypeName);

			result = at.getWbconfigurl();

		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得该栏目类型的内容编辑地址
	 */
	public String getContentUrl(String appTypeName) {
		String result = null;
		if (!this.siteAppTypes.containsKey(appTypeName)) {
			return null;
		}
		try {
			Wbapplicationtype at = appm.getAppType(appTypeName);
			result = at.getWbcontenturl();

		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 能不能包含其它栏目
	 */
	public boolean canContainOtherType(String appTypeName) {
		// Consults only the catalog; an unknown name gives false.
		boolean result = false;
		try {
			Wbapplicationtype type = appm.getAppType(appTypeName);
			result = type.getWbcontainothertype() == 1;

		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 模型的大图标
	 */
	public String getBigIcon(String appTypeName, String defaultIcon) {
		// Returns the caller's default when the site has not enabled the name.
		String result = defaultIcon;
		if (!this.siteAppTypes.containsKey(appTypeName)) {
			return result;
		}
		try {
			Wbapplicationtype type = appm.getAppType(appTypeName);
			result = type.getWbbigicon();

			// 如果数据库数为空则用默认图标
			if (result == null || result.equals("null") || result.equals("")) {
				result = defaultIcon;
			}

		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 模型的小图标
	 */
	public String getSmallIcon(String appTypeName, String defaultIcon) {

		// Uses the same fallback rules as getBigIcon, applied to the small icon column.
		String result = defaultIcon;
		if (!this.siteAppTypes.containsKey(appTypeName)) {
			return result;
		}
		try {
			Wbapplicationtype type = appm.getAppType(appTypeName);
			result = type.getWbsmallicon();
			// 如果数据库数为空则用默认图标
			if (result == null || result.equals("null") || result.equals("")) {
				result = defaultIcon;
			}
		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 模型的详细说明
	 */
	public String getDetail(String appTypeName) {
		String result = "";
		if (!this.siteAppTypes.containsKey(appTypeName)) {
			return result;
		}
		try {
			Wbapplicationtype type = appm.getAppType(appTypeName);
			result = type.getWbdesc();
			// Null or the text "null" become "", so callers can print the result directly.
			if (result == null || result.equals("null")) {
				result = "";
			}
		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 保存修改后的站点模型
	 */
	public void saveSiteAppTypes(HttpServletRequest request) {
		// Works on a copy so the removals below leave the live table alone. A submitted name not
		// yet enabled is inserted, and every submitted name is struck from the copy. What remains
		// was enabled but not submitted, and is deleted unless the catalog marks it default. For
		// example, with enabled {A,B,C}, submitted {B,D} and C default: D is inserted, A is
		// deleted and C is kept.
		Hashtable temp = (Hashtable) siteAppTypes.clone();
		String[] apptypes = request.getParameterValues("apptype");
		if (debug) {
			System.out.println("待修改的数量：" + (apptypes == null ? 0 : apptypes.length) + " 原有数量："
					+ temp.size());
		}
		for (int i = 0; apptypes != null && i < apptypes.length; i++) {
			String key = apptypes[i];
			if (!temp.containsKey(key)) { // 新的类型
				WbSiteAppType apptype = new WbSiteAppType();
				apptype.setOwner(Integer.parseInt(this.getOwner()));
				apptype.setWbapptype(apptypes[i]);
				apptype.setWborder(1);
				bulideSiteAppType(apptype);
			}
			// Striking the name marks it as kept, so the deletion pass below skips it.
			temp.remove(key);
		}

		Enumeration keys = temp.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Wbapplicationtype app = null;
			try {
				// A leftover name unknown to the catalog throws, and the empty catch leaves its
				// row untouched.
				app = appm.getAppType(key);
				// 不是默认的应用则删除
				if (app.getWbdefault() != 1) {
					deleteSiteAppType(key);
				}
			} catch (TypeNotFoundException ex) {
			}
		}
		refresh();
	}

	/**
	 * 删除请求中指定的站点模型
	 */
	public void deleteSiteAppTypes(HttpServletRequest request) {
		// Names not in the table are skipped by deleteSiteAppType; no refresh follows, so the
		// table still lists deleted types.
		String[] apptypes = request.getParameterValues("apptype");
		for (int i = 0; apptypes != null && i < apptypes.length; i++) {
			deleteSiteAppType(apptypes[i]);
		}

	}

	/**
	 * 增加站点的模型
	 */
	public void addSiteAppTypes(HttpServletRequest request) {
		// Inserts a row for each submitted name without checking the current table, then reloads.
		String[] apptypes = request.getParameterValues("apptype");
		WbSiteAppType apptype = null;
		for (int i = 0; apptypes != null && i < apptypes.length; i++) {
			apptype = new WbSiteAppType();
			apptype.setOwner(Integer.parseInt(this.getOwner()));
			apptype.setWbapptype(apptypes[i]);
			apptype.setWborder(1);
			bulideSiteAppType(apptype);
		}
		refresh();
	}

	/**
	 * 取得该站点支持的所有模型
	 * 
	 */
	public Object[] getSiteAppTypes() {
		// Hashtable gives no defined order, so callers get the types in no particular sequence.
		return siteAppTypes.values().toArray();
	}

	/**
	 * @return 返回 debug。
	 */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * @param debug
	 *            要设置的 debug。
	 */
	public static void setDebug(boolean debug) {
		SiteAppTypeManager.debug = debug;
	}
    
    /**
     * Reflects the table as of the last init or refresh.
     */
    public boolean contains(String apptype){
    	return siteAppTypes.containsKey(apptype);
    }

}
