/*
 * Packages one JSP page and its data as a zipped page template. The constructor resolves the
 * page's info, project and element paths and the output layout. It reads the viewid attributes
 * from the page's tpp markup and loads each view's action class, element id and true URL from
 * wbview. export and exportInsite then copy files, dump the view rows and each view's
 * element-table rows to XML, write the template properties and preview image, and zip the template
 * folder. Every step reads the path fields and view maps filled during construction, so
 * zipTemplate, which deletes the folder, must run last.
 */
package calrilin.vsb.template;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.compress.ZipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.authorization.FileResAuth;
import calrilin.vsb.sys.VsbResources;
import calrilin.wbst.com.Element;

public class PublicTemplateExport {

	/**
	 * Besides console tracing, this flag decides whether exportViewData writes wbview.xml at all,
	 * since that method calls createXMLData only while it is true.
	 */
	boolean DEBUG = true;

	String m_owner = "";
	String m_dbName = "";
	String m_tplPath = "";
	String m_tplName = "";
	String m_tplCname = "";
	String m_tplViewPath = "";

	/**
	 * Derived in initTemplatePaths; all of these stay empty strings when tplPath or tplName is
	 * blank.
	 */
	String m_theTplPath = "";
	String m_dataPath = "";
	String m_filePath = "";
	String m_fileInfPath = "";
	String m_filePrjPath = "";
	String m_fileElePath = "";
	String m_fileAbsPath = "";
	String tplInfName = "";
	String tplViewName = "";

	/**
	 * Filled by initPicurlTables, which appends on every call; init calls it once per instance.
	 */
	Vector picurlTables = null;

	String m_jspPath = "";
	String m_elePath = "";
	String m_prjFile = "";

	/**
	 * Filled by initJspPaths from FileResAuth; they stay empty when jspPath is blank or the lookup
	 * throws early.
	 */
	String m_infoPath = "";
	String m_infPath = "";
	String m_tppPath = "";
	String m_prjPath = "";
	String infFileName = "_jsp.inf";
	String tppFileName = "_jsp.tpp";
	String absFileName = "_absolute_prj";

	/**
	 * Static, so every new instance rebuilds this shared map through setResTag, and
	 * collectResFiles reads it from there.
	 */
	static Hashtable resTagAtt = null;
	Vector resTagTypes = null;

	/**
	 * 初始化页面模板导出所需的路径和视图信息。
	 * 
	 * @param owner 所有者
	 * @param dbname 数据库名称
	 * @param jspPath jsp文件路径
	 * @param tplPath 模板路径
	 * @param tplName 模板名称
	 * @param tplCname 模板中文名称
	 * @param tplViewPath 模板的预览图片
	 */
	public PublicTemplateExport(String owner, String dbname, String jspPath,
			String tplPath, String tplName, String tplCname, String tplViewPath) {
		System.out.println("");
		System.out.println("页面模板导出开始.......");
		System.out.println("");
		System.out.println("　　初始化......");
		m_owner = owner;
		m_dbName = dbname;
		m_jspPath = jspPath;
		m_tplPath = tplPath;
		m_tplName = tplName;
		m_tplCname = tplCname;
		m_tplViewPath = tplViewPath;

		init();

		System.out.println("");
		System.out.println("　　初始化完成！");
	}

	/**
	 * Order matters: initJspPaths sets m_tppPath before findTplViewid parses it, and loadViewInfo
	 * needs the viewids just collected.
	 */
	private void init() {
		initJspPaths();
		initTemplatePaths();
		// Example: ids " 12", "12" and "abc" yield just "12"; "abc" only prints a stack trace.
		viewids = numericViewids(findTplViewid(m_tppPath));
		loadViewInfo(viewids);
		setResTag();
		initPicurlTables();
	}

	/**
	 * 只保留数值形式的 viewid，用于拼接查询条件。
	 */
	private static Vector numericViewids(Vector ids) {
		Vector result = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			try {
				// Parsing and reformatting trims spaces and drops leading zeros, so "007" and "7"
				// collapse to one entry, and non-numeric ids never reach the SQL text built later.
				String id = String.valueOf(Long.parseLong(((String) ids.get(i)).trim()));
				if (!result.contains(id)) {
					result.add(id);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 需要把 wbpicurl 列引用的文件一并导出的表。
	 */
	private void initPicurlTables() {
		if (picurlTables == null) {
			picurlTables = new Vector(3);
		}
		picurlTables.add("wburl");
		picurlTables.add("wbnews");
		picurlTables.add("wbimage");
	}

	/**
	 * Maps a tag name to the attribute holding its resource path; a Hashtable key holds one
	 * attribute, so each tag contributes a single attribute.
	 */
	public static void setResTag() {
		resTagAtt = new Hashtable();
		resTagAtt.put("table", "background");
		resTagAtt.put("td", "background");
		resTagAtt.put("table", "background");
		resTagAtt.put("body", "background");
		resTagAtt.put("img", "src");
		resTagAtt.put("link", "href");
	}

	public static Hashtable getResTag() {
		return resTagAtt;
	}

	private void initResTagTypes() {
		Enumeration enu = resTagAtt.keys();
		resTagTypes = new Vector();

		while (enu.hasMoreElements()) {
			Object obj = enu.nextElement();
			resTagTypes.add(obj);
		}
	}

	private void initTemplatePaths() {
		// A blank template path or name leaves every template output path empty.
		if (m_tplPath == null || m_tplPath.trim().length() == 0) {
		} else if (m_tplName == null || m_tplName.trim().length() == 0) {
		} else {
			// Layout: tplPath/tplName holds _template.inf and template.gif beside a template
			// folder containing data and file/_webinfo, _webprj, _element and _absolute_prj; only
			// the template folder is zipped later.
			m_theTplPath = Com.uniteCatalog(m_tplPath, m_tplName);
			String templatePath = Com.uniteCatalog(m_theTplPath, "template");
			tplInfName = Com.uniteCatalog(m_theTplPath, "_template.inf");
			tplViewName = Com.uniteCatalog(m_theTplPath, "template.gif");

			m_dataPath = Com.uniteCatalog(templatePath, "data");
			m_filePath = Com.uniteCatalog(templatePath, "file");
			m_fileInfPath = Com.uniteCatalog(m_filePath, "_webinfo");
			m_filePrjPath = Com.uniteCatalog(m_filePath, "_webprj");
			m_fileElePath = Com.uniteCatalog(m_filePath, "_element");
			m_fileAbsPath = Com.uniteCatalog(m_filePath, absFileName);

		}
	}

	private void initJspPaths() {
		// If FileResAuth throws partway, the fields assigned before the failure keep their values
		// and the rest stay empty; the error is only printed.
		if (m_jspPath == null || m_jspPath.trim().length() == 0) {
		} else {
			FileResAuth fra = new FileResAuth();
			try {
				m_infoPath = fra.getResInfoFile(m_jspPath);
				m_infPath = Com.uniteCatalog(m_infoPath, infFileName);
				m_tppPath = Com.uniteCatalog(m_infoPath, tppFileName);
				m_prjFile = fra.getResPrjFile(m_jspPath);
				m_elePath = fra.getResElePath(m_jspPath);
				m_prjPath = fra.getResPrjPath(m_jspPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the file as HTML and keeps non-blank viewid values from nodes of type 3. The
	 * Hashtable key removes duplicates, and its mttagid values are never returned. The result
	 * follows Hashtable enumeration order, not document order.
	 */
	public static Vector findTplViewid(String filePath) {
		HtmlTree tree = new HtmlTree(filePath);
		Vector s_viewids = new Vector();

		int size = tree.size();
		Hashtable ht = new Hashtable();
		for (int i = 0; i < size; i++) {
			HtmlNode node = tree.getNode(i);
			if (node.getType() == 3) {
				node.getAttributes();
				String oldviewid = node.getAttr("viewid");
				String mttagid = node.getAttr("mttagid");
				if (oldviewid == null || oldviewid.trim().equals("")) {
					continue;
				} else {
					if (mttagid == null) {
						mttagid = "";
					}
					ht.put(oldviewid, mttagid);
				}
			}
		}
		
		Enumeration enu = ht.keys();
		while (enu.hasMoreElements()) {
			Object obj = enu.nextElement();
			s_viewids.add(obj);
		}

		return s_viewids;
	}

	/**
	 * For each table in picurlTables, selects the wbpicurl values for this owner and view and
	 * copies each file. Example: "images/a.jpg" goes from m_prjPath/images/a.jpg to
	 * m_fileAbsPath/images/a.jpg. A failing table is printed and the next one is still tried.
	 */
	private void copyPicurlFiles(String viewid) {
		if (picurlTables == null)
			return;
		String colname = "wbpicurl";

		String sqlstr = "SELECT " + colname + " FROM ";
		for (int i = 0; i < picurlTables.size(); i++) {
			String tabname = (String) picurlTables.elementAt(i);
			String selectStr = sqlstr + tabname;
			selectStr = selectStr + " WHERE (owner=" + m_owner;
			selectStr = selectStr + " AND wbviewid=" + viewid + ")";
			try {
				Vector v = BasePeer.executeQuery(selectStr, m_dbName);
				for (int k = 0; k < v.size(); k++) {
					Record record = (Record) v.elementAt(k);
					String colvalue = record.getValue(colname).asString();
					// Blank paths are skipped, since they would name the project directory itself.
					if (colvalue.trim().equals("")) {
						continue;
					}
					String srcPath = Com.uniteCatalog(m_prjPath, colvalue);
					String descFile = Com.uniteCatalog(m_fileAbsPath, colvalue);
					// The target's parent directory is prepared before copyFile so nested relative
					// paths can be written.
					CalrilinFileSystem
							.checkFatherDirExist(Com.getFileParentNode(descFile));
					CalrilinFileSystem.copyFile(srcPath, descFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将jsp文件里包含的信息文件全部拷贝过来
	 */
	private void copyResFiles() {
		// collectResFiles returns source path to package path and, as a side effect, saves the
		// rewritten tpp into _webinfo.
		Hashtable ht = collectResFiles();
		Enumeration enu = ht.keys();
		while (enu != null && enu.hasMoreElements()) {
			String srcFile = (String) (enu.nextElement());
			String tarFile = (String) (ht.get(srcFile));
			if (srcFile != null && tarFile != null) {
				CalrilinFileSystem
						.checkFatherDirExist(Com.getFileParentNode(tarFile));
				CalrilinFileSystem.copyFile(srcFile, tarFile);
			}
		}
	}

	private void copyInfoDir() {
		// Copies the whole info directory; in export this runs before copyResFiles, whose saved
		// tpp then replaces the copied _jsp.tpp.
		CalrilinFileSystem.checkFatherDirExist(m_fileInfPath);
		CalrilinFileSystem.copyDir(m_infoPath, m_fileInfPath);
	}

	/**
	 * data tpp文件中的link，css，js等文件的路径(新或老标签)
	 */
	private Hashtable collectResFiles() {
		String filePath = m_tppPath;
		String prjfile = m_prjFile;
		// Walks type-0 nodes of the tpp tree. Each tag listed in resTagAtt has its attribute
		// resolved to a source file, rewritten to a path inside _webprj, and recorded in the
		// returned map.
		HtmlTree tree = new HtmlTree(filePath);

		int size = tree.size();
		Hashtable ht = new Hashtable();
		Vector resAdds = new Vector();

		for (int i = 0; i < size; i++) {
			HtmlNode node = tree.getNode(i);
			if (node.getType() == 0) {
				// Reset for every node, so each relative link resolves from the project file's
				// directory rather than from a previous link.
				String parentpath = Com.getFileParentNode(prjfile);
				/*
				 * <td background="/ucm/src/res/images/head/qwl_1.jpg">
				 * <td background="../ucm/src/res/images/head/qwl_1.jpg">
				 * <table background="../ucm/src/res/images/head/qwl_1.jpg">
				 * <img src="/ucm/src/res/images/head/qwl_1.jpg"
				 * <img src="../ucm/src/res/images/head/qwl_1.jpg"
				 * <body background="../ucm/src/res/images/head/qwl_1.jpg">
				 * <link href="../../style/admin.css" rel="stylesheet"
				 * type="text/css">
				 */
				String nodeTag = node.getTag();
				
				if (nodeTag != null && resTagAtt != null
						&& resTagAtt.containsKey(nodeTag)) {
					Object obj = resTagAtt.get(nodeTag);
					String attValue = node.getAttr((String) obj);
					attValue=StringUtil.localPath(attValue);
					System.out.println("         attValue:"+attValue);
					// Only backslash-separated prefixes are recognised, so these checks see
					// attValue as StringUtil.localPath returned it.
					String fileseparator = "\\";
					String linkStr = attValue;
					String writeStr = "";
					String lStr = "";

					// A leading separator means project-absolute. Example: "\res\a.jpg" is read
					// from m_prjPath plus "\res\a.jpg" and rewritten to "_abs_res\res\a.jpg" under
					// _webprj.
					if (linkStr.length() > 0
							&& linkStr.startsWith(fileseparator)) {
						writeStr = "_abs_res" + attValue;
						parentpath = m_prjPath;
						lStr = attValue;
					} else {
						// Example: "..\..\style\admin.css" climbs parentpath two levels, and
						// writeStr becomes "_up\_up\style\admin.css". A ".\" prefix is stripped
						// without adding anything. An empty value leaves writeStr and lStr empty.
						while (linkStr.length() > 0) {
							if (linkStr.startsWith("." + fileseparator)) {
								// Removes the two characters of ".\"; the ".." branch below
								// removes three characters.
								linkStr = linkStr.substring(fileseparator
										.length() + 1);
							} else if (linkStr.startsWith(".."
									+ fileseparator)) {
								parentpath = Com.getFileParentNode(parentpath);
								linkStr = linkStr.substring(fileseparator
										.length() + 2);
								writeStr += "_up" + fileseparator;
							} else {
								writeStr += linkStr;
								lStr = linkStr;
								linkStr = "";
							}
						}
					}
					// The tree now points into the _webprj copy instead of the original location.
					node.setAttr((String) obj, writeStr);
					parentpath = Com.uniteCatalog(parentpath, lStr);
					String tarpath = Com.uniteCatalog(m_filePrjPath, writeStr);
					// Keyed by source path, so two links to the same file keep one entry, and the
					// last target written wins.
					ht.put(parentpath, tarpath);
				}
			}
		}
		String saveFilePath = Com.uniteCatalog(m_fileInfPath, tppFileName);
		CalrilinFileSystem.checkFatherDirExist(Com.getFileParentNode(saveFilePath));
		// Saved as _webinfo/_jsp.tpp, the same name copyInfoDir wrote, so the rewritten links
		// replace the original file.
		tree.save(saveFilePath);
		Enumeration enu = ht.keys();

		while (enu.hasMoreElements()) {
			Object obj = enu.nextElement();
			resAdds.add(obj);
		}

		return ht;
	}

	/**
	 * Filled during construction by findTplViewid and loadViewInfo; the three tables are keyed by
	 * the viewid text each wbview row returns.
	 */
	Vector viewids = new Vector();
	Hashtable actionclasses = new Hashtable();
	Hashtable elementsids = new Hashtable();
	Hashtable trueurls = new Hashtable();

	private Vector getElementNames(Hashtable elements) {
		String tablename = "wbelement";
		String elementidCol = "wbelementid";
		String elementnameCol = "wbelementname";

		String queryString = "";
		String selectString = "";
		String fromString = "";
		String whereString = "";

		selectString = "SELECT " + elementidCol + "," + elementnameCol;
		fromString = " FROM " + tablename;

		if (elements != null) {
			Enumeration enu = elements.keys();
			int i = 0;
			boolean b = false;
			while (enu.hasMoreElements()) {
				Object obj = enu.nextElement();
				if (whereString.trim().length() <= 0) {
					whereString = " WHERE (";
					b = true;
				}

				if (i != 0)
					whereString += " OR ";

				whereString += "(" + elementidCol + "=" + (String) obj + ")";
				i++;
			}
			if (true == b) {
				whereString += ")";
			}
		}

		queryString = selectString + " " + fromString + " " + whereString;
		if (DEBUG)
			System.out.println("getElementNames queryString:" + queryString);

		Vector v = null;
		Hashtable ht = new Hashtable();
		Vector elementNames = new Vector();

		try {
			v = BasePeer.executeQuery(queryString, m_dbName);

			for (int i = 0; i < v.size(); i++) {

				Record record = (Record) (v.elementAt(i));
				String t_elementid = record.getValue(elementidCol).asString();
				String t_elementname = record.getValue(elementnameCol)
						.asString();

				ht.put(t_elementname, t_elementid);
			}
			Enumeration enu = ht.keys();

			while (enu.hasMoreElements()) {
				Object obj = enu.nextElement();
				elementNames.add(obj);
			}
		} catch (Exception e) {

		}
		return elementNames;
	}

	/**
	 * Returns one wbtrueurl per loaded view; two views with the same URL produce a repeated entry,
	 * so that file is copied twice.
	 */
	private Vector getTrueUrls(Hashtable trueurls) {
		Vector v = new Vector();
		Enumeration enu = trueurls.keys();

		while (enu.hasMoreElements()) {
			Object obj = enu.nextElement();
			Object s_url = trueurls.get(obj);
			v.add(s_url);
		}
		return v;
	}

	private String getElementName(String elementid) throws Exception {
		Criteria criteria = new Criteria(m_dbName);
		String tablename = "wbelement";
		String elementidCol = "wbelementid";
		String elementnameCol = "wbelementname";

		int i_elementid = Integer.parseInt(elementid);

		criteria.addSelectColumn(tablename + "." + elementnameCol);
		criteria.add(tablename + "." + elementidCol, i_elementid, "=");
		Vector vector = BasePeer.doSelect(criteria);

		String elementname = "";
		for (int i = 0; i < vector.size(); i++) {
			Record record = (Record) (vector.elementAt(i));
			elementname = record.getValue(1).asString();
		}
		return elementname;
	}

	/**
	 * Builds an OR of wbviewid equalities and stores each row's action class, element id and true
	 * URL. An empty vector returns early, leaving the maps empty; a null vector would query with
	 * no WHERE clause.
	 */
	private void loadViewInfo(Vector viewidValues) {
		new Criteria(m_dbName);

		String tablename = "wbview";
		String viewidCol = "wbviewid";
		String actionclassCol = "wbactionclass";
		String elementidCol = "wbelementid";
		String trueurlCol = "wbtrueurl";

		String queryString = "";
		String selectString = "";
		String fromString = "";
		String whereString = "";

		selectString = "SELECT " + viewidCol + "," + actionclassCol + ","
				+ elementidCol + "," + trueurlCol;
		fromString = " FROM " + tablename;

		if (viewidValues != null && viewidValues.isEmpty()) {
			return;
		}
		if (viewidValues != null) {
			for (int i = 0; i < viewidValues.size(); i++) {

				if (whereString.trim().length() <= 0) {
					whereString = " WHERE (";
				}

				if (i != 0)
					whereString += " OR ";

				whereString += "(" + viewidCol + "="
						+ (String) (viewidValues.get(i)) + ")";

				// Example: ids 3 and 7 give " WHERE ((wbviewid=3) OR (wbviewid=7))"; the closing
				// parenthesis is added after the last term.
				if (i == (viewidValues.size() - 1)) {
					whereString += ")";
				}
			}

		}

		queryString = selectString + " " + fromString + " " + whereString;
		if (DEBUG)
			System.out.println("getViewInfo queryString is:" + queryString);

		Vector v = null;
		try {
			// Query or read failures are swallowed, so the maps may be only partly filled.
			v = BasePeer.executeQuery(queryString, m_dbName);

			for (int i = 0; i < v.size(); i++) {

				Record record = (Record) (v.elementAt(i));
				String t_viewid = record.getValue(viewidCol).asString();
				String t_actionclass = record.getValue(actionclassCol)
						.asString();
				String t_elementid = record.getValue(elementidCol).asString();
				String t_trueurl = record.getValue(trueurlCol).asString();

				actionclasses.put(t_viewid, t_actionclass);
				elementsids.put(t_viewid, t_elementid);
				trueurls.put(t_viewid, t_trueurl);
			}

		} catch (Exception e) {

		}
	}

	// 导出数据wbview相关数据
	private void exportViewData(Vector viewidValues) {
		try {
			String m_tables = "wbview";
			DatabaseToXml dtx = new DatabaseToXml();

			String queryString = "(owner=" + m_owner + ")";
			String con = "";
			if (viewidValues != null) {
				boolean b = false;
				for (int i = 0; i < viewidValues.size(); i++) {
					if (i == 0) {
						con = " AND (";
						b = true;
					} else {
						con = " OR ";
					}

					queryString = queryString + con + " ("
							+ "wbviewid" + "=" + (String) (viewidValues.get(i)) + ")";
				}
				if (b) {
					queryString = queryString + ")";
				}
			}
			queryString = "("+queryString+")";
			String descPath = Com.uniteCatalog(m_dataPath, m_tables + ".xml");
			CalrilinFileSystem.checkFatherDirExist(Com.getFileParentNode(descPath));
			queryString = "SELECT * FROM " + m_tables + " WHERE " + queryString;
			if (DEBUG)
				dtx.createXMLData(descPath, queryString, m_tables, m_dbName);
		} catch (Exception e) {

		}
	}

	/**
	 * A viewid missing from elementsids yields null, and getTableName(null) throws
	 * NumberFormatException, which is printed before the loop moves on. A blank table name skips
	 * the view, so its picture files are not copied either.
	 */
	private void exportEachViewData() {
		for (int i = 0; i < viewids.size(); i++) {
			String t_viewid = (String) (viewids.elementAt(i));
			String t_actionclass = (String) (actionclasses.get(t_viewid));
			String t_elementid = (String) (elementsids.get(t_viewid));

			if (DEBUG) {
				System.out.println("t_viewid:" + t_viewid);
				System.out.println("t_actionid:" + t_actionclass);
				System.out.println("t_elementid:" + t_elementid);
			}

			try {
				String tablename = getTableName(t_elementid);
				if (tablename == null || tablename.trim().length() == 0) {
					continue;
				} else {
					exportTableData(tablename, t_viewid);
					copyPicurlFiles(t_viewid);
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each view gets its own data/<viewid>.xml holding its element-table rows for this owner;
	 * failures are swallowed.
	 */
	private void exportTableData(String tablename, String viewid) {
		try {
			String m_tables = tablename;
			DatabaseToXml dtx = new DatabaseToXml();

			String queryString = " (( owner=" + m_owner + ") AND (wbviewid="
					+ viewid + "))";

			String descPath = Com
					.uniteCatalog(m_dataPath, viewid + ".xml");
			CalrilinFileSystem
					.checkFatherDirExist(Com.getFileParentNode(descPath));

			queryString = "SELECT * FROM " + m_tables + " WHERE "
					+ queryString;

			dtx.createXMLData(descPath, queryString, m_tables, m_dbName);
		} catch (Exception e) {

		}
	}

	/**
	 * A null, missing or non-file preview path falls back to site/template/template.gif under the
	 * context.realpath resource. The image is copied beside the template folder, not into it.
	 */
	private void copyTplViewImage() {
		if (m_tplViewPath == null) {
			m_tplViewPath = "";
		}
		File f = new File(m_tplViewPath);
		if (f == null || !f.exists() || !f.isFile()) {
			m_tplViewPath = StringUtil.fixPath(VsbResources
					.getString("context.realpath"))
					+ "site" + File.separator + "template" + File.separator
					+ "template.gif";
		}

		CalrilinFileSystem.checkFatherDirExist(Com
				.getFileParentNode(tplViewName));
		CalrilinFileSystem.copyFile(m_tplViewPath, tplViewName);
	}

	/**
	 * Writes _template.inf with fixed attribute, type and description values plus the given name
	 * and Chinese name.
	 */
	private void setTemplateProperties() {
		PublicTemplateInfo pli = new PublicTemplateInfo(
				tplInfName);
		pli.setProperty("attribute", "TPP_GENERAL");
		pli.setProperty("name", m_tplName);
		pli.setProperty("cname", m_tplCname);
		pli.setProperty("type", "template");
		pli.setProperty("description", "导出模板");
		pli.save();
	}

	/**
	 * wbview.xml is written before the per-view element files.
	 */
	private void exportData() {
		CalrilinFileSystem.checkFatherDirExist(m_dataPath);
		exportViewData(viewids);
		exportEachViewData();
	}

	/**
	 * 从wbview表中取t_trueurl值，拷贝对应的元素文件
	 */
	private void copyElements() {
		// Each true URL is treated as a path relative to m_elePath and copied to the same relative
		// path under _element.
		Vector elementsNames = getTrueUrls(trueurls);
		if (elementsNames != null) {
			for (int i = 0; i < elementsNames.size(); i++) {
				Object eleName = (String) elementsNames.get(i);
				if (eleName != null) {
					String srcPath = Com.uniteCatalog(m_elePath,
							(String) eleName);
					String descPath = Com.uniteCatalog(m_fileElePath,
							(String) eleName);
					CalrilinFileSystem.checkFatherDirExist(Com
							.getFileParentNode(descPath));
					CalrilinFileSystem.copyFile(srcPath, descPath);
				}
			}
		}
	}

	/**
	 * 导出模块整个流程用这个方法
	 */
	public void exportInsite() {
		System.out.println("");
		System.out.println("　　复制页面资源......");
		copyInfoDir();
		System.out.println("　　页面资源复制完成！");
		System.out.println("");

		System.out.println("");
		System.out.println("　　复制页面元素......");
		copyElements();
		System.out.println("　　页面元素复制完成！");
		System.out.println("");
		
		System.out.println("");
		System.out.println("　　导出页面相关数据......");
		exportData();
		System.out.println("　　数据导出完成！");
		System.out.println("");
		
		System.out.println("");
		System.out.println("　　设置页面模板属性......");
		setTemplateProperties();
		System.out.println("　　页面模板属性设置完成！");
		System.out.println("");
		System.out.println("");
		System.out.println("　　复制页面模板预览图片......");
		copyTplViewImage();
		System.out.println("　　页面模板预览图片复制完成！");
		System.out.println("");
		
		System.out.println("");
		System.out.println("　　压缩页面模板包......");
		zipTemplate();
		System.out.println("　　页面模板包压缩完成！");
		System.out.println("");
		System.out.println("页面模板导出结束！");
		System.out.println("");
	}

	/**
	 * 整个流程用这个方法
	 */
	public void export() {
		System.out.println("");
		System.out.println("　　复制页面资源......");
		copyInfoDir();
		// Must follow copyInfoDir so the rewritten tpp overwrites the copied original.
		copyResFiles();
		System.out.println("　　页面资源复制完成！");
		System.out.println("");

		System.out.println("");
		System.out.println("　　复制页面元素......");
		copyElements();
		System.out.println("　　页面元素复制完成！");
		System.out.println("");
		
		System.out.println("");
		System.out.println("　　导出页面相关数据......");
		exportData();
		System.out.println("　　数据导出完成！");
		System.out.println("");
		
		System.out.println("");
		System.out.println("　　设置页面模板属性......");
		setTemplateProperties();
		System.out.println("　　页面模板属性设置完成！");
		System.out.println("");
		System.out.println("");
		System.out.println("　　复制页面模板预览图片......");
		copyTplViewImage();
		System.out.println("　　页面模板预览图片复制完成！");
		System.out.println("");
		
		System.out.println("");
		System.out.println("　　压缩页面模板包......");
		// Kept last because a successful zip deletes the template folder the earlier steps wrote
		// into.
		zipTemplate();
		System.out.println("　　页面模板包压缩完成！");
		System.out.println("");
		System.out.println("页面模板导出结束！");
		System.out.println("");
	}

	/**
	 * Zips m_theTplPath/template into template.zip beside it and deletes the folder only when zip
	 * reports success; otherwise the folder stays. close runs either way.
	 */
	void zipTemplate() {
		String tarPath = Com.uniteCatalog(m_theTplPath, "template");
		ZipFile zf = new ZipFile();
		zf.setOutputFile(tarPath + ".zip");
		if (zf.zip(tarPath, null)) {
			CalrilinFileSystem.deletePath(tarPath);
		}
		zf.close();
	}

	/**
	 * 根据元素id得到元素的表名
	 * 
	 * @param elementid
	 *            元素id
	 * @return 元素对应的表名
	 * @throws Exception
	 * @throws NumberFormatException
	 */
	static String getTableName(String elementid) throws NumberFormatException, Exception {
		return Element.getTableName(Integer.parseInt(elementid));
	}

	public static void main(String[] args) {
		try {
			
			// A configuration failure is ignored, and the export below still runs.
			ConfigService.getInstance().init("c:\\vsbsg\\webberconf");
		} catch (Exception ex) {
		}
		String templatejsp = "trade/emporium/sjwx/sjwxindex.jsp";
		String tplPath = "c:\\vsbsg\\webberconf\\vsb\\template\\templateSeriesOne\\templatepublic";
		String tplName = "tplname";
		String tplCname = "tplcname";
		String tplViewPath = "tplviewpath";
		PublicTemplateExport publicTemplateExport = new PublicTemplateExport("2",
				"vsb", templatejsp, tplPath, tplName, tplCname, tplViewPath);
		publicTemplateExport.export();
	}
}
