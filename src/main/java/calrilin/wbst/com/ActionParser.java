package calrilin.wbst.com;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

/**
 * Loads an Action by class name, reads its declared outputs and records in wbactionlayout which
 * layouts of an element accept them. It also reads the type and template XML files under confPath.
 */
public class ActionParser {
	Action action = null; // Action 实例
	String actionClass = ""; // Action's class
	private ElmttypeManager elmttypeManager;
	private ElmttypeManager templateManager;
	int maxTemplateid = 0;
	static boolean DEBUG = false;
	/**
	 * Resolved once per instance, so both XML files are read from the config root plus
	 * /vsb/template.
	 */
	String confPath = StringUtil
			.fixUrl(CalrilinResources.getString("config.file.root"))
			+ "/vsb/template";

	/**
	 * 获取规则单元分类
	 * 
	 * @param name
	 *            String 规则单元名称
	 * @return String 规则单元分类名称
	 */
	public String getelmtType(String name) {
		// A new manager is built on every call, so the type file is reread each time and the field
		// is replaced.
		elmttypeManager = new ElmttypeManager();

		Document doc = elmttypeManager.setTypeDocument();

		Node node = elmttypeManager.findNode(doc, "item", "name", name);

		if (node == null)
			return null;
		// 得到父结点
		Node fNode = node.getParentNode();
		// The category is the name attribute of the matched item's parent element.
		return elmttypeManager.getAttribute(fNode, "name");

	}

	/**
	 * 修改规则单元分类信息
	 * 
	 * @param fattrName
	 *            String 查找父节点的属性要求
	 * @param fattrValue
	 *            String 查找父节点的属性值
	 * @param attrs
	 *            String[][] 对父节点修改的属性
	 * @param title
	 *            String 对显示的单元名称修改
	 * @param href
	 *            String 对调用类名称的修改
	 * @param action
	 *            String 对服务的脚本处理类的修改
	 * @param icon
	 *            String 对显示的图片URL修改
	 * @param note
	 *            String 对显示的说明修改
	 */
	public void modifyType(String fattrName, String fattrValue,
			String attrs[][], String title, String href, String action,
			String icon, String note) {
	}

	/**
	 * 修改规则单元分类信息
	 * 
	 * @param fNode
	 *            Node 正搜索到的父节点
	 * @param attrs
	 *            String[][] 对父节点修改的属性
	 * @param title
	 *            String 对显示的单元名称修改
	 * @param href
	 *            String 对调用类名称的修改
	 * @param action
	 *            String 对服务的脚本处理类的修改
	 * @param icon
	 *            String 对显示的图片URL修改
	 * @param note
	 *            String 对显示的说明修改
	 */

	public void modifyType(Node fNode, String[][] attrs, String title,
			String href, String action, String icon, String note) {
	}

	/**
	 * 删除规则单元分类
	 * 
	 * @param actionclass
	 *            String[] 规则单元调用类
	 */
	public void deleteType(String actionclass[]) {
	}

	/**
	 * 删除规则单元模板结构
	 * 
	 * @param actionclass
	 *            String[] 需要删除的结构
	 */
	public void deleteTemplate(String actionclass[]) {
	}

	/**
	 * 删除规则分类
	 * 
	 * @param attrName
	 *            String
	 * @param attrValue
	 *            String
	 * @return Node 正删除的节点
	 */
	public Node removeType(String attrName, String attrValue) {
		// Created once and then reused, so later removals work on the same loaded document.
		if (elmttypeManager == null) {
			elmttypeManager = new ElmttypeManager();
			elmttypeManager.setTypeDocument();
		}
		return elmttypeManager.removeNode("ITEM", attrName, attrValue);
	}

	/**
	 * 删除规则单元
	 * 
	 * @param attrName
	 *            String
	 * @param attrValue
	 *            String
	 * @return Node
	 */
	public Node removeTemplate(String attrName, String attrValue) {
		if (templateManager == null) {
			templateManager = new ElmttypeManager();
			templateManager.setTemplateDocument();
		}
		return templateManager.removeNode("list", attrName, attrValue);
	}

	/**
	 * 修改规则单元按名称
	 * 
	 * @param name
	 *            String 规则单元名称
	 * @param subNode
	 *            String[][] 规则单元的结构信息
	 */
	public void modifyTemplate(String name, String subNode[][]) {
	}

	/**
	 * 修改单元按属性值
	 * 
	 * @param attr
	 *            String[][] 规则属性
	 * @param subNode
	 *            String[][] 需要修改的结构
	 */
	public void modifyTemplate(String attr[][], String subNode[][]) {
	}

	/**
	 * 判断 Action *aOut* 是否匹配输入 responseIn
	 * 
	 * @param layoutIn
	 *            设计单元的输入
	 * @param actionOut
	 *            规则单元的输出
	 * @return boolean
	 */

	public static boolean actionOutMatchLayoutIn(Vector layoutIn,
			Hashtable actionOut) {
		// Matches when every non-blank layout input name is a key of actionOut. Both empty
		// matches, and exactly one empty does not. Example: inputs ["title", ""] against keys
		// {title, url} give true. Keys compare case-sensitively, and BaseAction stores output
		// names lower-cased.
		try {
			if (actionOut == null || layoutIn == null) {
				return false;
			}

			if (layoutIn.size() == 0 && actionOut.size() == 0) {
				return true;
			}

			if (layoutIn.size() == 0 || actionOut.size() == 0) {
				return false;
			}

			for (int i = 0; i < layoutIn.size(); i++) {
				String name = (String) layoutIn.elementAt(i);
				if (name == null || name.equals(""))
					continue; // 跳过空的参数名

				if (!actionOut.containsKey(name)) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * <p>
	 * 取得指定 Action 可以使用的布局
	 * </p>
	 * 取得符合调用条件的可调用的设计单元（布局）， 将 Action 与设计单元的调用位置写入 wbactionlayout 表
	 * 
	 * @param wbactionclass
	 *            规则单元 Action 类名称
	 */

	synchronized public void matchLayout(String wbactionclass, String wbelementid) {
		// Replaces this class's rows. The old rows are deleted first, then one row is inserted per
		// layout whose inputs the action produces. The lock covers only this parser instance.
		// Errors are logged and not rethrown.
		DBConnection dbcn = null;
		try {
			// deleteall
			String dbname = "vsb";
			Criteria criteria = new Criteria(dbname);
			// Single quotes are doubled so the class name stays inside its SQL string literal.
			String safeActionClass = wbactionclass == null ? null
					: wbactionclass.replace("'", "''");
			BasePeer
					.executeStatement(
							"delete from wbactionlayout where wbactionclass='"
									+ safeActionClass + "'", dbname);

			// 只允许数字形式的 wbelementid 进入 SQL
			String safeElementId = wbelementid != null
					&& wbelementid.trim().matches("-?\\d+") ? wbelementid.trim()
					: "null";
			// A non-numeric id becomes the SQL null literal, and wbelementid=null matches no rows.
			Vector rs = BasePeer.executeQuery("select wblayouturl, "
					+ "wblayoutname, wbinpara from wblayout where " + "wbelementid="
					+ safeElementId, dbname);

			// Requires initActionParser first. Without it the output table is empty, so any layout
			// that lists an input fails to match.
			Hashtable outPara = getOutParameters();

			for (int i = 0; i < rs.size(); i++) {
				Record rcrd = (Record) rs.elementAt(i);

				// Indexes follow the select list from 1, so 3 is wbinpara and 1 is wblayouturl.
				String wbinpara = rcrd.getValue(3).asString("");

				if (actionOutMatchLayoutIn(StringUtil.stringToVector(wbinpara,
						","), outPara))
				{
					// Cleared each time so fields from the previous insert do not carry over.
					criteria.clear();

					// Both ids are written as -1. The rows are identified by class name and layout
					// URL.
					criteria.add("wbactionlayout.wblayoutid", -1);
					criteria.add("wbactionlayout.wbactionid", -1);
					criteria.add("wbactionlayout.wbactionclass", wbactionclass);
					criteria.add("wbactionlayout.wblayouturl", rcrd.getValue(1)
							.asString(""));

					BasePeer.doInsert(criteria);
				}
			}
		} catch (Exception ex) {
			Log.error(ex.toString());
		}

	}

	/**
	 * <p>
	 * 获取可以在设计单元中调用的 Action 实例
	 * </p>
	 * 
	 * @return Action, 设计单元可以调用的 Action 实例
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * <p>
	 * 取得 Action 的输入参数
	 * </p>
	 * 
	 * @return Vector, 保存 Action 中输入参数的 Vector
	 */
	public Vector getInParameters() {
		return new Vector();
	}

	/**
	 * <p>
	 * 取得 Action 的输出参数
	 * </p>
	 * 
	 * @return Hashtable, 保存 Action 中输出参数及参数类型的哈希表
	 */
	public Hashtable getOutParameters() {
		// Runs defineOutPara on every call and returns the action's output table. Any failure,
		// including no action loaded, gives an empty table.
		Hashtable ret = new Hashtable();

		try {
			action.defineOutPara();
			ret = action.getOutParameters();
		} catch (Exception ex) {
		}

		return ret;
	}

	/**
	 * <p>
	 * 根据规则单元 Action 类名称初始化 action : Action 实例
	 * </p>
	 * 根据规则单元 Action 类名称初始化 action : Action 实例
	 * 
	 * @param actionClass :
	 *            规则单元 Action 类名称
	 * @return boolean, 初始化 Action 实例是否成功
	 */
	public boolean initActionParser(String actionClass) throws Exception {
		// A missing class is rethrown with its name. Other failures, such as a class that is not
		// an Action, propagate unchanged. The actionClass field changes only on success.
		try {
			if (actionClass != null) {
				actionClass = actionClass.trim();
			}

			action = (Action) Class.forName(actionClass).newInstance();

			if (action == null)
				return false;

			this.actionClass = actionClass;
		} catch (ClassNotFoundException e) {
			throw new Exception("找不到类:" + actionClass);
		}
		return true;
	}

	class ElmttypeManager extends XmlTool {
		ElmttypeManager() {
			super();
		}

		public Document setTypeDocument() {
			return setDocument("file:///" + confPath
					+ "/elmttype.xml");
		}

		public void setMaxtemplateid(int maxid) {
		}

		/**
		 * Returns one more than the largest templateid. Example: ids 3, 7 and "x" give 8.
		 */
		public int getmaxTemplateid() {
			parseMaxtemplateid();
			return maxTemplateid + 1;
		}

		/**
		 * Non-numeric ids are skipped. maxTemplateid belongs to the parser and is never lowered,
		 * so it keeps the highest value across calls.
		 */
		void parseMaxtemplateid() {
			NodeList list;
			Node temp;
			String attr;
			int id;
			id = 0;

			list = getElements(document, "list");
			if ((list) == null || (list).getLength() == 0)
				return;
			int size = list.getLength();
			for (int i = 0; i < size; i++) {
				temp = list.item(i);
				attr = getAttribute(temp, "templateid");
				try {
					int at = Integer.parseInt(attr);
					maxTemplateid = at > maxTemplateid ? at : maxTemplateid;
				} catch (Exception e) {
				}
			}
		}

		public Document getDocument() {
			return document;
		}

		public Document setTemplateDocument() {
			return setDocument("file:///" + confPath
					+ "/element.xml");
		}

		public void saveModType() {
		}

		public void saveModTemplate() {
		}

		public Node createTypeNode(String attrs[][], String title, String href,
				String action, String icon, String note) {
			// Element names are upper-cased, which is why removeType looks for "ITEM". A note
			// child is added only when note is not null.
			Node elmt = createNode("item".toUpperCase(), attrs);

			addNode(elmt, "title".toUpperCase(), null, null, title);
			addNode(elmt, "href".toUpperCase(), null, null, href);
			addNode(elmt, "action".toUpperCase(), null, null, action);
			addNode(elmt, "icon".toUpperCase(), null, null, icon);
			if (note != null) {
				addNode(elmt, "note".toUpperCase(), null, null, note, true);
			}

			return elmt;
		}

		/**
		 * Each subNode row is {name, text} and becomes a col element. A row named "desc" uses the
		 * addNode form with the extra true flag.
		 */
		public Node createTemplateNode(String attrs[][], String subNode[][]) {
			Node elmt = createNode("list", attrs);

			if (subNode == null || subNode.length == 0)
				return elmt;

			for (int i = 0; i < subNode.length; i++) {
				if (subNode[i][0].equals("desc")) {
					addNode(elmt, "col", new String[] { "name" },
							new String[] { subNode[i][0] }, subNode[i][1], true);
				} else {
					addNode(elmt, "col", new String[] { "name" },
							new String[] { subNode[i][0] }, subNode[i][1]);
				}
			}
			return elmt;
		}
	}

	/**
	 * 
	 * @param args
	 *            String[]
	 * @throws Exception
	 */

	public static void main(String[] args) throws Exception {
		ConfigService.get().init("E:/cvsroot/VSB2006/web/webberconf");

		ActionParser parser = new ActionParser();
		parser.initActionParser("calrilin.wbst.com.news.RelateNews");
		parser.matchLayout("calrilin.wbst.com.news.RelateNews", "1");
	}
}
