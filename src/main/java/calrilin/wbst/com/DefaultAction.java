/*
 * Supplies an action with data when it is placed in a layout template. initDefaultAction looks up
 * the view's action class and layout, then the action's output-parameter string and default data
 * file, and keeps both in fields. defineOutPara registers each output-parameter name, and doAction
 * parses the data file with the inner ActionDataParser, whose callbacks add cells to the outer
 * action and count tables. Both public entry points call initDefaultAction first and do nothing
 * further if it fails.
 */
package calrilin.wbst.com;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * 作用与界面样式模板中，直接加载action的数据
 */
public class DefaultAction extends BaseAction{
	protected Document document = null;//xml文档
	/**
	 * Raw output-parameter string from wbaction.wboutpara; stays null until initDefaultAction
	 * reads the wbaction row.
	 */
	private String outPara=null;
	private String dataFile=null;
	boolean hasInit=false;

	/**
	 * 读取输出参数和默认数据文件路径
	 */
	private boolean initDefaultAction() {
		// Uses the cached values only when both are set, so a view with no local data file runs
		// both queries again on every call.
		if (outPara != null && dataFile != null)
			return true;
		String actionclass = "";
		String layouturl = "";
		try {
			//根据viewid查询
			StringBuffer sql =
				new StringBuffer(
					"select wbelementid, wbactionclass, wblayouturl from wbview where wbviewid=");
			sql.append(viewid);
			Vector viewRows = BasePeer.executeQuery(sql.toString(), getDbName());
			if (viewRows.size() <= 0)
				throw new Exception(
					"Can't read elementid and actionclass from:" + getDbName() + ":viewid-" + viewid);
			Record rcrd = (Record) viewRows.elementAt(0);
			//获取actionclass
			actionclass = rcrd.getValue(2).asString();
			//获取layouturl,若为广告滚动新闻版,则直接取得文件defalutadvertisementroll.xml
			layouturl = rcrd.getValue(3).asString();
			// The two scrolling-advertisement layouts always use one fixed XML file and return
			// before wbaction is read, which leaves outPara unset.
			if (layouturl
				.equals(
					"/system/_component/columnadvertise/advertisementroll.jsp")
				|| layouturl.equals("/system/_component/columnadvertise/roll.jsp")			)
				{
				dataFile = CalrilinFileSystem.getCalrilinRealPath(request,"/system/_component/columnadvertise/defalutadvertisementroll.xml");
				return true;
			}
			// Always queries the "vsb" database, whatever getDbName() returns.
			Vector rs =BasePeer.executeQuery("select wbdefaultdataurl, wboutpara from wbaction where wbactionclass='" +actionclass +"'","vsb");
			if (rs.size() <= 0)
				return false;
			Record actionRecord = (Record) rs.elementAt(0);
			String dataurl=actionRecord.getValue(1).asString("");
			outPara = actionRecord.getValue(2).asString("");
			if (!dataurl.equals("")&&!dataurl.startsWith("http://")) {
				dataFile =CalrilinFileSystem.getCalrilinRealPath(request, dataurl);
			}
			return true;
		} catch (Exception e) {
			Log.error("DefaultAction-initDefaultAction:" + e.toString());
			// Failures are logged and reported as false, so the callers return quietly without
			// throwing.
			return false;
		}
	}

	public void defineOutPara() throws Exception{
		if (!initDefaultAction())
			return;
		// Only the keys are used; each one becomes an output parameter, and empty keys are
		// skipped.
		Hashtable h = StringUtil.stringToHashtable(outPara, ";", ",");
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key == null || key.equals(""))
				continue;
			addOutPara(key);
		}
	}
	
	public void doAction() throws Exception {
		if (!initDefaultAction())
			return;
		if (dataFile==null||dataFile.equals(""))
			return;
		InputStream io = null;
		try {
			ActionDataParser parser = new ActionDataParser();
			parser.setRows(0);
			io = new FileInputStream(dataFile);
			parser.setDocument(io);
			parser.parse();
			// Only lowers the row count: with 3 tables parsed and a row count of 10 the count
			// becomes 3, but 12 tables leave it at 10.
			if (parser.getRows()<getRowCount())
				setRowCount(parser.getRows());
		} catch (Exception e) {
			Log.error("DefaultAction-doAction:"+ dataFile +"-" + e.toString());
			// Rethrown after logging, and the finally block still closes the stream.
			throw e;
		} finally {
			if (io != null)
				io.close();
		}
	}
   /**
    * 用户示例如何解析xml数据文件数据
    */
   public class ActionDataParser extends XMLParser {
		int rows=0;
		public void setRows(int rows) {
			this.rows = rows;
		}
		public int getRows() {
			return rows;
		}
		public boolean tableParser() {
			// Counts one row per table callback; doAction resets the count to 0 before parsing.
			rows++;
			return true;
		}
		public boolean colParser() {
			String name = (String) attributes.get("name");
			String value = getNodeTextValue(currentNode);
			// Column values go through forceAddCell; all other nodes use addCell.
			DefaultAction.this.forceAddCell(name, value);
			return true;
		}
		public boolean dataParser() {
			return true;
		}
		public boolean otherParser() {
			String name = (String) attributes.get("name");
			String value = getNodeTextValue(currentNode);
			DefaultAction.this.addCell(name, value);
			return true;
		}
	}

	public static void main(String[] args) throws Exception{
		DefaultAction mapper = new DefaultAction();
		mapper.defineOutPara();
		mapper.doAction();
	}

}
