/*
 * Static helpers for publishing news across sites. Each wbnewssitepublish row links a news item,
 * owner and content id on the o side to another news item, owner and content id on the p side.
 * getbyOC finds the rows for one o-side item. getRelationNews, getList and getSelectValue turn
 * those rows into news entities, display triples or a comma-separated id list. Content names and
 * tree ids come from wbtreecontent through getOneValue, which yields "" on an empty result or an
 * error. The class also updates page titles, builds attachment paths under the context real path
 * and copies files between owners' _webprj folders.
 */
package calrilin.vsb.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewssitepublish;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class NewssitepublishDao {

	private static String DB_NAME = "vsb";

	/**
	 * Resolved on first use by classForName and shared by all lookups.
	 */
	static Class wbnewssitepublishClass;

	public static Adapter getAdapter() {
		return AdapterFactory.createAdapter(DB_NAME);
	}
	
	/**
	 * Removes every wbnewspage row for the news item. Returns true even when no rows matched, and
	 * false only if the statement throws.
	 */
	public static boolean deletePageTitle(int newsid){
		boolean b = true;
		try
		{
			String sql = "delete from wbnewspage where wbnewsid=" + newsid+"";
			getAdapter().executeStatement(sql);
		}
		catch(Exception e)
		{
			b=false;
		}
		return b;
	}
	
	public static boolean updatePageTitle(int pages,String title,int newsid){
		boolean b = true;
		try
		{
			// Quotes in the title are doubled. A null title is concatenated as the word null
			// inside the quotes.
			String sql = "update wbnews set wbpages=" + pages + ", wbpagetitle='"+(title == null ? null : title.replace("'", "''"))+"'"+ " where wbnewsid=" + newsid+"";
			getAdapter().executeStatement(sql);
		}
		catch(Exception e)
		{
			b=false;
		}
		return b;
	}
	
	/**
	 * Builds the path only, without checking that the file exists. For example, ownername "a" and
	 * filename "x.jpg" give <realpath>/_owners/a/_webprj/_attach/x.jpg.
	 */
	public static String getAttachPath(String ownername, String filename) {
		String result = "";
		result = VsbResources.getString("context.realpath") + "/_owners" + "/"
				+ ownername + "/_webprj/" + "_attach/" + filename;
		return result;
	}
	
	/**
	 * Copies filename from oname's _webprj folder to the same relative place under tname. Nothing
	 * happens for a null or empty filename, or when checkFatherDirExist rejects the source. Copy
	 * errors are ignored silently.
	 */
	public static void copyImage(String filename, String oname, String tname) {
		if (filename != null && !filename.equals("")) {
			String oPath = VsbResources.getString("context.realpath")+ "/_owners" + "/" + oname + "/_webprj/" + filename;
			String tPath = VsbResources.getString("context.realpath")+ "/_owners" + "/" + tname + "/_webprj/" + filename;
			try {
				if (BaseFileSystem.checkFatherDirExist(oPath)) {
					BaseFileSystem.copyDir(oPath, tPath);
				}
			} catch (Exception e) {
			}
		}
	}
	
	public static boolean del(int wbpnewid,int powner,int wbpcontentid){
		boolean b = true;
		// All three values must match, so only the link to that one p-side news item in that owner
		// and content is removed.
		String sql = "delete from wbnewssitepublish where wbpnewid="+wbpnewid+ " and powner=" +powner + " and wbpcontentid=" +wbpcontentid;
		try {
			getAdapter().executeStatement(sql);
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	/**
	 * Returns null rather than an empty array when the o-side item has no links.
	 */
	public static Wbnewssitepublish[] getbyOC(int owner,int contentid,int onewsid){
		Wbnewssitepublish[] values=null;
		  String sql = "select * from wbnewssitepublish where wbocontentid="
				+ contentid+" and oowner="+owner+" and wbonewid="+onewsid;
		  List l=getAdapter().find(wbnewssitepublishClass==null?(wbnewssitepublishClass=classForName("calrilin.vsb.entity.Wbnewssitepublish")):wbnewssitepublishClass, sql,null);
		  for(int i=0;l!=null&&i<l.size();i++){
			  if(i==0)values=new Wbnewssitepublish[l.size()];
			  values[i] = (Wbnewssitepublish)l.get(i);
		  }
		  return values;
	}
	
	/**
	 * Runs one WbnewsDAO.find per link, keeping the order of getbyOC. Returns null when there are
	 * no links.
	 */
	public static calrilin.vsb.entity.Wbnews[] getRelationNews(int owner,int contentid,int onewsid){
		calrilin.vsb.entity.Wbnews[] news = null;
		Wbnewssitepublish[] values = getbyOC(owner,contentid,onewsid);
		WbnewsDAO dao = new WbnewsDAO("vsb");
		for(int i=0;values!=null&&i<values.length;i++){
			if(i==0)news = new Wbnews[values.length];
			news[i] = dao.find(values[i].getWbpnewid());
		}
		return news;
	}
	
	/**
	 * Builds one String[3] per link: the p-side content id, the escaped firm name of the p owner,
	 * and the escaped position path of that content in the p owner's tree. The tree id is looked
	 * up from the content id. Returns an empty Vector, not null, when there are no links.
	 */
	public static Vector getList(int owner,int contentid,int onewsid){
		Vector v= new Vector();
		Wbnewssitepublish[] values = getbyOC(owner,contentid,onewsid);
		for(int i=0;values!=null&&i<values.length;i++){
			String[] t = new String[3];
			String firmname = Firm.getInstance().getName(values[i].getPowner());
			firmname = StringUtil.escapeForValue(firmname);
			TreeManager treeManager = Manager.getInstance().getTreeManager(String.valueOf(values[i].getPowner()));
			String contentname = treeManager.getPositionWithName(getTreeidByContentid(values[i].getWbpcontentid()));
			contentname = StringUtil.escapeForValue(contentname);
			t[0] = String.valueOf(values[i].getWbpcontentid());
			t[1] = firmname;
			t[2] = contentname;
			v.add(t);
		}
		return v;
	}
	
	/**
	 * Joins the p-side content ids with commas and no trailing separator, for example "12,15,20".
	 * Returns "" when there are no links.
	 */
	public static String getSelectValue(int owner,int contentid,int onewsid){
		String result = "";
		Wbnewssitepublish[] values = getbyOC(owner,contentid,onewsid);
		for(int i=0;values!=null&&i<values.length;i++){
			result = result+ values[i].getWbpcontentid();
			if(i<values.length-1){
				result = result+ ",";
			}
		}
		return result;
	}
	
	/**
	 * Inserts a new link row with wborder fixed at 0. Returns false if the save throws.
	 */
	public static boolean save(int onewid,int pnewid,int oowner,int powner,int ocontentid,int pcontentid){
		boolean b = true;
		Wbnewssitepublish value = new Wbnewssitepublish();
		value.setWbonewid(onewid);
		value.setWbpnewid(pnewid);
		value.setOowner(oowner);
		value.setPowner(powner);
		value.setWbocontentid(ocontentid);
		value.setWbpcontentid(pcontentid);
		value.setWborder(0);
		try {
			getAdapter().save(value);
		} catch (Exception e) {
			b = false;
		}
		return b;
	}
	
	/**
	 * Returns the first column of the first row, or "" when the result is empty or the query
	 * fails. It is public so callers can run their own scalar queries.
	 */
	public static String getOneValue(String sql)
	{
		String ret_value = "";
		try
		{
			Vector rs=BasePeer.executeQuery(sql, DB_NAME);
			if(rs==null||rs.size()<=0)
			{
				ret_value = "";
			}
			else
			{
				ret_value = BasePeer.getValue(rs,0,0).asString("");
			}
		}
		catch(Exception ex)
		{
			ret_value = "";
		}
		return ret_value;
	}
	
	/**
	 * Returns "" when no content row matches, so callers cannot tell a missing row from a failed
	 * query.
	 */
	public static String getTreeidByContentid(int contentid){
		String sql = "select wbtreeid from wbtreecontent where wbtreecontentid=" + contentid;
		return getOneValue(sql);
	}
	
	public static String getNameByContentid(int contentid){
		String sql = "select wbcontentname from wbtreecontent where wbtreecontentid=" + contentid;
		return getOneValue(sql);
	}
	
	/**
	 * Returns [id, name] pairs for every firm with an id above 0, oldest registration first,
	 * leaving out the given owner when one is passed. If the query fails, the trace is printed and
	 * the Vector is returned as it stands.
	 */
	public static Vector getSites(String owner){
		Vector v = new Vector();
		String sql="select wbfirmid,wbname from wbfirm where wbfirmid>0 ";
		if(owner!=null&&!owner.equals("")){
			// owner goes into the SQL unquoted, so only numeric ids are allowed
			if(!owner.trim().matches("-?\\d+")){
				return v;
			}
			sql = sql+" and wbfirmid<>"+owner;
		}
		sql = sql+" order by wbregisterdate asc";
		try {
			Vector rs=BasePeer.executeQuery(sql, DB_NAME);
			for(int i=0;rs!=null&&i<rs.size();i++){
				String[] strs = new String[2];
				strs[0] = BasePeer.getValue(rs,i,0).asString("");
				strs[1] = BasePeer.getValue(rs,i,1).asString("");
				v.add(strs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
