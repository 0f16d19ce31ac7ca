/*
 * Finds released products flagged with a given reveal type, optionally limited to the leaf nodes
 * under a tree node, and manages the wbproductreveal rows that flag them. getTreeid maps a view id
 * to a tree node. getProductReveal expands that node through collectLeafTreeIds into an id list
 * for an IN clause. A tree id of "0", which getTreeid returns when no row matches or a query
 * fails, turns the tree filter off.
 */
package calrilin.vsb.product.dao;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.product.value.Wbproduct;
import calrilin.vsb.product.value.Wbproductreveal;
import calrilin.vsb.util.List;

public class ProductRevealDao {

	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}
	/**
	 * 收集指定节点下面所有的叶子节点
	 * @param dbname
	 * @param owner
	 * @param currtreeid 当前树节点
	 * @param sb 将下面的所有叶子节点的拼装在一起
	 * @throws DataSetException
	 * @throws Exception
	 */
	private static void collectLeafTreeIds(String dbname,String owner,String currtreeid,StringBuffer sb)throws DataSetException,Exception
	{
		List list = new List();
		// Walks wbtree depth first through parent id wbtreefid, and a node with no children for
		// this owner is appended with a trailing comma. If node 5 has children 7 and 8 and only 7
		// has a child 9, the buffer ends as "9,8,".
		String sql="select wbtreeid from wbtree where wbtreefid="+Integer.parseInt(currtreeid)+
		" and owner="+Integer.parseInt(owner);
		list.executeQuery(sql,dbname,-1);
		if(list.Nums==0)
		{
			sb.append(currtreeid);
			sb.append(",");
		}
		else
		{
			for(int j=0;j<list.Nums;j++)
			  collectLeafTreeIds(dbname,owner,list.getValue(j,0),sb);
			
		}
	}
	/**
	 * 根据类型wbtype,树节点查询推荐产品列表
	 * @param dbName
	 * @param owner
	 * @param wbTreeid
	 * @param wbtype
	 * @return
	 * @throws DataSetException
	 * @throws Exception
	 */
	public static Wbproduct[] getProductReveal(String dbName,String owner,String wbTreeid,String wbtype) throws DataSetException,Exception
	{
		String strsql = "select wbproduct.wbproductid,wbproduct.wbtreeid,wbproduct.wbname,wbproduct.wbintro,wbproduct.wbprice,wbproduct.wbdesc,wbproduct.wbisrelease,wbproduct.wbamcommend"
		+",wbproduct.wbimage,wbproduct.wbdownload,wbproduct.wbmedia,wbproduct.wbbrowsenums,wbproduct.wbcreatetime"
		+",wbproduct.wbedittime,wbproduct.wbinfo1,wbproduct.wbinfo2,wbproduct.wbinfo3,wbproduct.wbinfo4,wbproduct.wbinfo5,wbproduct.owner "
		+"from wbproduct,wbproductreveal where wbproduct.wbproductid=wbproductreveal.wbproductid  and wbproduct.owner="+Integer.parseInt(owner)+" and wbproduct.wbisrelease=1 and wbproductreveal.wbtype="+Integer.parseInt(wbtype);
		// Null, empty, "-1" and "0" leave the products unrestricted by tree node.
		if(wbTreeid!=null && !wbTreeid.equals("") && !wbTreeid.equals("-1") && !wbTreeid.equals("0"))
		{
			//获取wbtree
			StringBuffer sb = new StringBuffer();
			collectLeafTreeIds(dbName,owner,wbTreeid,sb);
			String condition="";
			if(!sb.toString().equals(""))
			{
				String []treeids= StringUtil.stringToArray(sb.toString(),',');
				// Each collected id is parsed back to int before being joined with commas, so only
				// numbers reach the IN clause.
				for(int i=0;i<treeids.length;i++)
				{
					condition = condition + Integer.parseInt(treeids[i]);
					if(i<treeids.length-1) 
						condition = condition + ",";
				}
			}
			if(!condition.equals(""))
				strsql=strsql+" and wbproduct.wbtreeid in("+condition+")";
		}
		strsql = strsql +" order by wbproduct.wbamcommend";
		
		java.util.List list = getAdapter(dbName).find(Wbproduct.class, strsql,null);		
		// No matching rows give null rather than an empty array.
		if (list != null && list.size() > 0) {
			Wbproduct[] prolist = new Wbproduct[list.size()];
			for (int i = 0; i < list.size(); i++) {
				prolist[i] = (Wbproduct)list.get(i);		
			}
			return prolist;
		}		
	
		return null;
	}
	/**
	 * 根据页面中的类型，获取相对应的treeid，作为查询条件
	 * @param viewid
	 * @param dbname
	 * @param owner
	 * @return
	 */
	public static String getTreeid(String viewid,String dbname,String owner)
	{
		String result="0";
		try
		{
			// owner and viewid are parsed to int, and any failure is logged and gives "0", as does
			// a missing row or a null column value.
			String sql = "select wbtreeid from wbviewnav where owner="+Integer.parseInt(owner)+" and wbviewid="+Integer.parseInt(viewid);
			Vector v = BasePeer.executeQuery(sql,dbname);
			if(v != null && v.size() > 0)
			{
				Record r=(Record)v.elementAt(0);
				result = r.getValue(1).asString("0");
			}
		}
		catch(Exception ex)
		{
			Log.error("",ex);
			return "0";
		}
		return result;
	}
	/**
	 * 保存推荐产品
	 * @param w
	 * @param dbName
	 */
	public static void save(Wbproductreveal w,
			String dbName) {
		getAdapter(dbName).save(w);
	}
	/**
	 * 数据是否存在
	 * @param w
	 * @param dbName
	 */
	public static boolean isExist(Wbproductreveal w,String dbName) {
		return getAdapter(dbName).exists(w);
	}
	/**
	 * 数据是否存在 存在指定级别的数据
	 * @param pid
	 * @param level
	 * @param dbName
	 */
	public static boolean isExistReveal(String pid,int level,String dbName) {
		boolean ok =false;
		try {
			String sql = " select * from wbproductreveal where wbproductid="+Integer.parseInt(pid)+" and wbtype="+level;
			Vector v = BasePeer.executeQuery(sql,dbName);
			// Any exception here, including a null result, is printed and leaves the answer false.
			if (v.size() > 0) {
				ok = true;
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ok;
	}
	/**
	 * 删除级别
	 * @param pid
	 * @param level
	 * @param dbName
	 */
	public static boolean delReveal(String pid, int level, String dbName) {
		boolean ok =false;
		try {
			String sql = " delete  from wbproductreveal where wbproductid="+Integer.parseInt(pid)+" and wbtype="+level;
			BasePeer.executeStatement(sql,dbName);
			
		} catch (Exception ex) {

		}

		return ok;
	}

}
