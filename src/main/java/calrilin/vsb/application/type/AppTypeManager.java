/*
 * A process-wide catalog of application types read from the wbapplicationtype table of the "vsb"
 * database and obtained through getInstance. init loads every row in ascending id order into a
 * name-keyed table for lookups and a vector for ordered listings; refresh reloads both. getAppType
 * is the central lookup and throws TypeNotFoundException for a null or unknown name; isDefault,
 * delAppType and callers elsewhere build on it.
 */
package calrilin.vsb.application.type;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.entity.Wbapplicationtype;

/**
 * 栏目类型库
 * 
 */
public class AppTypeManager {

	private Hashtable appTypes;

	/**
	 * Holds rows in ascending id order. buliderAppType and delAppType update only appTypes, so
	 * listings reflect those changes only after refresh.
	 */
	private Vector applications;

	static AppTypeManager instance;

	Adapter adapter = null;

	String dbName = "vsb";

	private AppTypeManager() {
		adapter = new Adapter(dbName);
		init(); // 初始化数据
	}

	// 初始化数据
	void init() {
		List spidertasks = adapter.find(Wbapplicationtype.class,
				"select * from wbapplicationtype order by wbapptypeid asc",
				null);
		Hashtable appTypes = new Hashtable();
		Vector applications = new Vector();
		for (int i = 0; spidertasks != null && i < spidertasks.size(); i++) {
			Wbapplicationtype apptype = (Wbapplicationtype) spidertasks.get(i);
			appTypes.put(apptype.getWbapptype(), apptype);
			applications.add(apptype);
		}
		this.appTypes = appTypes;
		this.applications = applications;
	}

	/**
	 * 重新装载内存中的应用
	 */
	public void refresh() {
		init();
	}

	/**
	 * 取得应用类型
	 */
	public Wbapplicationtype getAppType(String appName)
			throws TypeNotFoundException {
		Wbapplicationtype appType = null;
		if (appName == null) {
			throw new TypeNotFoundException("数据错误，应用名称不能为 null，请查询栏目表的应用类型字段");
		}
		appType = (Wbapplicationtype) appTypes.get(appName);
		if (appType == null) {
			throw new TypeNotFoundException("没有发现应用类型" + appName);
		}
		return appType;
	}

	/**
	 * 创建应用
	 */
	public void buliderAppType(Wbapplicationtype appType) {
		// The id returned by the insert is stored on the entity before it is cached, so later
		// lookups see the generated id.
		int id = adapter.insert(appType);
		appType.setWbapptypeid(id);
		appTypes.put(appType.getWbapptype(), appType);
	}

	/**
	 * 删除应用，要求出错处理
	 */
	public void delAppType(String appTypeName) throws TypeNotFoundException {
		// 取得应用的属性
		Wbapplicationtype appType = getAppType(appTypeName);
		// An unknown name has already thrown from getAppType above, so nothing is deleted in that
		// case.
		if (appType != null) {
			adapter.deleteById(appType);
			// 从内存中删除
			appTypes.remove(appTypeName);
		}
	}

	// 唯一实例
	public static AppTypeManager getInstance() {
		// Lazy creation, checked twice under the class lock; the first caller pays for the
		// database load.
		if (instance == null) {
			synchronized (AppTypeManager.class) {
				if (instance == null) {
					instance = new AppTypeManager();
				}
			}
		}
		return instance;
	}

	// 是否是默认的
	public boolean isDefault(String appTypeName) {
		boolean result = false;
		try {
			Wbapplicationtype app = getAppType(appTypeName);
			if (app.getWbdefault() == 1) {
				result = true;
			}
		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 得到所有应用
	public Wbapplicationtype[] getApplications() {
		return (Wbapplicationtype[]) applications
				.toArray(new Wbapplicationtype[0]);
	}

	// 得到等级为level的应用
	public Wbapplicationtype[] getApplications(int level) {
		Vector types = new Vector();
		// Linear scan that keeps id order; with levels [0,1,0] and level 0, the first and third
		// types are returned.
		for (int i = 0; i < applications.size(); i++) {
			Wbapplicationtype app = (Wbapplicationtype) applications
					.elementAt(i);
			if (app.getWbapplevel() == level) {
				types.add(app);
			}
		}
		return (Wbapplicationtype[]) types.toArray(new Wbapplicationtype[0]);
	}

}
