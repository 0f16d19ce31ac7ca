/*
 * Resolves configured paths from VsbResources and lists template series. Each subdirectory of the
 * template base path is treated as a series whose series.xml is parsed. While parsing, the inner
 * Parser's SERIESParser callback stores the name and cname attributes in the shared tempNode.
 * getAllSeries rebuilds allSeries, a map from name to display name, and two parallel name lists;
 * the other getters trigger it lazily while allSeries is still null.
 */
package calrilin.vsb.template;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.backup.Com;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.vsb.sys.VsbResources;

/**
 * 扫描资源目录，统计用户可选择的顶层模块
 *
 */

public class SeriesSelect {

	public static String getSysPath() {
	    return StringUtil.fixPath(VsbResources.getString("context.realpath"));
	  }
	
	public static String getTemplatePrePath() {
		// The preview path is resolved under the context real path, while the base, temp and
		// backup paths are used as configured.
		return Com.uniteCatalog(getSysPath(), StringUtil.fixPath(VsbResources.getString("template.previewpath")));
	}
	
	public static String getTemplateBasePath(){
		return StringUtil.fixPath(VsbResources.getString("template.basepath"));
	}
	
	public static String getTempPath(){
		return StringUtil.fixPath(VsbResources.getString("temp.file.root"));
	}
	
	public static String getSiteBakPath(){
		return StringUtil.fixPath(VsbResources.getString("site.backuppath"));
	}
	
	Hashtable allSeries = null;       // --取得系统所有模块
	Vector seriesNames = new Vector();
	Vector seriesCnames = new Vector();
	SeriesXml tempNode = null;        // --定义node对象临时负责提取信息  
	Parser parser = null;             // --定义parser对象
	
	
	public class SeriesXml {
		String seriesName = null;
		String seriesCName = null;
		
		SeriesXml() {
		}
		
		public void setName(String name) {
			this.seriesName = name;
		}
		
		public void setCName(String cname) {
			this.seriesCName = cname;
		}
		
		public String getName() {
			return seriesName;
		}

		public String getCName() {
			return seriesCName;
		}
	}
	
	//--继承XMLParser
	public class Parser extends XMLParser {

		public Parser() {
			super();
		}
		
	    //SERIESParser方法的作用是构造需要的Node
		public boolean SERIESParser() {
			// attributes is inherited from XMLParser; each callback overwrites tempNode's values,
			// so the last matching element in a file wins.
			String name = (String)attributes.get("name");
			String cname = (String)attributes.get("cname");
			if (tempNode == null) {
				tempNode = new SeriesXml();
			}
			tempNode.setName(name);
			tempNode.setCName(cname);
			return true;
		}
	}
	
	 /**
     * 加载xml文件进行读取
     */
	private void parseSeriesXml(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			parser = new Parser();
			parser.setDocument(fis);
			// Any failure, including a missing series.xml, is only logged, so the caller continues
			// with whatever tempNode holds.
			parser.parse();
	    } catch (Exception e) {
	    	Log.error("Sysmenu-parseSysmenu: " + e.toString());
	    } finally {
	    	try {
	    		if (fis != null)
	    			fis.close();
	    	} catch (IOException e) {}
	    }
	}
	
	//取得所有模块
	public Hashtable getAllSeries() {
		String templateBasePath = SeriesSelect.getTemplateBasePath();
		Vector v = Com.listfiles(templateBasePath, "*.dir");
		// Clearing first keeps repeated calls from duplicating entries in the lists.
		seriesNames.clear();
		seriesCnames.clear();
		if (v != null) {
			allSeries = new Hashtable();
			for(int i = 0; i < v.size(); i++) {
				// A fresh node per directory keeps one series' cname from leaking into the next
				// when its series.xml is missing or lacks the attribute.
				tempNode = new SeriesXml();
				String seriesName = (String)v.get(i);
				String datapath = Com.uniteCatalog(templateBasePath, seriesName);
				
				datapath = Com.uniteCatalog(datapath, "series.xml");
				parseSeriesXml(datapath);
				String seriesCname = null;
				//判断这一步是用来去除CVS文件的
				if (seriesName != null &&!seriesName.equalsIgnoreCase("CVS")) {
					seriesCname = tempNode.getCName();
					// A series directory "blue" without a cname is shown as "blue".
					if(seriesCname==null||seriesCname.trim().equals(""))   seriesCname=seriesName;
					allSeries.put(seriesName, seriesCname);
					// Both lists are appended together, so index i refers to the same series in
					// each.
					seriesNames.add(seriesName);
					seriesCnames.add(seriesCname);
				}
			}
		}
		return allSeries; 
	}

	//取得全部模块名称列表
	public Vector getSeriesNames() {
		if(allSeries==null) getAllSeries();
		return seriesNames;
	}
	//取得全部模块中文名称列表
	public Vector getSeriesCnames() {
		if(allSeries==null) getAllSeries();
		return seriesCnames;
	}
	//getSeriesCName 取得模块的中文名方法  传入英文名  返回中文名
	public String getSeriesCName(String name) {
		if(allSeries==null) getAllSeries();
		String cname=(String)allSeries.get(name);
		// An unknown name comes back unchanged as its own display name.
		if(cname==null||cname.trim().equals("")) cname=name;
		return cname;
	}
	
	//main函数作测试使用
	public static void main(String[] args) {
		SeriesSelect seriesSelect = new SeriesSelect();
		seriesSelect.getAllSeries();
	}
	

}
