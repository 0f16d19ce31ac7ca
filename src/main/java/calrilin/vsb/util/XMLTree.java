/*
 * Parses an XML menu file into a DOM and passes its entries to the inherited tree through addNode.
 * Entries are item elements identified by a name attribute. findNode searches depth-first from the
 * document element through nested items. hasSon and setSon then look only at the direct item
 * children of the element found, reading each child's title, href, target, icon and note elements.
 * init must run first: until a parse succeeds, document is null, so hasSon returns false and
 * setSon adds nothing.
 */
package calrilin.vsb.util;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.tree.ActiveTree;

public class XMLTree extends ActiveTree{		
	/**
	 * Stays null until init parses successfully; a later failed init keeps the previous document.
	 */
	protected Document document = null;
	protected String menuPara = "";

	/**
	 * Root caption, link and target, stored by init and read only by addRootNode.
	 */
	protected String rootname ="";
	protected String roottarget ="";
	protected String rootlink= ""; 

	/**
	 * Only direct child elements named item (any case) count, so items nested deeper give false,
	 * and so does an unknown id.
	 */
	public boolean hasSon(String fatherid)
	{
		boolean has = false;

		Node node = findNode(document,fatherid);
		if(node==null) return has;
		if(!node.hasChildNodes()) return has;
		
		NodeList nl = node.getChildNodes();

		for(int j=0;nl!=null && j<nl.getLength();j++){
	      Node temp = nl.item(j);
		  if(temp.getNodeType()== Node.ELEMENT_NODE){
			if(temp.getNodeName().equalsIgnoreCase("item")){
			  has = true;break;
			}
		  }
		}

	
		return has;
	}


	public void setSon(String fatherid)
	{
		
		Node node = findNode(document,fatherid);
		if(node==null || !node.hasChildNodes()) return ;
		
		NodeList nl = node.getChildNodes();

		for(int j=0;nl!=null && j<nl.getLength();j++){
	      Node temp = nl.item(j);
		  if(temp.getNodeType()== Node.ELEMENT_NODE){
			if(temp.getNodeName().equalsIgnoreCase("item")){
				String id = getAttr((Element)temp,"name");
				String caption = getItemValue((Element)temp,"title");
				caption = fixName(id,caption);
				String link = getItemValue((Element)temp,"href");
				String target = getItemValue((Element)temp,"target");
				String icon = getItemValue((Element)temp,"icon");
				String note = getItemValue((Element)temp,"note");
				// The tooltip falls back to the caption when note is missing or empty.
				if(note==null|| note.length()==0) note = caption;
			  // link is null only when an href element exists but holds no text, as in <href/>,
			  // and only that case gets the grey colour; a missing href gives "" and the plain
			  // style.
			  if(link==null){
				addNode(id,caption,link,target,icon,"title=\""+StringUtil.escapeForValue(note)+"\" style=\"color:#333333\"");
				} else {
				addNode(id,caption,link,target,icon,"title=\""+StringUtil.escapeForValue(note)+"\"");
			  }
			}
		  }
		}
	}
	
	/**
	 * Returns the caption unchanged; a subclass can override it to alter captions per id.
	 */
	public String fixName(String id,String name)
	{
		return name;
	}
		
	public void addRootNode(Object id)
	{		 
		addNode((String) id,rootname,rootlink,roottarget,"");		
	}
	
	/**
	 * Preorder search returning the first element whose name attribute equals nodeName ignoring
	 * case, so with duplicate names the earliest in document order wins. The document element is
	 * tested whatever its tag, but descent continues only through item elements.
	 */
	protected Node findNode(Node curNode,String nodeName)
	{
		Node node = null;
		if(curNode==null) return null;
		if(curNode.getNodeType()==Node.DOCUMENT_NODE){
			return findNode(((Document)curNode).getDocumentElement(),nodeName);
		}
		if(curNode.getNodeType()==Node.ELEMENT_NODE){
			String attr = getAttr((Element)curNode,"name");
			if(attr.equalsIgnoreCase(nodeName)) return curNode;
			
			NodeList nl = curNode.getChildNodes();

			for(int j=0;nl!=null && j<nl.getLength();j++){
			  Node temp = nl.item(j);
			  if(temp.getNodeType()== Node.ELEMENT_NODE){
				if(temp.getNodeName().equalsIgnoreCase("item")){
				  node = findNode(temp,nodeName);
				  if(node!=null) return node;
				}
			  }
			}
		}
		return null;
	}
	
	/**
	 * The root fields are stored before parsing, so they are set even when the file cannot be
	 * read; parse and I/O failures are logged, not thrown.
	 */
	public void init(String path,String rootname,String rootlink, String roottarget)
	{

		this.rootname = rootname;
		this.rootlink = rootlink;
		this.roottarget = roottarget;

		InputStream io =null;

		try{

		  io =new FileInputStream(path);

		  DOMParser ps = new DOMParser();
		  // do not resolve external entities or DTDs
		  ps.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  ps.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  ps.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		  ps.parse( new InputSource(io) );
		  document = ps.getDocument();

		}
		catch(Exception e){
		  Log.error("ActiveTree-init:"+path+"-"+e.toString());
		}
		finally{
		  try{if(io!=null) io.close();}
		  catch(Exception e) {}
		}
		
	}

	
	public void setMenuPara(String menuPara)
	{
		this.menuPara = menuPara;
	}
  // Returns element's attribute
  protected String getAttr(Element e, String name) {
	// Attribute names match ignoring case and the first match is returned; a null element, no
	// attributes or no match give "".
	Node node = (Node)e;
	if(node==null) return "";
    NamedNodeMap attrs = ( node ).getAttributes();
	if(attrs==null) return "";
    int length = attrs.getLength();
    for (int i = 0; i<length; i++) {
      Attr attribute = (Attr)attrs.item(i);
      if (attribute.getName().equalsIgnoreCase(name)) {
        return attribute.getValue();
      }
    }
    return "";
  }
  
  /**
   * Scans direct child elements only and does not stop at a match, so with two title children the
   * second one's text is returned; no match or any exception gives "".
   */
  protected String getItemValue(Element n,String tag)
  {
		String ret ="";
		try{

		NodeList nl = n.getChildNodes();

		for(int j=0;nl!=null &&j<nl.getLength();j++){

			Node np = nl.item(j);

			if(np.getNodeType()==Node.ELEMENT_NODE){

				String nodeName = np.getNodeName();
				if(nodeName.equalsIgnoreCase(tag)){
				  ret = getNodeTextValue(np);
				}
			}
		}
		}
		catch(Exception e){
			 ret ="";
		}
		return ret;
  } 
  
  // Returns Element's value.
  public String getNodeTextValue(Node node) {
    node.getNodeValue();
    // Returns the first direct text or CDATA child's value, so <title>Home</title> gives "Home"; a
    // non-element or an element without such a child gives null.
    if (node.getNodeType() == Node.ELEMENT_NODE) {
       if (node.hasChildNodes()) {
          NodeList nl = node.getChildNodes();
		for(int k=0;k<nl.getLength();k++){  
             Node n = nl.item(k);
			 if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                return n.getNodeValue();
			 }
		}
       }
     }
	 return null;
  }          
  
  /**
   * Manual run: initialises the configuration service, loads a menu file with empty root values
   * and queries the content entry.
   */
  public static void main(String args[]) throws Exception
  {
	  ConfigService cs = ConfigService.getInstance();
	  cs.init("e:\\vsb3.0\\webberconf");
	  XMLTree mapper = new XMLTree();
	  mapper.init("e:\\vsb3.0\\tomcat\\webapps\\system\\_admin\\sysmenu\\sysmenu.xml","","","");
	  mapper.hasSon("content");
	  mapper.setSon("content");
	  
	  return;
  }
}
