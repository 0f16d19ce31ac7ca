/*
 * Reads one layout description from an XML file into a Wblayout and writes it to the wblayout
 * table. loadFromFile makes a fresh Wblayout and runs the inner LayoutParser. Its handlers take
 * the text of the current node, keep it in a matching outer field and copy it onto layout. save()
 * must follow a load: it finds any stored row with the same layout URL, adopts its id or 0, and
 * saves through a second Adapter.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.List;

import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.frame.db.Adapter;

public class WbLayoutContext {

	private Wblayout layout;

	private ElementEnvir envir;

	// 所属的公司名称
	private String company = "";
	// 组件预览或截图
	private String previewUrl = "";

	// 组件加载时的顺序
	private int order = 0;
	// 配置参数
	private String configPara = "";
	// 组件ID
	private int layoutId = 0;
	// 组件URl
	private String layoutUrl = "";
	// 源名称
	private String srcName = "";
	// 对应的元素ID
	private int elementId = 0;
	// 对应的类型ID
	private int type = 0;
	// 版本号
	private String version = "";
	// 默认缓存时间
	private int cacheTime = 0;
	// 作者
	private String author = "";
	// 对应的图片URL
	private String imageUrl = "";
	// 更新时间
	private String date = "";
	// 组件描述
	private String layoutDesc = "";
	// 输入参数
	private String inPara = "";
	// 组件名称
	private String layoutName = "";
	// 源组件ID
	private int layoutFid = 0;

	public WbLayoutContext(ElementEnvir envir) {
		this.envir = envir;
	}

	/**
	 * layout is created after setDocument and before parse(), since the handlers write into it
	 * without creating it; each call discards the previous layout.
	 */
	public void loadFromFile(File file) {
		LayoutParser lp = new LayoutParser();
		lp.setDocument(file.getAbsolutePath());
		layout = new Wblayout();
		lp.parse();
	}

	public Wblayout getWbLayoutValue() {
		return layout;
	}

	/**
	 * Keyed on wblayouturl, not on name or id; the first matching row wins, and no row gives null.
	 */
	private Wblayout findLayoutInDb(Adapter adapter, String layoutUrl) {
		List result = adapter.find(Wblayout.class,
				"select * from wblayout where wblayouturl=?", new String[] { layoutUrl });
		if (result.size() != 0) {
			return (Wblayout) result.get(0);
		}
		return null;
	}

	public void save() {
		Adapter dbAdapter = new Adapter(envir.getDbName());
		Wblayout layoutInDb = findLayoutInDb(dbAdapter, layout.getWblayouturl());
		// Replaces any id set by wblayoutidParser. Example: an XML id of 3 with a stored row of id
		// 8 for the same URL saves with 8; with no stored row it saves with 0.
		layout.setWblayoutid((layoutInDb == null) ? 0 : layoutInDb.getWblayoutid());

		// Unlike the lookup, the save goes through an Adapter built with the extra "vsb" argument.
		Adapter adapter = new Adapter(envir.getDbName(), "vsb");
		adapter.save(layout);
	}

	/**
	 * Every handler returns true and touches only its own field and the matching setter on layout.
	 */
	public class LayoutParser extends XMLParser {

		public boolean wbcompanyParser() {
			company = getNodeTextValue(currentNode);
			layout.setWbcompany(company);
			return true;
		}

		public boolean wbpreviewurlParser() {
			previewUrl = getNodeTextValue(currentNode);
			layout.setWbpreviewurl(previewUrl);
			return true;
		}

		public boolean wblayoutnameParser() {
			layoutName = getNodeTextValue(currentNode);
			layout.setWblayoutname(layoutName);
			return true;
		}

		public boolean wbconfigparaParser() {
			configPara = getNodeTextValue(currentNode);
			layout.setWbconfigpara(configPara);
			return true;
		}

		public boolean wbsrcnameParser() {
			srcName = getNodeTextValue(currentNode);
			layout.setWbsrcname(srcName);
			return true;
		}

		public boolean wbtypeParser() {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, ending
			// the parse; the element id, cache time, order, layout id and layout fid handlers
			// share this.
			type = Integer.parseInt(getNodeTextValue(currentNode));
			layout.setWbtype(type);
			return true;
		}

		public boolean wbimageurlParser() {
			imageUrl = getNodeTextValue(currentNode);
			layout.setWbimageurl(imageUrl);
			return true;
		}

		public boolean wbelementidParser() {
			elementId = Integer.parseInt(getNodeTextValue(currentNode));
			layout.setWbelementid(elementId);
			return true;
		}

		public boolean wbversionParser() {
			version = getNodeTextValue(currentNode);
			layout.setWbversion(version);
			return true;
		}

		public boolean wbcachetimeParser() {
			cacheTime = Integer.parseInt(getNodeTextValue(currentNode));
			layout.setWbcachetime(cacheTime);
			return true;
		}

		/**
		 * The order value is stored as given; no range check is made.
		 */
		public boolean wborderParser() {
			order = Integer.parseInt(getNodeTextValue(currentNode));
			layout.setWborder(order);
			return true;
		}

		public boolean wblayouturlParser() {
			layoutUrl = getNodeTextValue(currentNode);
			layout.setWblayouturl(layoutUrl);
			return true;
		}

		public boolean wbinparaParser() {
			inPara = getNodeTextValue(currentNode);
			layout.setWbinpara(inPara);
			return true;
		}

		public boolean wblayoutdescParser() {
			layoutDesc = getNodeTextValue(currentNode);
			layout.setWblayoutdesc(layoutDesc);
			return true;
		}

		public boolean wbauthorParser() {
			author = getNodeTextValue(currentNode);
			layout.setWbauthor(author);
			return true;
		}

		public boolean wbdateParser() {
			date = getNodeTextValue(currentNode);
			layout.setWbdate(date);
			return true;
		}

		public boolean wblayoutidParser() {
			layoutId = Integer.parseInt(getNodeTextValue(currentNode));
			layout.setWblayoutid(layoutId);
			return true;
		}

		public boolean wblayoutfidParser() {
			layoutFid = Integer.parseInt(getNodeTextValue(currentNode));
			layout.setWblayoutfid(layoutFid);
			return true;
		}
	}
}
