/*
 * Exports the vsb component tables wbaction, wblayout, wbelement, wbviewtype and wbactionlayout to
 * XML files under configRoot/exports, filling per-table templates from configRoot/templates, and
 * can pack each action-layout pairing into its own zip under configRoot/install. init must run
 * first to set those paths. Most source methods query one table and hand the rows to write, which
 * maps every row to a file through getXmlPath, while the filter fields narrow those queries.
 * exportXml runs the five exports once, whereas exportAll loops over joined action-layout rows,
 * sets all four filters per row, clears the export folder, re-exports and zips it.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.compress.ZipFile;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.DebugInit;

public class CreateXMLFile {
		private String exportPath = "";
		private String configRoot = "";
		/**
		 * A null filter adds no condition; exportAll overwrites all four with each row's values
		 * and leaves the last row's values set after it returns.
		 */
		private String filterActionClass = null;
		private String filterLayoutUrl = null;
		private String filterViewTypeName = null;
		private String filterElementName = null;
		private String installPath = null;

		public CreateXMLFile(){

		}

		public void init(String configRoot){
				this.configRoot = configRoot;

				exportPath = configRoot+File.separator+"exports";

				installPath = configRoot+File.separator+"install";

		}

		/**
		 * Chooses the output file by type: action turns dots into folders, so a.b.Foo gives
		 * exports/actions/a/b/Foo.xml; element uses path as is; viewtype ignores path and uses the
		 * row's element and view type names; layout keeps the text before the first dot, so
		 * pages/top.jsp gives layouts/pages/top.xml, and a path without a dot throws
		 * StringIndexOutOfBoundsException.
		 */
		public String getXmlPath(String path,String xmlPathType,Record rcrd)
			throws DataSetException{
			if(xmlPathType.equals("action"))
				return exportPath +File.separator+"actions"+File.separator+
						path.replace('.',File.separatorChar) +".xml";
			else if(xmlPathType.equals("element"))
				return exportPath +File.separator+"elements"+File.separator
				+path+".xml";
			else if(xmlPathType.equals("viewtype")){
				return exportPath+File.separator+"elements"+File.separator
			+rcrd.getValue("wbelementname").asString("")+File.separator
			+rcrd.getValue("wbviewtypename").asString("")+".xml";
			}
			else if(xmlPathType.equals("layout"))
				return exportPath +File.separator+"layouts"+File.separator+
						path.substring(0,path.indexOf("."))+".xml";
			else{
					// Any other type keeps the text after the last dot, so a.b.Foo gives
					// elements/standard/Foo/Foo.xml; with no dot lastIndexOf returns -1 and the
					// whole path is kept.
					String fileName = path.substring(path.lastIndexOf(".")+1,path.length());
					return exportPath+File.separator+"elements"+File.separator+"standard"+File.separator+fileName+File.separator+fileName+".xml";
			}

		}

		/**
		 * Merges the template once per query row: each listed column's value goes into the map
		 * under its own name, and the row's key column picks the output file through getXmlPath,
		 * so two rows with the same key target the same file.
		 */
		public void write(String templatePath, String sqls, String[] column,String key,String xmlPathType)
			throws Exception{

			StringTemplate template = new StringTemplate();
			String filevalue = BaseFileSystem.readFile(templatePath);
			template.parse(filevalue);

					String sql = sqls;
					Vector v =
							BasePeer.executeQuery(sql,"vsb");

					String[] columns = column;
					for (int i = 0; i < v.size(); i++) {
							HashMap h = new HashMap();
							Record rcrd = (Record)v.elementAt(i);
							for (int j = 0; j < columns.length; j++) {
									h.put(columns[j], rcrd.getValue(columns[j]).asString());
							}
								// Each file gets its own XML declaration, with the encoding taken
								// from CalrilinResources.getLocal().
								String writeValue = "<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal() +"\"?>\r\n"+
																		template.merge(h);
								String writePath = getXmlPath(rcrd.getValue(key).asString(""),xmlPathType,rcrd);
								// Parent folders are created before writing, since exportAll
								// deletes the whole exports tree before each pass.
								BaseFileSystem.checkFileFatherDirExist(writePath);
								BaseFileSystem.writeFile(writePath,writeValue);
					}
		}

		/**
		 * Doubles single quotes so a value can be placed inside a SQL string literal.
		 */
		private static String escapeSql(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		/**
		 * Appends an and-clause, so the query must already hold a where condition; sourceAction
		 * adds where 1=1 for this reason.
		 */
		private void appendActionClassFilter(StringBuffer sql) {
			if(filterActionClass != null) {
				sql.append(" and wbactionclass='").append(escapeSql(filterActionClass)).append("'");
			}
		}

		private void appendLayoutUrlFilter(StringBuffer sql) {
			if(filterLayoutUrl != null) {
				sql.append(" and wblayouturl='").append(escapeSql(filterLayoutUrl)).append("'");
			}
		}

		/**
		 * Writes every wbactionlayout row of one view type, narrowed by the action class and
		 * layout URL filters, into the single file
		 * exports/elements/<element>/<viewtype>/<viewtype>.xml, one merged template per row inside
		 * an elements root; with no matching rows the file holds only the empty root.
		 */
		public void writeActionLayout(StringTemplate template, String viewtypename,
																		String elementName)
				throws Exception {
				StringBuffer sql = new StringBuffer(
					"select wbactionclass, wblayouturl from wbactionlayout where wbviewname='")
					.append(escapeSql(viewtypename)).append("'");

				appendActionClassFilter(sql);
				appendLayoutUrlFilter(sql);

				Vector v = BasePeer.executeQuery(sql.toString(), "vsb");
				String writePath = exportPath +File.separator+"elements"+
				File.separator+elementName+File.separator+viewtypename+File.separator+viewtypename
				+".xml";
				StringBuffer writeStr = new StringBuffer("<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal() +"\"?>\r\n"+
																								 "<elements>\r\n");
				for (int i = 0; i < v.size(); i++) {
						HashMap h = new HashMap();
						Record rcrd = (Record)v.elementAt(i);
						h.put("wbactionclass", rcrd.getValue("wbactionclass").asString(""));
						h.put("wblayouturl", rcrd.getValue("wblayouturl").asString(""));
						// The view type name comes from the argument, since the query selects only
						// the two other columns.
						h.put("wbviewtypename",viewtypename);
						writeStr.append(template.merge(h)).append( "\r\n");

				}

				writeStr.append("</elements>");
				BaseFileSystem.checkFileFatherDirExist(writePath);
				BaseFileSystem.writeFile(writePath,writeStr.toString());
		}

		public void sourceElement() throws Exception{
				System.out.println("正在导出wbelement表中信息..........");
				String sql = "select * from wbelement";
				if(filterElementName != null) {
					 // The element filter is compared with wbtypename, the same column write uses
					 // as key, so the matching row lands in exports/elements/<wbtypename>.xml.
					 sql = sql + " where wbtypename='" + escapeSql(filterElementName) + "'";
				}
				String[] columns = {
						"wbelementid", "wbelementname", "wbelementdesc",
						"wbtypename"
				};
				String xmlPath = "wbtypename";
				String templatePath = configRoot+File.separator+"templates"+
										File.separator+"element.template";
				write( templatePath, sql,columns,xmlPath,"element");

		}

		public void sourceViewType() throws Exception{
				System.out.println("正在导出wbviewtype表中信息..........");
				String sql = "select * from wbviewtype";
				if(filterViewTypeName != null) {
					sql = sql +  " where wbviewtypename='" + escapeSql(filterViewTypeName) + "'";
				}
				String[] columns = {
						"wbviewtypeid", "wbviewtypename", "wbviewtypedesc",
						"wbelementname"
				};
				// This key is passed along, but the viewtype branch of getXmlPath builds its path
				// from the row's element and view type names instead.
				String xmlPath = "wbelementname";
				String templatePath = configRoot+File.separator+"templates"+
										File.separator+"wbview.template";
				write( templatePath, sql,columns,xmlPath,"viewtype");
		}

		/**
		 * Writes one action-layout file per view type row, skipping rows whose view type name is
		 * empty; the template is parsed once and reused for every call.
		 */
		public void sourceWbactionlayout() throws Exception{
				System.out.println("正在导出wbactionlayout表中信息..........");
				String sql = "select wbelementname ,wbviewtypename from wbviewtype";
				Vector v = BasePeer.executeQuery(sql,"vsb");

				String templatePath = configRoot+File.separator+"templates"+
										File.separator+"actionlayout.template";
				StringTemplate template = new StringTemplate();
				String filevalue = BaseFileSystem.readFile(templatePath);
				template.parse(filevalue);
				for (int i = 0; i < v.size(); i++) {
						Record rcrd = (Record)v.elementAt(i);
						String wbviewtypename = rcrd.getValue("wbviewtypename").asString("");
						String wbelementname = rcrd.getValue("wbelementname").asString("");
						if(!wbviewtypename.equals("")){
								writeActionLayout(template,wbviewtypename,wbelementname);
						}
				}

		}

		public void sourceAction() throws Exception{

				System.out.println("正在导出wbaction表中信息..........");
				// The always-true 1=1 gives the optional action class filter a where clause to
				// follow with its and.
				StringBuffer sql =  new StringBuffer("select * from wbaction where 1=1 ");
				appendActionClassFilter(sql);
				String[] columns = {
						"wbactionid", "wbelementid", "wbactionname", "wbactiondesc",
						"wbactionclass", "wbactioninpara", "wbeditable", "wbcachetime",
						"wbdefaultdataurl", "wbtype", "wbversion", "wbauthor", "wbdate",
						"wbcompany", "wbconfigpara", "wboutpara", "wbsrcname"
				};
				String xmlPath = "wbactionclass";
				String templatePath = configRoot+File.separator+"templates"+
										File.separator+"action.template";

				write( templatePath, sql.toString(),columns,xmlPath,"action");

		}

		public void sourceLayout() throws Exception{

				System.out.println("正在导出wblayout表中信息..........");

				// Only layouts with wblayoutfid above zero are exported; the layout URL filter
				// then narrows these further.
				StringBuffer sql =  new StringBuffer("select * from wblayout where wblayoutfid > 0");
				appendLayoutUrlFilter(sql);

				String[] columns = {
						"wblayoutid", "wbelementid", "wblayoutfid", "wblayoutname",
						"wblayoutdesc", "wblayouturl", "wbpreviewurl", "wbimageurl",
						"wborder", "wbcachetime", "wbtype", "wbversion", "wbauthor",
						"wbdate", "wbcompany", "wbconfigpara", "wbinpara", "wbsrcname"
				};
				String xmlPath = "wblayouturl";
				String templatePath = configRoot+File.separator+"templates"+
										File.separator+"layout.template";

				write(templatePath, sql.toString(),columns,xmlPath,"layout");
		}

		/**
		 * Runs the five exports in sequence under whatever filters are currently set, each
		 * printing its progress line to standard output.
		 */
		public void exportXml()throws Exception{
			sourceAction();
			sourceLayout();
			sourceElement();
			sourceViewType();
			sourceWbactionlayout();
			System.out.println("导出数据完成！");
		}

		/**
		 * Passing null removes this condition from later queries.
		 */
		public void setFilterActionClass(String actionClass) {
			 this.filterActionClass = actionClass;
		}

		public void setFilterLayoutUrl(String filterLayoutUrl) {
			this.filterLayoutUrl = filterLayoutUrl;
		}

		/**
		 * Returns the text after the last occurrence of token; null gives an empty string and a
		 * missing token the whole name. The pos + 1 skip fits one-character tokens, which both
		 * callers pass.
		 */
		private String lastSegment(String name, String token) {
			if(name == null) return "";

			int pos = name.lastIndexOf(token);
			if(pos == -1) return name;

			return name.substring(pos + 1);
		}

		/**
		 * Example: a.b.NewsAction and /pages/list.jsp give NewsAction-list.zip; the extension is
		 * dropped only when the last segment contains a dot.
		 */
		private String buildZipFileName(String actionClass, String layoutUrl) {
			String actionName = lastSegment(actionClass, ".");
			String layoutName = lastSegment(layoutUrl, "/");
			int pos = layoutName.lastIndexOf(".");
			if(pos >= 0) {
				layoutName = layoutName.substring(0, pos);
			}
			return new StringBuffer().append(actionName)
			                         .append("-").append(layoutName)
			                         .append(".zip")
			                         .toString();
		}

		public void exportAll() throws Exception{
				System.out.println("正在导出wbactionlayout表中信息..........");
				Criteria c = new Criteria("vsb");

				c.addSelectColumn("wblayout.wblayoutname");
				c.addSelectColumn("wblayout.wblayouturl");
				c.addSelectColumn("wbaction.wbactionname");
				c.addSelectColumn("wbaction.wbactionclass");
				c.addSelectColumn("wbviewtype.wbelementname");
				c.addSelectColumn("wbviewtype.wbviewtypename");

				// The three joins keep only action-layout rows whose action, layout and view type
				// all exist, giving one result row per pairing with names from each table.
				c.addJoin("wbactionlayout.wbactionclass","wbaction.wbactionclass");
				c.addJoin("wbactionlayout.wblayouturl","wblayout.wblayouturl");
				c.addJoin("wbactionlayout.wbviewname","wbviewtype.wbviewtypename");
				Vector v = BasePeer.doSelect(c);
				String templatePath = configRoot+File.separator+"templates"+
										File.separator+"actionlayout.template";

				StringTemplate template = new StringTemplate();
				String filevalue = BaseFileSystem.readFile(templatePath);
				template.parse(filevalue);

				for (int i = 0; i < v.size(); i++) {
						Record rcrd = (Record)v.elementAt(i);

						// Setting all four filters makes the source methods below export only the
						// rows that belong to this pairing.
						filterActionClass = rcrd.getValue("wbactionclass").asString("");
						filterLayoutUrl = rcrd.getValue("wblayouturl").asString("");
						filterViewTypeName = rcrd.getValue("wbviewtypename").asString("");
						filterElementName = rcrd.getValue("wbelementname").asString("");

						if(!filterViewTypeName.equals("")){
								// The export folder is cleared first so the zip made below holds
								// only this pairing's files.
								BaseFileSystem.deletePath(exportPath);
								writeActionLayout(template,filterViewTypeName,filterElementName);
								sourceAction();
								sourceLayout();
								sourceElement();
								sourceViewType();


								// The zip goes to install/<action name>-<layout
								// name>/<action>-<layout>.zip, with | in that path replaced by -.
								String zipName = StringUtil.replace(installPath+"/"+
										rcrd.getValue("wbactionname")+
										"-"+rcrd.getValue("wblayoutname").asString("")+"/"+
										buildZipFileName(filterActionClass, filterLayoutUrl),"|","-");
								BaseFileSystem.checkFileFatherDirExist(zipName);
								ZipFile zf = new ZipFile();
								zf.setOutputFile(zipName);
								zf.zip(exportPath,null);
								zf.close();
						}
				}
		}

		/**
		 * Standalone entry point: after DebugInit.init it takes the config root from ElementEnvir
		 * and zips every pairing; the first exception ends the loop and is printed.
		 */
		public static void main(String[] args) {
			DebugInit.init();
			ElementEnvir envir = new ElementEnvir();
			CreateXMLFile createXmlFile = new CreateXMLFile();
			createXmlFile.init(envir.getConfigRoot());
			try {
				createXmlFile.exportAll();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

}
