/*
 * Reads and writes extension model definitions in the wbextendfield table. Most methods use an
 * adapter or BasePeer bound to the database named vsb; getExtendName instead reads wbtree in the
 * database passed in. A lookup by id returns an empty bean when nothing is found, while getByName
 * returns null. Bulk deletion rebuilds the id list from parsed integers before running one delete
 * statement.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbextendfield;

/**
 * 处理扩展模型字段
 * 
 */
public class WbextendfieldDAO {
	private static Adapter adapter() {
		return AdapterFactory.createAdapter("vsb");
	}

	/**
	 * 获得扩展模型Bean，如果找到就返回，找不到就返回实例化的Bean
	 * 
	 * @param wbextendfieldid
	 * @return Wbextendfield
	 */
	public static Wbextendfield getById(int wbextendfieldid) {
		Wbextendfield w = (Wbextendfield) adapter().getById(
				Wbextendfield.class, wbextendfieldid);
		// A missing id yields a new, empty Wbextendfield instead of null, so a null check cannot
		// detect a miss.
		if (w == null) {
			return new Wbextendfield();
		}
		return w;
	}

	/**
	 * 根据扩展模板名称找记录
	 * 
	 * @param extendName
	 * @return Wbextendfield
	 */
	public static Wbextendfield getByName(String extendName) {
		// Single quotes are removed from the name rather than doubled; for example, a'b searches
		// for ab.
		String sql = "select * from wbextendfield where wbextendName='"
				+ StringUtil.replace(extendName, "'", "") + "'";
		List list = adapter().find(Wbextendfield.class, sql, null);
		// Only the first row is returned when several share the name; null is returned when none
		// match or the adapter returns null.
		if (list != null && list.size() >= 1) {
			return (Wbextendfield) list.get(0);
		} else
			return null;
	}

	/**
	 * 插入新数据库
	 * 
	 * @param w
	 * @return int
	 */
	public static int insert(Wbextendfield w) {
		return adapter().insert(w);
	}

	public static void update(Wbextendfield w) {
		adapter().update(w);
	}

	public static void delete(Wbextendfield w) {
		adapter().deleteById(w);
	}

	public static void deleteById(int id) {
		// Only the key is set on this bean, which is what deleteById uses to locate the row.
		Wbextendfield w = new Wbextendfield();
		w.setWbextendfieldid(id);
		adapter().deleteById(w);
	}

	/**
	 * 按当前索引记录删除字段表记录
	 * 
	 * @param ids
	 */
	public static void deleteByIds(String ids) {
		// Any failure, including a non-numeric id, is printed and swallowed, so the caller gets no
		// signal that nothing was deleted.
		try {
			String sql = "delete from wbextendfield where wbextendfieldid in ("
					+ toIdList(ids) + ")";
			BasePeer.executeStatement(sql, "vsb");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each comma-separated piece is trimmed and parsed as an int, so " 3, 7" becomes "3,7"; an
	 * empty piece, as in "" or "1,,2", throws NumberFormatException.
	 */
	private static String toIdList(String ids) {
		String[] parts = ids.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(Integer.parseInt(parts[i].trim()));
		}
		return sb.toString();
	}

	/**
	 * 查找所有
	 * 
	 * @return List
	 */
	public static List getAllList() {
		String sql = "select * from wbextendfield ";
		List list = adapter().find(Wbextendfield.class, sql, null);
		return list;
	}

	/**
	 * 根据大栏目ID获得扩展模板名称
	 * 
	 * @param treeid
	 * @param dbName
	 * @return String
	 */
	public static String getExtendName(String treeid, String dbName) {
		// Parsing and re-formatting the id puts only an integer into the SQL; a non-numeric treeid
		// throws NumberFormatException to the caller.
		treeid = Integer.parseInt(treeid) + "";
		String sql = "select wbextendname from wbtree where wbtreeid=" + treeid;
		calrilin.core.db.query.Value v = calrilin.core.db.BasePeer.getOneValue(sql,
				dbName);
		// An empty string is returned when no wbtree row matches the id.
		if (v == null)
			return "";
		else
			return v.asString();
	}

	/**
	 * Builds a sample extension definition as XML, with a CDATA block that lists fields in
	 * bracketed name(value) groups. It then runs DebugInit.init() and inserts the definition with
	 * owner 0.
	 */
	public static void main(String args[]) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>");
		sb.append("<extend appname=\"music\" dispname=\"音乐\" apptype=\"1\">");
		sb.append("<fields><![CDATA[");
		sb.append("[name(name),dispname(姓名),htmltype(text),length(30),ischecked(yes)]");
		sb.append("[name(sex),dispname(性别),htmltype(select),selectvalue(男;男|女;女)]");
		sb.append("[name(company),dispname(单位名称),htmltype(date),length(100)]");
		sb.append("[name(address),dispname(单位地址),htmltype(text),length(200)]");
		sb.append("[name(postcode),dispname(邮编),htmltype(text),length(10),validtype(int)]");
		sb.append("[name(telephone),dispname(电话号码),htmltype(text),length(50)]");
		sb.append("[name(mobile),dispname(移动电话),htmltype(text),length(50)]");
		sb.append("[name(fax),dispname(传真),htmltype(text),length(50)]");
		sb.append("[name(email),dispname(电子邮件),htmltype(text),length(100),validtype(email)]");
		sb.append("[name(remark),dispname(备注),htmltype(textarea),length(12000)]]]>");
		sb.append("</fields>");
		sb.append("</extend>");
		calrilin.vsb.DebugInit.init();
		Wbextendfield w = new Wbextendfield();
		w.setOwner(0);
		w.setWbshowname("测试模板");
		w.setWbextendname("test");
		w.setWbxmlcontent(sb.toString());
		insert(w);
	}
}
