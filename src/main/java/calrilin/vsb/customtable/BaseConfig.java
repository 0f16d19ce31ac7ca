/*
 * Holds one custom config record and turns its stored field strings into lists and lookups.
 * Entries are stored joined by '|', and the parts of each entry are joined by ';'. getAllowField
 * parses that string, and isShow and getShowName search the first and second parts of each entry.
 * Both setAllowField overloads write the string and save the record at once to the database named
 * by dbName.
 */
package calrilin.vsb.customtable;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.vsb.customtable.dao.WbcustomconfigDao;
import calrilin.vsb.customtable.value.Wbcustomconfig;

public abstract class BaseConfig implements Config{
	public String tableName = "";
	public String owner = "";
	public String dbName = "";
	public Wbcustomconfig wb = new Wbcustomconfig();
	public int viewid = -1;

	public boolean saveConfig() {
		return WbcustomconfigDao.save(wb, dbName);
	}

	/**
	 * 返回所有的字段，没有过滤功能
	 */
	public List getAllField() {
		String allfield = wb.getWballfield();
		String[] array = StringUtil.stringToArray(allfield, '|');
		List list = new ArrayList();
		//如果没有设置过，则返回空列表
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length; i++) {
			String[] temp = StringUtil.stringToArray(array[i], ';');
			list.add(temp);
		}
		return list;
	}
	
	/**
	 * Each row must have at least three entries. Example: {{"a","A","x"},{"b","B","y"}} builds
	 * "|a;A;x|b;B;y", and cutting the first character gives "a;A;x|b;B;y". An empty array stores
	 * "".
	 */
	public void setAllowField(String[][] fields) {
	  String field = "";
		for (int i = 0; i < fields.length; i++) {
			String[] temp = fields[i];
			field = field + "|" + temp[0] + ";" 
				+ temp[1] + ";" + temp[2];
		}
		if (field.length() > 1) {
			field = field.substring(1, field.length());
		}
		wb.setWballowfield(field);
		WbcustomconfigDao.save(wb, dbName);
	}

	public void setAllowField(String fields) {
		wb.setWballowfield(fields);
		WbcustomconfigDao.save(wb, dbName);
	}

	public List getAllowField() {
		String allfield = wb.getWballowfield();
		String[] array = StringUtil.stringToArray(allfield, '|');
		List list = new ArrayList();
		//如果没有设置过，则返回空列表
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length; i++) {
			String[] temp = StringUtil.stringToArray(array[i], ';');
			list.add(temp);
		}
		return list;
	}

	/**
	 * 判断是否显示
	 */
	public boolean isShow(String str) {
		// Names are trimmed before an exact, case-sensitive comparison, so padding stored around a
		// name does not block a match.
		String[] all = toStringArray(this.getAllowField());
		for (int i = 0; i < all.length; i++) {
			if (all[i].equals(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示的名称
	 * 
	 * @param str
	 * @return
	 */
	public String getShowName(String str) {
		// Returns the trimmed second part of the first entry whose trimmed first part equals str,
		// or "" when no entry matches.
		String[][] temp = toPairArray(this.getAllowField());
		for (int i = 0; i < temp.length; i++) {
			if (temp[i][0].equals(str)) {
				return temp[i][1];
			}
		}
		return "";
	}

	/**
	 * 返回所有字段名称列表
	 */
	private String[] toStringArray(List list) {
		return getColumn(list, 0);
	}

	/**
	 * 返回第几列的所有数据
	 */
	private String[] getColumn(List list, int order) {
		if (list == null) {
			return null;
		}
		String[] res = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String[] temp = (String[]) list.get(i);
			res[i] = temp[order].trim();
		}
		return res;
	}

	/**
	 * 返回由字段名称和显示名称组成的二维数组
	 */
	private String[][] toPairArray(List list) {
		if (list == null) {
			return null;
		}
		// Each entry must have at least two parts; a shorter entry throws
		// ArrayIndexOutOfBoundsException.
		String[][] res = new String[list.size()][2];
		for (int i = 0; i < list.size(); i++) {
			String[] temp = (String[]) list.get(i);
			res[i][0] = temp[0].trim();
			res[i][1] = temp[1].trim();
		}
		return res;
	}

	public static void main(String[] args) {
		try {
			ConfigService.getInstance().init("D:\\VSB2008\\web\\webberconf");
			AppConfig a = new AppConfig("wbproduct", "488168723");
			a.getAllowField();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
