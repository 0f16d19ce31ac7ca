/*
 * Reads and writes product rows: saving, listing by tree node, loading by id, deleting, counting
 * downloads and views, prefix search by name, and splitting stored image and download strings into
 * path arrays. Listing queries are built as SQL text with numeric inputs parsed to int and the
 * order clause screened by a pattern, while deletes and counters use bound parameters. Single-row
 * loads and writes return null or false on any exception; getListByTreeid and getListByProductName
 * let parse errors propagate.
 */
package calrilin.vsb.product.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.product.value.Wbproduct;

public class ProductDao {
	/**
	 * 建立一个新的Adapter对象
	 * 
	 * @param dbName
	 * @return Adapter
	 */
	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	public static boolean save(Wbproduct value,
			String dbName) {
		try {
			getAdapter(dbName).save(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static List getListByTreeid(String dbName,
			String wbtreeid) {
		return getListByTreeid(dbName, wbtreeid, null);
	}

	public static List getListByTreeid(String dbName,
			String wbtreeid, String order) {
		return getListByTreeid(dbName, wbtreeid, order, null);
	}

	public static List getListByTreeid(String dbName,
			String wbtreeid, String order, String productId) {
		// Order text with anything besides letters, digits, underscores, whitespace, dots and
		// commas falls back to wbproductid; "wbname desc" passes, while "wbname;x" or text with
		// quotes is replaced.
		if (order == null || order.equals("") || !order.matches("[\\w\\s.,]+")) {
			order = " wbproductid ";
		}
		// "1=1" lets every optional condition be appended with a leading "and", whichever ones are
		// present.
		String sql = "select * from wbproduct where 1=1";
		if (wbtreeid!=null && !wbtreeid.equals("")) {
			sql += " and wbtreeid=" + Integer.parseInt(wbtreeid);
		}
		if (productId!=null && !productId.equals("")) {
			sql += " and wbproductid <>" + Integer.parseInt(productId);
		}
		// the ordering must follow every condition
		if (wbtreeid!=null && !wbtreeid.equals("")) {
			// The order clause is added only when a tree id is given, so without one the database
			// returns rows in no defined order.
			sql += " order by " + order;
		}

		return getAdapter(dbName).find(Wbproduct.class, sql,
				null);
	}

	public static Wbproduct getValue(String dbName,
			String wbtreeid) {
		// With the default order this gives the product with the lowest wbproductid in the tree,
		// or null when the tree has none.
		List list = getListByTreeid(dbName, wbtreeid);
		if (list != null && list.size() > 0) {

			Wbproduct value = (Wbproduct) list.get(0);
			return value;
		}
		return null;
	}

	public static String getFixPath(String path, String ownerName) {
		// Null or empty paths give "", otherwise the ownername placeholder is filled with
		// ownerName.
		if (path != null && !path.equals("")) {
			path = StringTemplate.merge(path, new String[] { "ownername" },
					new String[] { ownerName });
			return path;
		}
		return "";
	}

	public static String[] getProductImage(String dbName,
			String wbproductid, String ownerName) {
		Wbproduct value = getProductByProductid(dbName,
				wbproductid);
		if (value != null && value.getWbimage() != null
				&& value.getWbimage().length() > 0) {
			String image = "";
			// The first character of the stored value is dropped before the rest is split on '|';
			// a stored value of length 1 leaves image empty, so the result is null as for a
			// missing value.
			if (value.getWbimage().length() > 1) {
				image = value.getWbimage().substring(1,
						value.getWbimage().length());
				image = getFixPath(image, ownerName);
			}
			String[] result = null;
			if (!image.equals("")) {
				result = StringUtil.stringToArray(image, '|');
			}
			return result;
		}
		return null;
	}
	/**
	 * 根据wbproductid,得到文件地址链接
	 * 
	 * @param dbName
	 * @param wbproductid
	 * @param ownerName
	 * @return
	 */
	public static String[] getProductDownload(String dbName,
			String wbproductid, String ownerName) {
		Wbproduct value = getProductByProductid(dbName,
				wbproductid);
		if (value != null && value.getWbdownload() != null
				&& value.getWbdownload().length() > 0) {
			String download = "";
			// Same handling as getProductImage: the first character is dropped, the owner is
			// filled in and the rest is split on '|'.
			if (value.getWbdownload().length() > 1) {
				download = value.getWbdownload().substring(1,
						value.getWbdownload().length());
				download = getFixPath(download, ownerName);
			}
			String[] result = null;
			if (!download.equals("")) {
				result = StringUtil.stringToArray(download, '|');
			}
			return result;
		}
		return null;
	}

	public static String[] getProductVideo(String dbName,
			String wbproductid) {
		return null;
	}
	public static Wbproduct getProductByProductid(String dbName,
			String wbproductid) {

		// Null or empty ids and any lookup failure, including a non-numeric id, give null.
		if (wbproductid != null && !wbproductid.equals("")) {
			try {
				Wbproduct value = (Wbproduct) getAdapter(dbName)
						.getById(Wbproduct.class,
								Integer.parseInt(wbproductid));

				return value;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}



	public static boolean delProductByProductId(
			String dbName, String wbproductid) {
		try {
			String sql = "delete from wbproduct where wbproductid=?";

			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbproductid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean delProductByTreeId(String dbName,
			String wbtreeid) {
		try {
			String sql = "delete from wbproduct where wbtreeid=?";

			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbtreeid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 下载次数计数
	 * @param dbName
	 * @param wbproductid
	 * @return
	 */
	public static boolean updateDownloads(String dbName,String wbproductid) {
		try {
			// The increment is done inside the UPDATE, so the current count is never read first.
			String sql = "update wbproduct set wbdownloads=wbdownloads+1 where wbproductid=?";
			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbproductid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 产品浏览次数+1
	 * @param dbName
	 * @param wbproductid
	 * @return
	 */
	public static boolean updateBrowsenums(String dbName,String wbproductid) {
		try {
			String sql = "update wbproduct set wbbrowsenums=wbbrowsenums+1 where wbproductid=?";
			getAdapter(dbName).executeStatement(sql,
					new Object[] { new Integer(wbproductid) });
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 根据用户输入的产品名称，模糊查询产品列表
	 * 用于级联框查询输入文字后的匹配
	 * @param dbName
	 * @param owner
	 * @param productName
	 * @return
	 */
	public static List getListByProductName(String dbName,String owner,String productName) {
		// Doubling single quotes keeps the name inside the quoted LIKE literal; owner is parsed to
		// int and throws on non-numeric text. The trailing % makes it a prefix match, so "ab"
		// finds "ab" and "abc".
		productName = StringUtil.replace(productName,"'","''");
		String sql = "select * from wbproduct where owner="+Integer.parseInt(owner)+" and "
		+			 " wbname like '"+productName+"%'";

		return getAdapter(dbName).find(Wbproduct.class, sql,
				null);
	}
	/**
	 * 以SQL方式查询
	 * @param dbName
	 * @param owner
	 * @param productName
	 * @return
	 */
	public static List getPCByProductName(String dbName,String owner,String productName) {
		productName = StringUtil.replace(productName,"'","''");
		List list = new Vector();
		Vector v;
		try {
			// Only released products count; rows are grouped by name and browse count and sorted
			// by browse count.
			String sql = "select wbname,count(wbname),wbbrowsenums from wbproduct where wbisrelease=1 and owner="+Integer.parseInt(owner)+" and "
			+			 " wbname like '"+productName+"%' group by wbname,wbbrowsenums order by wbbrowsenums";
			v = BasePeer.executeQuery(sql, dbName);
			for (int i=0; v!=null && i<v.size(); i++) {
				String[] result = new String[2];
				Record r = (Record)v.get(i);
				// Indexes 1 and 2 pick wbname and count(wbname), the first two selected columns,
				// so each entry is a name and its count.
				result[0] = r.getValue(1).asString("");
				result[1] = r.getValue(2).asString("");
				list.add(result);
			}
		} catch (Exception ex) {
			
		}

		// A failure keeps whatever rows were added before it, possibly none, and never gives null.
		return list;
	}

}
