/*
 * Builds a selection tree of image columns and the media specials attached to them, expanding one
 * node at a time. "root" lists the owner's image root columns as "tree<id>" nodes, and a
 * "tree<id>" node lists its child columns and then the specials stored for that column. setOwner
 * must be called first because it creates the TreeManager, and setDbName picks the database the
 * specials are read from.
 */
package calrilin.vsb.site.select;

import java.util.ArrayList;
import java.util.LinkedList;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.site.file.cmsdirectory.CMSTree;

public class ImageTree extends CMSTree {
	public static boolean debug = false;

	String m_firmName;
	String dbName;
	String owner;
	TreeManager tm;
	public void addRootNode(Object id) {
		addNode("root", m_firmName, "", "", "/system/site/icons/site.gif");
	}

	/**
	 * Reads the special rows for this owner and column. It returns null rather than an empty array
	 * when there are none; the array is sized on the first row, so it matches the list length.
	 */
	private Wbmediaspecial[] findSpecials(int wbtreeid) {
		Wbmediaspecial[] specials = null;
		String sql = "select * from wbmediaspecial where owner="+owner+" and wbtreeid="+wbtreeid;
		ArrayList arraylist = (ArrayList) AdapterFactory.createAdapter(getDbName(), true)
		.find(Wbmediaspecial.class, sql, null);
		for (int i = 0; arraylist != null && i < arraylist.size(); i++) {
			if (i == 0) {
				specials = new Wbmediaspecial[arraylist.size()];
			}
			specials[i] = (Wbmediaspecial) arraylist.get(i);

		}
		return specials;
	}
	
	public void setSon(String fatherPath) {
		

		if (fatherPath.equals("root")) {
			LinkedList ll = tm.getRootNodes("image");
			for(int i = 0; ll != null && i < ll.size(); i++){
				String rootId = (String)ll.get(i);
				addNode("tree"+rootId, StringUtil.fixStrLen(StringUtil.escapeHTMLTags(tm.getColumn(rootId).getName()),20), 
						"", "","/system/images/icons/folder2.gif");
			}
		
		}
		// The column id is everything after the "tree" prefix, so "tree35" gives "35" and must
		// parse as an int below. Names are HTML-escaped and cut by fixStrLen to a length of 20.
		if(fatherPath.startsWith("tree")) {
			String treeid = fatherPath.substring(4);
			if(tm.hasSon(treeid)){
				LinkedList ll = tm.getSon(treeid);
				for(int i = 0; ll != null && i < ll.size(); i++){
					String sonId = (String)ll.get(i);
					addNode("tree"+sonId, StringUtil.fixStrLen(StringUtil.escapeHTMLTags(tm.getColumn(sonId).getName()),20), 
						"", "","/system/images/icons/folder2.gif");
				}
			}
			Wbmediaspecial []specials = findSpecials(Integer.parseInt(treeid));
			for (int i = 0; specials != null && i < specials.length; i++) {
				// Every special gets the same node id "special", so these nodes differ only by
				// their imagego link.
				addNode("special", StringUtil.fixStrLen(StringUtil.escapeHTMLTags(specials[i].getWbname()),20), 
						"javascript:imagego('"+specials[i].getWbmediaspecialid()+"')","", "/system/site/icons/index.gif");
			}
		}
	}


	/**
	 * A column can expand when it has child columns, or when it has none but does have specials;
	 * specials are queried only in that second case. Any other id, and a root with no image
	 * columns, gives false.
	 */
	public boolean hasSon(String fatherPath) {
		
		if (fatherPath.equals("root")) {
			LinkedList ll = tm.getRootNodes("image");
			if(ll != null && ll.size() > 0)
			return true;
		}
		if(fatherPath.startsWith("tree")) {
			String treeid = fatherPath.substring(4);
			if(!tm.hasSon(treeid)) {
				Wbmediaspecial []specials = findSpecials(Integer.parseInt(treeid));
				if (specials != null && specials.length>0)
					return true;	
			}
			return tm.hasSon(treeid);
		} 
		return false;
		
	}
	
	public String getM_firmName() {
		return m_firmName;
	}
	public void setM_firmName(String name) {
		m_firmName = name;
	}
	

	public String getDbName() {
		return dbName;
	}


	public void setDbName(String dbName) {
		this.dbName = dbName;
	}


	public String getOwner() {
		return owner;
	}


	/**
	 * Also replaces the TreeManager, so setSon and hasSon then read this owner's columns; until
	 * this is called, tm is null.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
		tm = new TreeManager(owner);
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		ImageTree.debug = debug;
	}
}
