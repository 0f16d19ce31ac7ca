/*
 * Reads one action description from an XML file into a Wbaction and writes it to the wbaction
 * table. loadFromFile creates a fresh Wbaction and runs the inner ActionParser. Each of its
 * handlers takes the text of the current node, keeps it in a matching field of the outer object
 * and copies it onto wbAction. save() must follow a load: it looks up a stored row by action class
 * name, adopts that row's id (or 0 when there is none), then saves through a separate Adapter.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.List;

import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.frame.db.Adapter;

public class WbActionContext {
	private Wbaction wbAction;
	
	private ElementEnvir envir;
	
	/**
	 * The fields from company to editable mirror the values last copied onto wbAction; save() and
	 * getWbActionValue read only wbAction.
	 */
	private String company = "";//所属公司
	//对应wbaction表的wbactionclass字段
	private String actionClass = "";//组件类名
	private String outPara = "";//调用组件输出时需要输入的参数
	private String configPara = "";//配置参数
	private String srcName = "";//源名称
	private int elementId = 0;//所属元素ID
	private int type = 0;//组件类型
	private String actionDesc = "";//组件的描述
	private String version = "";//版本号
	private int actionId = 0;//组件动作ID
	private int cacheTime = 0;//缓存时间
	private String actionInPara = "";//调用组件时需要输入的参数
	private String actionName = "";//组件名称
	private String defaultDataUrl = "";//组件的默认数据接口URL
	private String author = "";//作者
	private String date = "";//创建时间
	private int editable = 0;//是否可编辑
	

	public WbActionContext(ElementEnvir envir) {
		this.envir = envir;
	}
	
	/**
	 * Each call replaces wbAction, so values from an earlier file are dropped rather than merged.
	 */
	public void loadFromFile(File file) {
		ActionParser ap = new ActionParser();
		ap.setDocument(file.getAbsolutePath());
		// Must exist before parse(), because every handler writes into
		// wbAction without creating it.
		wbAction = new Wbaction();
		ap.parse();
	}
	
	public Wbaction getWbActionValue() {
		return wbAction;
	}
	
	/**
	 * Matches on wbactionclass only and takes the first row when several match; returns null when
	 * the query yields no rows.
	 */
	private Wbaction findActionInDb(Adapter adapter, String actionClass) {
		List result = adapter.find(Wbaction.class, "select * from wbaction where wbactionclass=?", new String[]{actionClass});
		if(result.size() != 0) {
			return (Wbaction)result.get(0);
		}
		return null;
	}
	
	/**
	 * Requires loadFromFile to have run, since wbAction is dereferenced at once.
	 */
	public void save() {
		Adapter dbAdapter = new Adapter(envir.getDbName());
		Wbaction actionInDb = findActionInDb(dbAdapter, wbAction.getWbactionclass());
		// Overwrites any id read from the XML. Example: the file gives wbactionid 5 and a stored
		// row for the same class has id 12, so the object is saved with 12; with no stored row it
		// is saved with 0.
		wbAction.setWbactionid((actionInDb == null)? 0: actionInDb.getWbactionid());
		
		// The lookup and the save use two Adapter instances; this one is built with the extra
		// "vsb" argument.
		Adapter adapter = new Adapter(envir.getDbName(), "vsb");
		adapter.save(wbAction);
		
	}
	

	/**
	 * Inner class, so its handlers can write the outer fields and wbAction directly; every handler
	 * returns true.
	 */
	public class ActionParser extends XMLParser {

		public boolean wbcompanyParser() {
			company = getNodeTextValue(currentNode);
			wbAction.setWbcompany(company);
			return true;
		}

		public boolean wbactionclassParser() {
			actionClass = getNodeTextValue(currentNode);
			wbAction.setWbactionclass(actionClass);
			return true;
		}

		public boolean wboutparaParser() {
			outPara = getNodeTextValue(currentNode);
			wbAction.setWboutpara(outPara);
			return true;
		}

		public boolean wbconfigparaParser() {
			configPara = getNodeTextValue(currentNode);
			wbAction.setWbconfigpara(configPara);
			return true;
		}

		public boolean wbsrcnameParser() {
			srcName = getNodeTextValue(currentNode);
			wbAction.setWbsrcname(srcName);
			return true;
		}

		/**
		 * Integer.parseInt throws NumberFormatException on empty or non-numeric text, which ends
		 * the parse; the element id, cache time, action id and editable handlers behave the same
		 * way.
		 */
		public boolean wbtypeParser() {
			type = Integer.parseInt(getNodeTextValue(currentNode));
			wbAction.setWbtype(type);
			return true;
		}

		public boolean wbactiondescParser() {
			actionDesc = getNodeTextValue(currentNode);
			wbAction.setWbactiondesc(actionDesc);
			return true;
		}

		public boolean wbelementidParser() {
			elementId = Integer.parseInt(getNodeTextValue(currentNode));
			wbAction.setWbelementid(elementId);
			return true;
		}

		public boolean wbversionParser() {
			version = getNodeTextValue(currentNode);
			wbAction.setWbversion(version);
			return true;
		}

		public boolean wbcachetimeParser() {
			cacheTime = Integer.parseInt(getNodeTextValue(currentNode));
			wbAction.setWbcachetime(cacheTime);
			return true;
		}

		public boolean wbactionidParser() {
			actionId = Integer.parseInt(getNodeTextValue(currentNode));
			wbAction.setWbactionid(actionId);
			return true;
		}

		public boolean wbactioninparaParser() {
			actionInPara = getNodeTextValue(currentNode);
			wbAction.setWbactioninpara(actionInPara);
			return true;
		}

		public boolean wbactionnameParser() {
			actionName = getNodeTextValue(currentNode);
			wbAction.setWbactionname(actionName);
			return true;
		}

		public boolean wbdefaultdataurlParser() {
			defaultDataUrl = getNodeTextValue(currentNode);
			wbAction.setWbdefaultdataurl(defaultDataUrl);
			return true;
		}

		public boolean wbauthorParser() {
			author = getNodeTextValue(currentNode);
			wbAction.setWbauthor(author);
			return true;
		}

		public boolean wbdateParser() {
			date = getNodeTextValue(currentNode);
			wbAction.setWbdate(date);
			return true;
		}

		public boolean wbeditableParser() {
			editable = Integer.parseInt(getNodeTextValue(currentNode));
			wbAction.setWbeditable(editable);
			return true;
		}
	}

}
