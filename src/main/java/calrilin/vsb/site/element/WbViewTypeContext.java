/*
 * Loads one view type and its components from XML and saves them. loadFromFile reads the view type
 * file. Then loadAll opens the sibling directory named after the view type and turns each XML
 * entry there into a Component, passing it the directory's name. save() writes the view type row,
 * reusing a stored id when the name matches, and then saves each component.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.site.file.SiteFileFilter;

public class WbViewTypeContext  {
	private ArrayList componentList;
	private ElementEnvir envir;
	private Wbviewtype viewType;
	private String elementType;
	
	public WbViewTypeContext(ElementEnvir envir,String elementType)  {
		this.envir = envir;
		this.elementType = elementType;
		
	}	
    public void loadFromFile(File file) throws Exception 
	{
		ViewTypetParser vp = new ViewTypetParser();
		vp.setDocument(file.getAbsolutePath());
		viewType = new Wbviewtype();
		vp.parse();
		// Must follow parse(): for /site/list/grid.xml whose ename is "grid" it loads
		// /site/list/grid.
		loadAll(file.getParent() +  File.separator + viewType.getWbviewtypename());	
		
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
		componentList = new ArrayList();
		// No isDirectory check is made here; every entry the filter returns is handed to
		// Component.
		for (int i = 0; i < (files).length; i++) {			
				Component ct = new Component(envir,getWbViewName(files[i]));
				ct.loadFromFile(files[i]);
				componentList.add(ct);
				Component ct1 = (Component)componentList.get(i);
		}
	}
	/**
	 * Returns the name of the file's parent directory, e.g. "grid" for /site/list/grid/a.xml.
	 */
	public String getWbViewName(File file)
	{
		return file.getParentFile().getName();
	}

	/**
	 * The argument is not used; the result is the list built by the last loadAll, or null before
	 * one has run.
	 */
	public ArrayList getComponentList(String wbViewtypeName) {
			return componentList;
	}
	private Wbviewtype findViewTypeInDb(Adapter adapter, String viewTypeName) {
		List result = adapter.find(Wbviewtype.class, "select * from wbviewtype where wbviewtypename=?", new String[]{viewTypeName});
		if(result.size() != 0) {
			return (Wbviewtype)result.get(0);
		}
		return null;
	}
	public void save() throws Exception {
		Adapter dbAdapter = new Adapter(envir.getDbName());
		Wbviewtype elementInDb = findViewTypeInDb(dbAdapter, viewType.getWbviewtypename());
		// Id is 0 when no row has this view type name, otherwise the stored id; the same dbAdapter
		// then saves.
		viewType.setWbviewtypeid((elementInDb == null)? 0: elementInDb.getWbviewtypeid());
		dbAdapter.save(viewType);
		
		for(int i = 0; componentList != null && i < componentList.size(); i++) {
			Component ct = (Component)componentList.get(i);
			ct.save();
		}
	}
    public void ViewType(ElementEnvir envir) {
    
    }
    
    public Wbviewtype getViewTypeValue() {
		return viewType;
	}
	public class ViewTypetParser extends XMLParser {

		/**
		 * The name attribute becomes the description, ename becomes the view type name, and the
		 * node text becomes the element name.
		 */
		public boolean viewtypeParser() {
			String desc = (String)(attributes.get("name"));
			String viewTypeName = (String)(attributes.get("ename"));
			String elementName = getNodeTextValue(currentNode);		
			
			viewType.setWbelementname(elementName);
			viewType.setWbviewtypename(viewTypeName);
			viewType.setWbviewtypedesc(desc);

			return true;
		}
	}

}
