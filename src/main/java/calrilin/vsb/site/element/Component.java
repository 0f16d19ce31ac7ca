/*
 * Reads an action-layout XML file into a list of Wbactionlayout records, each stamped with the
 * view type name given to the constructor, and writes that list into the wbactionlayout table of
 * the vsb database. The inner parser's callbacks share the outer currentActionLayout field: one
 * starts a record, one sets its action class, and the layout URL callback sets the URL and appends
 * the record. loadFromFile has to run before save, since until then the list is null.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Value;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * 获取组件包的XML文档。
 *
 *
 */

public class Component {

	private ArrayList actionLayoutList = null;

	private ElementEnvir elementEnvir;

	private Wbactionlayout currentActionLayout;

	private String viewTypeName = null;

	public Component() {
	}

	public Component(ElementEnvir elementEnvir, String viewTypeName) {
		this.elementEnvir = elementEnvir;
		this.viewTypeName = viewTypeName;
	}

	/**
	 * 解析actionlayout
	 */
	public void loadFromFile(File filePath) {
		ActionLayoutParser parser = new ActionLayoutParser();
		parser.setDocument(filePath.getAbsolutePath());
		// The list is created fresh before parse() because the parser callbacks append to it;
		// loading another file discards the earlier records.
		actionLayoutList = new ArrayList();
		parser.parse();
	}

		public void save() throws Exception{
				int j = 0;
				// Records are saved in list order, and the running counter j supplies the
				// wborderkey values, so file order becomes database order.
				for (int i = 0; i < actionLayoutList.size(); i++) {
						Wbactionlayout wbactionlayout = (Wbactionlayout)actionLayoutList.get(i);
						Criteria criteria = new Criteria("vsb");
						criteria.add("wbactionlayout.wbactionclass", wbactionlayout.getWbactionclass());
						criteria.add("wbactionlayout.wblayouturl", wbactionlayout.getWblayouturl());
						criteria.add("wbactionlayout.wbviewname", wbactionlayout.getWbviewname());
								criteria.add("wbactionlayout.wborderkey",j++);
						String layouturl = wbactionlayout.getWblayouturl();
						String actionclass = wbactionlayout.getWbactionclass();
						Vector v = new Vector();
						// An existing row is matched by layout URL and action class together; the
						// view name is not part of the match, so loading the same pair under
						// another view type updates that row instead of adding one.
						Value value = BasePeer.getOneValue("select count(*) from wbactionlayout" +
																							 							 " where wblayouturl='"+escapeSql(layouturl)+"' and wbactionclass='"+ escapeSql(actionclass)+"'", "vsb");
						if(value.asString().equals("0"))
								BasePeer.doInsert(criteria);
						else{
								BasePeer.executeStatement("update wbactionlayout set" +
																 " wbviewname='" +escapeSql(wbactionlayout.getWbviewname())+
																 "', wborderkey = "+ j++ +" where wbactionclass='" +
																 escapeSql(wbactionlayout.getWbactionclass()) +"' and wblayouturl='" +
																 escapeSql(wbactionlayout.getWblayouturl()) +"'", "vsb");
						}
				} //end for
		}

	/**
	 * Doubles single quotes so a value can be placed inside a SQL string literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public ArrayList getActionLayoutList() {
		return actionLayoutList;
	}

	/**
	 * Parser of the action layout XML file.
	 */

	public class ActionLayoutParser extends XMLParser {

		public boolean wbactionclassParser(){
			String actionclass = getNodeTextValue(currentNode);
			currentActionLayout.setWbactionclass(actionclass);
			return true;
		}

		/**
		 * Starts a new record for each action-layout element, with the view name preset from
		 * viewTypeName.
		 */
		public boolean wbactionlayoutParser() {
			currentActionLayout = new Wbactionlayout();
			currentActionLayout.setWbviewname(viewTypeName);
			return true;
		}

		/**
		 * A record enters the list only here, so an entry that never reaches a layout URL element
		 * is not saved.
		 */
		public boolean wblayouturlParser() {
			String wblayouturl = getNodeTextValue(currentNode);
			currentActionLayout.setWblayouturl(wblayouturl);
			actionLayoutList.add(currentActionLayout);
			return true;
		}

	}
}
