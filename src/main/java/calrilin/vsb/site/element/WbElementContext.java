/*
 * Loads an element and the view types beneath it from a directory tree of XML files and stores
 * them. loadFromFile reads the element file. Then loadAll opens the sibling directory named after
 * the element's type and builds one WbViewTypeContext per XML file there; each of these loads its
 * own subtree. save() writes the element row first, then asks each view type to save itself.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.site.file.SiteFileFilter;

public class WbElementContext  extends XMLParser {
	private Wbelement element;
	private ArrayList viewTypeList;
	private ElementEnvir envir;
	private String unusedText;
	public WbElementContext(ElementEnvir envir) {
		this.envir = envir;
		
	}

	public void loadFromFile(File file)  throws Exception 
	{
		ElementParser ep = new ElementParser();
		ep.setDocument(file.getAbsolutePath());
		element = new Wbelement();
		ep.parse();		
		// Runs after parse() because the directory name comes from the parsed type; for
		// /site/news.xml with type "list" it loads /site/list.
		loadAll(file.getParent() +  File.separator + element.getWbtypename());	
		
	}
	public void loadAll(String path)  throws Exception
	{
		File f = new File(path);
		if (!f.exists()) {
			throw new Exception(" the path: " + path + " not exists!");
		}
		if (!f.isDirectory()) {
			throw new Exception(" the path is file : " + path );
		}
		SiteFileFilter filter = new SiteFileFilter();
		filter.setAllowFileType("xml");
		File[] files = f.listFiles(filter);		
		// Rebuilt on each call, so only the last directory loaded is kept.
		viewTypeList = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			// Subdirectories accepted by the filter are skipped; only plain files become view
			// types.
			if(!files[i].isDirectory()) {
				WbViewTypeContext vt = new WbViewTypeContext(envir,element.getWbtypename());
				vt.loadFromFile(files[i]);
				viewTypeList.add(vt);
			}
		}
	}
	
	private Wbelement findElementInDb(Adapter adapter, String elementName) {
		List result = adapter.find(Wbelement.class, "select * from wbelement where wbelementname=?", new String[]{elementName});
		if(result.size() != 0) {
			return (Wbelement)result.get(0);
		}
		return null;
	}
	public void save() throws Exception {
		int i = 0;
		System.out.println("正在将数据导入到wbviewtype表中...........");
		Adapter dbAdapter = new Adapter(envir.getDbName());
		Wbelement elementInDb = findElementInDb(dbAdapter, element.getWbelementname());
		// Matched by element name. No stored row means insert; otherwise the stored id is copied
		// in so the update targets that row.
		if(elementInDb == null) {
			dbAdapter.insert(element);
		} else {
			element.setWbelementid(elementInDb.getWbelementid());
			dbAdapter.update(element);
		}
		
		System.out.println("正在将数据导入到wbactionlayout表中...........");
		
		// The null check skips the view types when loadAll has not run.
		for(i = 0; viewTypeList != null && i < viewTypeList.size(); i++) {
			WbViewTypeContext vt = (WbViewTypeContext)viewTypeList.get(i);
			vt.save();
		}
		
	}
	public ArrayList getViewTypeList() {
		return this.viewTypeList;
	}
	public Wbelement getElementValue() {
		return element;
	}
	public class ElementParser extends XMLParser {
		/**
		 * The type attribute, the name attribute and the node text fill the type name, element
		 * name and description.
		 */
		public boolean databaseParser() {
			String type = (String)(attributes.get("type"));
			String name = (String)(attributes.get("name"));
			String desc = getNodeTextValue(currentNode);
			element.setWbtypename(type);
			element.setWbelementname(name);
			element.setWbelementdesc(desc);
			return true;
		}
	}


	
}
