/*
 * Loads the menu definition cmsmenu.xml and exposes, by position, the entries directly under one
 * named item. init stores that name, resets both tables, has the inner Parser walk the file and
 * then records the size. During parsing, ITEMParser marks the item whose name attribute equals
 * rootNodeName as the father and starts a new entry for each item directly beneath it. The element
 * methods copy text from those entries' children into the current entry. sortChild maps positions
 * to names and allChild maps names to field tables; getChild and getChildName read the two
 * together.
 */
package calrilin.vsb.cms.sys;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.tools.torque.XMLParser;

public class CmsMenu {
    String rootNodeName="top";
    /**
     * Entry name to a Hashtable of field values under keys such as TITLE or HREF.
     */
    Hashtable allChild = null;
    /**
     * Position as a string, counting up from "0" in document order, to entry name.
     */
    Hashtable sortChild =null;
    Parser parser=null;
    int size=-1;
    public void init(HttpServletRequest request,String root){
	allChild=new Hashtable();
	sortChild=new Hashtable();
	rootNodeName=root;
	String truePath=CalrilinFileSystem.getCalrilinRealPath(request,"/system/cms/frame/cmsmenu.xml");
	parseFile(truePath);
	size=allChild.size();
    }
    /**
     * Any failure is only logged, leaving the tables empty or filled up to the failing point; the
     * stream is closed either way.
     */
    private  void parseFile(String path) {
	FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
	    parser=new Parser();
	    parser.setDocument(fis);
	    parser.parse();
        } catch (Exception e) {
	    e.printStackTrace();
            Log.error("Cmsmenu-parseCmsmenu: " + e.toString());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
            }
        }
    }
    public int getSize(){
	if(size==-1){
	    size=allChild.size();
	}
	return size;
    }
    /**
     * which is a field key such as TITLE or ICON; a field that never appeared yields null, and an
     * i past the end yields an empty string.
     */
    public String getChild(int i,String which){
	if(i<allChild.size()){
	    String key=(String)sortChild.get(String.valueOf(i));
	    Hashtable temp=(Hashtable)allChild.get(key);
	    return (String)temp.get(which);
	}else{
	    return "";
	}
    }
    public String getChildName(int i){
	if(i<allChild.size()){
	    String key=(String)sortChild.get(String.valueOf(i));
	    return key;
	}else{
	    return "";
	}
    }
    //内部类，分析员
    public class Parser extends XMLParser {
        Hashtable childInfo=new Hashtable();
        String itemName="";
        boolean isFirst=true;
        int order=0;
        Node fatherNode=null;
        private boolean isDirectChildOfFather() {
	    Node parentNode = currentNode.getParentNode();
	    if (parentNode != null && fatherNode!=null && parentNode.equals(fatherNode)) {
		return true;
	    }
	    return false;
	}
        /**
         * True when currentNode sits two levels below fatherNode, that is, when it is a field
         * element of one of the entries.
         */
        private boolean isGrandchildOfFather() {
	    Node parentNode = currentNode.getParentNode();
	    if (parentNode == null) {
		return false;
	    }else{
		parentNode=parentNode.getParentNode();
		if (parentNode != null && fatherNode!=null && parentNode.equals(fatherNode)) {
		    return true;
		}
		return false;
	    }
	}
	public boolean TREEParser() {
	    return true;
	}
	public boolean TITLEParser() {
	    String value = getNodeTextValue(currentNode);
	    if(isGrandchildOfFather()){
		childInfo.put("TITLE",value);
	    }
	    return true;
	}
	public boolean HREFParser() {
	    String value = getNodeTextValue(currentNode);
	    if(isGrandchildOfFather()){
		childInfo.put("HREF",value);
	    }
	    return true;
	}
	public boolean TARGETParser() {
	    String value = getNodeTextValue(currentNode);
	    if(isGrandchildOfFather()){
		childInfo.put("TARGET",value);
	    }
	    return true;
	}
	public boolean ICONParser() {
	    String value = getNodeTextValue(currentNode);
	    if(isGrandchildOfFather()){
		childInfo.put("ICON",value);
	    }
	    return true;
	}
	public boolean NOTEParser() {
	    String value = getNodeTextValue(currentNode);
	    if(isGrandchildOfFather()){
		childInfo.put("NOTE",value);
	    }
	    return true;
	}
	
	public boolean CMSTYPEParser() {
	    String value = getNodeTextValue(currentNode);
	    if(isGrandchildOfFather()){
		childInfo.put("CMSTYPE",value);
	    }
	    return true;
	}


	public boolean ITEMParser() {
	    String name = (String) attributes.get("name");
	    // The father is set before the direct-child test so that later items under it are
	    // recognised; the father item is not its own child, so it never becomes an entry.
	    if (name != null && name.equals(rootNodeName)) {
		fatherNode=currentNode;
	    }
	    if(isDirectChildOfFather()){
		if(isFirst){
		    isFirst=false;
		}else{
		    // An entry is stored only when the next one starts, because its field elements arrive
		    // after its item; with entries back then app, back is stored when app begins and app
		    // is stored by finalCommand.
		    allChild.put(itemName,childInfo);
		}
		childInfo=new Hashtable();
		itemName=name;
		// Duplicate entry names take two positions but overwrite each other in allChild.
		sortChild.put(String.valueOf(order),itemName);
		order++;
	    }
	    return true;
	}
	public void finalCommand(){
	    // Stores the last entry, which no later item flushed.
	    if (!isFirst && !itemName.equals("")) {
		    allChild.put(itemName,childInfo);
	    }
	}
    }
}
/*
  <top>
  <item name="back">
  <title template="3" nameDisplay="true" >重新编辑</title>
  <href/>
  <target/>
  <icon>viewdesign.gif</icon>
  <note> 重新编辑当前页面</note>
  </item>
  <item name="app">
  <title nameDisplay="false" target="StyleDesign">样式定制</title>
  <href>javascript:App('TemplatesApply_page')</href>
  <target/>
  <icon>viewdesign.gif</icon>
  <note> 定制当前页面样式</note>
  </item>
  </top>

*/
