/*
 * Wraps read-only queries over the media tables wbmediafile, wbmediaspecial, wbtree and
 * wbmediacommend for one database name and, optionally, one owner. Caller ids pass through idValue
 * and text through textValue before being joined into SQL. Category queries first collect the leaf
 * video category ids under a start node by recursion into the leafIds buffer, then join them into
 * an IN list. getType walks parent links upward into the typeName buffer. Both buffers are
 * instance state that the top-level call clears before use.
 */
package calrilin.wbst.com.media.video;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;
import calrilin.vsb.util.MultiList;

public class VideoAdapter {

	String dbName = "";

	String owner = "";

	/**
	 * Leaf tree ids, each followed by a comma, appended by collectLeafIds; buildIdCondition clears
	 * it before each walk.
	 */
	private StringBuffer leafIds = new StringBuffer();

	public String[] columns = null;

	public String[] columnsname = null;

	/**
	 * Node names, each followed by a comma, from a category up to its root; getType clears it
	 * first, while direct getTreeName calls append to whatever it already holds.
	 */
	StringBuffer typeName = new StringBuffer();

	int i = 0;

	public VideoAdapter(String dbName) {
		this.dbName = dbName;
	}

	public VideoAdapter(String dbName, String owner) {
		this.dbName = dbName;
		this.owner = owner;
	}

	/**
	 * 取得下一张或上一张图片id
	 * 
	 * @param wbmediaspecialid
	 *            图片专辑id
	 * @param imagefileid
	 *            图片id
	 * @param option
	 *            操作符
	 */
	public String getfile(String wbmediaspecialid, String imagefileid,
			String option) {
		// Only the six listed comparison operators are accepted, because option is placed into the
		// SQL as is; anything else returns null without querying.
		if (!isComparison(option)) {
			return null;
		}
		// For < and <= the ids sort descending so the first row is the nearest smaller id; the
		// other operators sort ascending. Example: files 3, 5 and 8 with current id 5 give 3 for <
		// and 8 for >.
		String sql = "select wbmediafileid from wbmediafile where wbmediaspecialid="
				+ idValue(wbmediaspecialid)
				+ " and wbmediafileid"
				+ option
				+ idValue(imagefileid)
				+ " order by wbmediafileid"
				+ ("<".equals(option) || "<=".equals(option) ? " desc" : "");
		try {
			Vector v = BasePeer.executeQuery(sql, dbName);
			// Null is returned both when no neighbouring file exists, as at either end of an
			// album, and when the query fails.
			if (v.size() > 0) {
				Record record = (Record) v.elementAt(0);
				return record.getValue("wbmediafileid").asString();
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 取得下一张图片id
	 * 
	 * @param wbmediaspecialid
	 *            图片专辑id
	 * @param imagefileid
	 *            图片id
	 */
	private static boolean isComparison(String option) {
		// Matching is exact, so an operator with surrounding spaces such as " > " is rejected.
		return ">".equals(option) || "<".equals(option)
				|| ">=".equals(option) || "<=".equals(option)
				|| "=".equals(option) || "<>".equals(option);
	}

	private static String idValue(String id) {
		try {
			// Trims, parses as a long and prints it back, so " 042 " becomes "42"; null or
			// non-numeric input gives "-1".
			return String.valueOf(Long.parseLong(id.trim()));
		} catch (Exception ex) {
			return "-1";
		}
	}

	private static String textValue(String text) {
		// Doubles backslashes and single quotes for use inside a quoted SQL literal, so O'Neil
		// becomes O''Neil; null becomes the empty string.
		return text == null ? "" : text.replace("\\", "\\\\").replace("'", "''");
	}

	public String getNext(String wbmediaspecialid, String imagefileid) {
		return getfile(wbmediaspecialid, imagefileid, ">");
	}

	/**
	 * 取得上一张图片id
	 * 
	 * @param wbmediaspecialid
	 *            图片专辑id
	 * @param imagefileid
	 *            图片id
	 */
	public String getFront(String wbmediaspecialid, String imagefileid) {
		return getfile(wbmediaspecialid, imagefileid, "<");
	}

	/**
	 * 取出图片的信息
	 * 
	 * @param wbfileid
	 *            图片id
	 */
	public MultiList getImage(String wbfileid) {
		try {
			String sql = "select wbmediaspecialid,wbname,wboriginalimageurl from wbmediafile where wbmediafileid="
					+ idValue(wbfileid);
			MultiList ml = new MultiList();
			ml.executeQuery(sql, dbName, 1);
			return ml;
		} catch (Exception ex) {
			// Any failure yields an empty MultiList instead of an exception.
			return new MultiList();
		}
	}
	
	/**
	 * 递归获取treeid
	 */
	private void collectLeafIds(String currtreeid) throws DataSetException,
			Exception {
		// The id is normalized once so the query and the recorded leaf use the same numeric form.
		currtreeid = idValue(currtreeid);
		List list = new List();
		String sql = "select wbtreeid,wbname from wbtree where wbtreefid="
				+ currtreeid + " and wbapptype='video' and owner=" + owner;
		list.executeQuery(sql, dbName, -1);
		// A node with no video child rows for this owner is a leaf and is recorded; otherwise its
		// children are visited depth-first. Example: node 1 with children 2 and 3, where 2 has
		// child 4, records "4,3,".
		if (list.Nums == 0) {
			leafIds.append(currtreeid);
			leafIds.append(",");
		} else {
			for (int j = 0; j < list.Nums; j++) {
				collectLeafIds(list.getValue(j, 0));
			}
		}
	}

	/**
	 * 生成树id字符串
	 */
	private String buildIdCondition(String currtreeid) throws DataSetException,
			Exception {
		String condition = "";
		// Clearing is required because collectLeafIds only appends.
		leafIds.setLength(0);
		collectLeafIds(currtreeid);
		// The split ids are joined again with commas between them and none after the last, ready
		// for an IN list.
		String treeids[] = StringUtil.stringToArray(leafIds.toString(), ',');
		for (int i = 0; i < treeids.length; i++) {
			condition += treeids[i];
			if (i < treeids.length - 1) {
				condition += ",";
			}
		}
		return condition;
	}

	/**
	 * 按照首字母取得分类列表
	 * 
	 * @param currtreeid
	 *            起始树id
	 * @param first
	 *            首字母
	 */
	public BaseList getTree(String currtreeid, String first)
			throws DataSetException, Exception {
		// The IN list holds only leaves under currtreeid, so inner categories never appear; rows
		// are also limited to the given first letter.
		String condition = buildIdCondition(currtreeid);
		List list = new List();
		String sql = "select wbtreeid , wbname "
				+ " from wbtree where wbtreeid in(" + condition + ")"
				+ " and owner=" + owner + " and wbspellfirst='" + textValue(first) + "'"
				+ " order by wbspellfirst";
		BaseList bl = new BaseList();
		bl.executeQuery(sql, dbName, -1);
		return bl;
	}

	/**
	 * 取得数据库中具有哪些首字母
	 */
	public BaseList getFirst(String currtreeid) throws DataSetException,
			Exception {
		// Returns the distinct first letters found among the leaf categories, sorted, for building
		// a letter index.
		String condition = buildIdCondition(currtreeid);
		String sql = "select distinct wbspellfirst from wbtree where wbtreeid in("
				+ condition + ")" + " and owner=" + owner + " order by wbspellfirst";
		BaseList bl = new BaseList();
		bl.executeQuery(sql, dbName, -1);
		return bl;
	}

	/**
	 * 根据树id查找专辑
	 * 
	 * @param wbtreeid
	 *            树id
	 */
	public BaseList getSpecial(String wbtreeid) {
		String sql = "select * from wbmediaspecial where wbtreeid=" + idValue(wbtreeid)
				+ " and owner=" + owner;
		BaseList BL = new BaseList();
		BL.executeQuery(sql, dbName, -1);
		return BL;
	}

	/**
	 * 取得推荐度别
	 */
	public int getWheight(String sid, String type)
			throws DataSetException, NumberFormatException {
		String types = type;
		// Any type other than "special" selects file recommendations.
		if (type.equals("special")) {
			types = "wbmediaspecialid";
		} else {
			types = "wbmediafileid";
		}

		String sql = "select count(wbweight),sum(wbweight) from wbmediacommend where "
				+ types + "=" + idValue(sid);
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, 1);
		// Averages recommendation weights with integer division, so count 4 and sum 15 give 3. No
		// row, an empty count or a count of "0" returns the default 3 and never reaches the
		// division.
		if (list.Nums >= 1 && !list.getValue(0, 0).equals("")
				&& !list.getValue(0, 0).equals("0")) {
			int result = 0;
			int sumvalue = Integer.parseInt(list.getValue(0, 1));
			int countvalue = Integer.parseInt(list.getValue(0, 0));
			result = sumvalue / countvalue;
			return result;
		} else {

			return 3;
		}
	}

	/**
	 * 
	 * 根据id取出专辑详情资料
	 * 
	 * @param specialid
	 *            专辑ID
	 */
	public BaseList getSpecialDetail(String specialid) {
		String sql = "select * from wbmediaspecial where wbmediaspecialid="
				+ idValue(specialid);
		BaseList BL = new BaseList();
		BL.executeQuery(sql, dbName, 1);
		return BL;
	}

	/**
	 * 
	 * 递归取得树节点及其上级节点的名称
	 * 
	 * @param wbtreeid
	 *            树id
	 */
	public StringBuffer getTreeName(String wbtreeid) throws DataSetException {
		List list = new List();
		String sql = "select wbtreefid,wbname from wbtree where wbtreeid="
				+ idValue(wbtreeid) + " and wbapptype='video' and owner=" + owner;
		list.executeQuery(sql, dbName, -1);
		// An unknown id adds nothing; a parent id of "0" marks the root and ends the walk. Names
		// run from the node upward, such as "Clips,Video,".
		if (list.Nums > 0) {
			typeName.append(list.getValue(0, "wbname")+",");
			if (list.getValue(0, "wbtreefid").equals("0")) {
				return typeName;
			} else {
				// The recursive result is not needed because each level appends to the same
				// typeName buffer.
				getTreeName(list.getValue(0, "wbtreefid"));
			}
		}
		return typeName;
	}

	public String getType(String specialid) throws DataSetException {
		String treeid = "";
		BaseList bl = new BaseList();
		bl = getSpecialDetail(specialid);
		treeid = bl.getValue(0, "wbtreeid");
		// Clears names left by earlier calls before walking up from the album's category.
		typeName.setLength(0);
		getTreeName(treeid);
		return typeName.toString();
	}

	/**
	 * 通过专辑id来获得专辑下的图片
	 * 
	 * @param specialid
	 *            专辑id
	 * @return 图片列表
	 */
	public BaseList getImageBySpecialId(String specialid) {
		String sql = "select wbmediafileid,wbimageurl from wbmediafile where wbmediaspecialid="
				+ idValue(specialid);
		BaseList list = new BaseList();
		list.executeQuery(sql, dbName, -1);
		return list;
	}
}
