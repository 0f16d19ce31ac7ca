/*
 * Caches one tree's page-template records for an owner, keyed by page type, and keeps that cache
 * in step with the wbtreepage table. The constructor resolves the owner's database and adapter,
 * then init loads the tree's own pages plus the page that the wbtree row points to, which becomes
 * the main page. Lookups read only the Hashtable, while config, remove and time-tag changes write
 * through the adapter and then update the table. treeId and owner must be numeric strings, since
 * each query built here parses them with Integer.parseInt.
 */
package calrilin.vsb.column.treepage;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.entity.WbTreePage;
import calrilin.vsb.services.data.Firm;

public class TreePageManager {
	private String treeId;
	private String owner;
	private Adapter adapter;
	String dbName = "vsb";
	/**
	 * Holds the page that the wbtree row points to; it is null when that lookup does not match
	 * exactly one row, or after that page is removed.
	 */
	WbTreePage mainpage = null;
	
	/**
	 * 页面列表: key=wbpagetype, value=WbTreePage
	 */
	private Hashtable treePages = null;
	
	/**
	 * 构造函数
	 */
	public TreePageManager(String owner, String treeId) {
		setOwner(owner);
		setTreeId(treeId);
		setDbName(Firm.getInstance().getDbName(owner));
		// 创建数据适配器
		adapter = AdapterFactory.createAdapter(getDbName(), true);
		// init runs last because it needs treeId, owner and the adapter set above.
		init();
	}
	
	/**
	 * 初始化
	 */
	void init() {
		Hashtable _tempNode = new Hashtable();
		WbTreePage _tempmain = null;
		// 1.读出树节点内的所有的页面节点
		StringBuffer sql = new StringBuffer();
		sql.append("select * from wbtreepage where wbtreeid=");
		sql.append(Integer.parseInt(this.treeId)).append(" and owner=").append(Integer.parseInt(this.owner));
		List treePagelist = adapter.find(WbTreePage.class, sql.toString(), null);
		for (int i=0; treePagelist!=null && i<treePagelist.size(); i++) {
			WbTreePage node = (WbTreePage)treePagelist.get(i);
			// Rows with the same page type overwrite each other, so the last one returned wins.
			_tempNode.put(node.getWbpagetype(), node);
		}
		// 2.读出树页面
		sql.setLength(0);
		// The main page is put after the tree's own pages, so it replaces any cached page of the
		// same type.
		sql.append("select * from wbtreepage where wbtreepageid=(select wbtreepageid from wbtree where wbtreeid=")
			.append(Integer.parseInt(this.treeId)).append(") and owner=").append(Integer.parseInt(this.owner));
		treePagelist = adapter.find(WbTreePage.class, sql.toString(), null);
		if (treePagelist.size() == 1) {
			WbTreePage node = (WbTreePage)treePagelist.get(0);
			_tempNode.put(node.getWbpagetype(), node);
			_tempmain = node;
		}
		// Both fields are assigned only after both queries finish, so a refresh swaps the whole
		// cache at once.
		this.treePages = _tempNode;
		mainpage = _tempmain;
	}
	
	/**
	 * 获取指定页面模板显示的URL
	 * @param type
	 * @return String 指定类型的页面模板路径
	 * @throws TypeNotFoundException
	 */
	public String getpageURL(String type) throws TypeNotFoundException
	{
		String result = null;
		// Unlike getTreePage, a missing type throws instead of returning null.
		if (treePages.containsKey(type))
		{
			result = ((WbTreePage)treePages.get(type)).getWbpageurl();
		}
		else
		{
			throw new TypeNotFoundException("没有发现指定的页面模板类型"+type);
		}
		return result;
	}
	
	/**
	 * 返回页面位于树上的节点
	 * @param type 页面类型
	 * @return 返回页面节点
	 */
	public WbTreePage getTreePage(String type){
		return (WbTreePage)treePages.get(type);
	}
	
	/**
	 * 用户配置新URL替换或者增加一个页面模板
	 * @param pageURL
	 * @param type 页面类型
	 * @return 配置结果(指定页面节点标识)
	 */
	public int configTreePageURL(String pageURL, String type) {
		// The tag is the current time in milliseconds as text and is used only when a new record
		// is inserted.
		Date date = new Date();
		String tag = String.valueOf(date.getTime());
		int result = -1;
		WbTreePage page = getTreePage(type);
		if (page == null) {
			page = new WbTreePage();
			page.setOwner(Integer.parseInt(getOwner()));
			page.setWbpagetype(type);
			page.setWbpageurl(pageURL);
			page.setWbtreeid(Integer.parseInt(getTreeId()));
			page.setWbtimetag(tag);
			// The value returned by insert is taken as the new record id, stored on the page and
			// returned to the caller.
			result = adapter.insert(page);
			page.setWbtreepageid(result);
		} else {
			// 如果数据没有发生改变，则直接返回页面节点标识。
			if (page.getWbpageurl() != null && page.getWbpageurl().equals(pageURL)) {
				treePages.put(page.getWbpagetype(), page);
				return page.getWbtreepageid();
			}
			page.setWbpageurl(pageURL);
			adapter.update(page);
			result = page.getWbtreepageid();
		}
		// 在列表内保存数据
		treePages.put(page.getWbpagetype(), page);
		return result;
	}
	
	/**
	 * 删除指定类型的页面配置
	 * @param type
	 */
	public void removeTreePageURL(String type) {
		WbTreePage page = getTreePage(type);
		if (page != null) {
			adapter.deleteById(page);
			treePages.remove(page.getWbpagetype());
			// Compared by reference: the main page is the same object held in treePages, so
			// removing its type also clears mainpage.
			if (mainpage == page)
				mainpage = null;
		}
	}
	
	/**
	 * 通过页面标识，返回页面内容
	 * @param treepageid
	 * @return
	 */
	public WbTreePage getWbtreePage(int treepageid) {
		WbTreePage treePage = null;
		WbTreePage temp = null;
		// Scans the cached values linearly and returns the first page with that id, or null; the
		// database is not queried.
		Object[] objs = treePages.values().toArray();
		for (int i=0; i<objs.length; i++) {
			temp = (WbTreePage)objs[i];
			if (treepageid == temp.getWbtreepageid()) {
				treePage = temp;
				break;
			}
		}
		return treePage;
	}
	
	public String getTreeId()
	{
		return treeId;
	}
	public void setTreeId(String treeId)
	{
		this.treeId = treeId;
	}
	public String getOwner()
	{
		return owner;
	}
	public void setOwner(String owner)
	{
		this.owner = owner;
	}
	public String getDbName()
	{
		return dbName;
	}
	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}
	
	/**
	 * 更新对应的页面时间标签，如果对应的页面类型没有，则不作处理。
	 * @param tag
	 * @param pageType
	 */
	public void updateTimeTag(String tag, String pageType) {
		WbTreePage page = getTreePage(pageType);
		if (page == null)
			return;
		page.setWbtimetag(tag);
		adapter.update(page);
		treePages.put(pageType, page);
	}
	
	/**
	 * 获得对应页面类型的页面时间标签的值
	 * @param pageType
	 * @return
	 */
	public String getTimeTag(String pageType) {
		String result = null;
		WbTreePage page = getTreePage(pageType);
		if (page == null)
			return null;
		result = page.getWbtimetag();
		return result;
	}
	
	/**
	 * 根据页面路径，返回页面描述对象数组，如果没有，返回一个空的数组
	 * @param pageurl
	 * @return 页面描述对象数组，
	 */
	public Vector getTreePages(String pageurl)
	{
		// Several page types can share one URL, so every match is collected; no match gives an
		// empty Vector.
		Vector vec = new Vector();
		Iterator ite = this.treePages.values().iterator();
		while (ite.hasNext())
		{
			WbTreePage page = (WbTreePage)ite.next();
			if (page.getWbpageurl() != null && page.getWbpageurl().equals(pageurl))
			{
				vec.add(page);
			}
		}
		return vec;
	}
	
	/**
	 * 更新所有的页面内容的时间标示。
	 * @param timeTag
	 */
	public void updateTimeTag(String timeTag) {
		if (treePages != null) {
			Enumeration pages = treePages.elements();
			while (pages.hasMoreElements()) {
				WbTreePage treePage = (WbTreePage)pages.nextElement();
				treePage.setWbtimetag(timeTag);
				adapter.save(treePage);
			}
			// After every cached page is saved with the new tag, the cache is rebuilt from the
			// database.
			refresh();
		}
	}
	
	/**
	 * 判断时间标示和树上的所有页面不一致的页面
	 * @param timeTag 时间标示
	 * @return 如果有一个配置了路径的页面不一致，则返回true，否则返回false；
	 */
	public boolean timeTagHasModified(String timeTag) {
		// Reads the database rather than the cache, skips pages with no URL, and returns true at
		// the first tag that differs.
		List list = adapter.find(WbTreePage.class, "select * from wbtreepage where wbtreeid=" + Integer.parseInt(treeId) + " and owner=" + Integer.parseInt(owner), null);
		for (int i=0; i<list.size(); i++) {
			WbTreePage treePage = (WbTreePage)list.get(i);
			// 没有页面路径的不作处理
			if (treePage.getWbpageurl() == null || treePage.getWbpageurl().equals(""))
				continue;
			if (!treePage.getWbtimetag().equals(timeTag)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断指定页面路径的页面时间标示是否与给定的不一致
	 * @param pageurl 页面路径
	 * @param timeTag 时间标示
	 * @return 如果不一致，则返回true；没有对应页面或一致时返回false；
	 */
	public boolean timeTagHasModified(String pageurl, String timeTag) {
		// Single quotes in pageurl are doubled so they stay inside the SQL literal; when no row
		// matches, v is null and the result is false.
		Value v = BasePeer.getOneValue("select wbtimetag from wbtreepage where wbtreeid=" + Integer.parseInt(treeId) + " and owner=" + Integer.parseInt(owner) + " and wbpageurl='" + (pageurl == null ? null : StringUtil.replace(pageurl, "'", "''")) + "'", dbName);
		if (v == null) 
			return false;
		return !v.asString().equals(timeTag);
	}
	
	/**
	 * 重新从数据库调出缓存
	 */
	public void refresh() {
		init();
	}
	
	/**
	 * 把旧的列表页面配置映射到自身数据结构上
	 * @param oldtm
	 */
	public void copyTemplate(TreePageManager oldtm) {
		// Only pages whose wbtreeid equals the old tree's id are copied, so the old main page is
		// skipped when it belongs to another tree; configTreePageURL updates types that already
		// exist here and inserts the rest under this tree.
		Iterator treepages = oldtm.getTreePages().values().iterator();
		while(treepages.hasNext())
		{
			WbTreePage tp = (WbTreePage)treepages.next();
			if(tp.getWbtreeid()!=Integer.parseInt(oldtm.getTreeId()))
				continue;
			configTreePageURL(tp.getWbpageurl(),tp.getWbpagetype());
		}
	}
	
	/**
	 * @return the treePages
	 */
	public Hashtable getTreePages() {
		// Returns the live cache itself, so changes made by callers affect this manager.
		return treePages;
	}
	
	/**
	 * @return the mainpage
	 */
	public WbTreePage getMainpage() {
		return mainpage;
	}
	
	/**
	 * 获取列表树标识
	 * @param owner
	 * @param pageurl
	 * @return
	 */
	public static Vector getTreeids(String owner,String pageurl) {
	    // Exceptions from the database lookup and query are swallowed and the ids collected so far
	    // are returned, but a non-numeric owner still throws, because the SQL is built before the
	    // try.
	    Vector treeids = new Vector();
	    String sql = "select wbtreeid from wbtreepage where owner=" +
	    		Integer.parseInt(owner)
	        + " and wbpageurl='" + StringUtil.replace(pageurl, "'", "''") + "'";
	    try {
	    	String dbName = Firm.getInstance().getDbName(owner);
	      Vector v = BasePeer.executeQuery(sql, dbName);
	      for (int i = 0; i < v.size(); ++i) {
	        Record r = (Record) v.elementAt(i);
	        treeids.add(r.getValue(1).asString());
	      }
	    }
	    catch (Exception ex) {
	    }
	    return treeids;
	  }
	
}
