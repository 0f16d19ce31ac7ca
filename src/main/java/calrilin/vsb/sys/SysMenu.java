/*
 * Loads a menu XML file and exposes the direct child items of one named item as a list ordered by
 * position. init resolves the path and runs the inner Parser, whose tag methods fill two shared
 * tables: allChild maps each entry's name to its field values, and sortChild maps a position ("0",
 * "1", ...) to that name. getChildName and getChild then read by position, so init must run first.
 */
package calrilin.vsb.sys;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.vsb.DebugInit;
import calrilin.vsb.VsbGlobals;

/** 
 *
 * load sysmenu
 *
 */
public class SysMenu {
	/**
	 * Name attribute of the item whose direct children form the menu; init replaces this default.
	 */
	String rootNodeName = "top";
	Hashtable allChild = null;
	Hashtable sortChild = null;
	Parser parser = null;
	/**
	 * Stays -1 until init or getSize counts the entries.
	 */
	int size = -1;

	public SysMenu()
	{
	}

	public void init(HttpServletRequest request,String root)
	{
		init(request, root,"/system/frame/sysmenu.xml");
	}

	/**
	 * Fresh tables are made on every call, so a second init drops the earlier menu.
	 */
	public void init(HttpServletRequest request,String root,String path)
	{
		allChild = new Hashtable();
		sortChild = new Hashtable();	
		rootNodeName = root;
		String truePath;		
		truePath = CalrilinFileSystem.getCalrilinRealPath(request, path);

		loadMenu(truePath);
		size = allChild.size();
	}

	/**
	 * Parse failures are printed and logged, not thrown, leaving whatever was stored so far; the
	 * stream is closed either way.
	 */
	private void loadMenu(String path)
	{
		FileInputStream fis = null;
		try {		
			fis = new FileInputStream(path);
			parser = new Parser();
			parser.setDocument(fis);
			parser.parse();
		} catch(Exception e) {
			e.printStackTrace();
			Log.error("Sysmenu-parseSysmenu: " + e.toString());
		}
		finally {
			try {
				if (fis != null)	fis.close();
			} catch (IOException ioe) {
			}
		}
	}

  public int getSize() {
    if(size == -1)
      size = allChild.size();
    return size; 
  }

	/**
	 * The position goes through sortChild to a name, then through allChild to that entry's field
	 * table. A field the entry lacked yields null, and a position at or past the entry count
	 * yields "".
	 */
	public String getChild(int i, String which)
	{
		if(i < allChild.size())
		{
			String key  = (String)sortChild.get(String.valueOf(i));		
			Hashtable temp = (Hashtable)allChild.get(key);
			return (String)temp.get(which);
		}
		else {
			return "";
		}
	}

	public String getChildName(int i)
	{
		if(i < allChild.size())
		{
			String key  = (String)sortChild.get(String.valueOf(i));
			return key;
		}
		else {
			return "";
		}
	}

  /**
   * inner class
   */
	public class Parser extends XMLParser
	{
	/**
	 * Fields of the entry being read; they are stored under itemName only when the next sibling
	 * entry or the end of parsing arrives.
	 */
	Hashtable childInfo = new Hashtable();
	String itemName = "";
  boolean isFirst = true;
  int order = 0;
  Node fatherNode = null;
    
  /**
   * True when the current node's parent is the root item, that is, the node is a menu entry.
   */
  private boolean isFatherChild() {
    Node parentNode = currentNode.getParentNode();
    if (parentNode != null && fatherNode != null) {
      if (parentNode.equals(fatherNode)) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
  
  /**
   * True when the grandparent is the root item, so only field elements directly inside an entry
   * are kept.
   */
  private boolean isGrandChild() {
    Node parentNode = currentNode.getParentNode();
    if (parentNode == null) {
      return false;
    }
    parentNode = parentNode.getParentNode();
    if (parentNode != null && fatherNode != null) {
      if (parentNode.equals(fatherNode)) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
  
	public boolean TREEParser() {
		return true;
	}
  
	public boolean TITLEParser() {
    // Only the title goes through placeholder merging; the other fields keep their raw text.
    String value = GetSysmenuValue(getNodeTextValue(currentNode));
    if (isGrandChild()) {
      childInfo.put("TITLE", value);
    }
		return true;
	}

	public boolean HREFParser() {
    String value = getNodeTextValue(currentNode);
    if (isGrandChild()) {
      childInfo.put("HREF", value);
    }
		return true;
	}
  
  public boolean TARGETParser() {
    String value = getNodeTextValue(currentNode);
    if (isGrandChild()) {
      childInfo.put("TARGET", value);
    }
		return true;    
  }

  public boolean ICONParser() {
    String value = getNodeTextValue(currentNode);
    if (isGrandChild()) {
      childInfo.put("ICON", value);
    }
		return true;
	}
  
  public boolean NOTEParser() {
    String value = getNodeTextValue(currentNode);
    if (isGrandChild()) {
      childInfo.put("NOTE", value);
    }
		return true;    
  }

  public boolean ITEMParser() {
    String name = GetSysmenuValue((String)this.attributes.get("name"));
    
    // If several items carry the root name, the last one seen becomes the root.
    if (name != null && name.equals(rootNodeName)) {
      fatherNode = currentNode;
    }
    
    // Example: root children "a" then "b". Seeing "a" records "0"->"a"; seeing "b" stores a's
    // fields and records "1"->"b"; finalCommand stores b's.
    if (isFatherChild()) {
      if (isFirst) {
        isFirst = false;
      } else {
        allChild.put(itemName , childInfo);
      }
      childInfo = new Hashtable();
      itemName = name;
      sortChild.put(String.valueOf(order), itemName);
      order ++;
    }
    return true;
  }
  
  /**
   * Stores the last entry, which no following sibling flushes.
   */
  public void finalCommand() {
    if (!isFirst && !itemName.equals("")) {
      allChild.put(itemName , childInfo);
    }
  }
  }
  
  static HashMap mergemap = null;
  
  /**
   * Null or empty values are returned unchanged; anything else is parsed as a template and filled
   * from a map holding only sysmanname.
   */
  public static String GetSysmenuValue( String value )
	{
    if( value == null || value.length() == 0 ) return value;
    // The map is built once and cached, so later changes to VsbGlobals.sysmanname are not seen.
    if( mergemap == null  )
		{
			HashMap map = new HashMap();
			map.put( "sysmanname", VsbGlobals.sysmanname );
			mergemap = map;
    }
		
		StringTemplate st = new StringTemplate();
    st.parse( value );
    return st.merge( mergemap );
	}
  
  /**
   * Manual driver: it creates the tables directly instead of calling init, which needs a request,
   * then prints each entry's fields.
   */
  public static void main(String[] args) {
    try {
      DebugInit.init();
      System.out.println("==");
      SysMenu menu = new SysMenu();
      menu.allChild = new Hashtable();
      menu.sortChild = new Hashtable();
      menu.loadMenu("");
      for (int i = 0; i < menu.getSize(); i++) {
        System.out.println(menu.getChildName(i));
        System.out.println(menu.getChild(i, "TITLE"));
        System.out.println(menu.getChild(i, "HREF"));
        System.out.println(menu.getChild(i, "ICON"));
        System.out.println(menu.getChild(i, "TARGET"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
