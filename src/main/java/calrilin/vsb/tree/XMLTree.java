/*
 * Builds an ActiveTree from an XML menu file. init parses the file into the shared document;
 * hasSon and setSon then find the element whose name attribute equals a parent id and read its
 * direct item children. Each child becomes a node whose id is its name attribute, whose caption is
 * its title child's text and whose link is menuPara followed by the id. If no parse has succeeded,
 * document is null, so hasSon answers false and setSon adds nothing.
 */
package calrilin.vsb.tree;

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
import calrilin.core.config.ConfigService;
import calrilin.core.tree.ActiveTree;

public class XMLTree extends ActiveTree {
	protected Document document = null;
	/**
	 * Link prefix set through setMenuPara; "menu?id=" and item "content" give "menu?id=content".
	 */
	String menuPara = "";

	public XMLTree() {
	}
	public boolean hasSon (String fatherid) {
		boolean has = false;
		Element proot = (Element)findNode(document, fatherid);
		if (proot != null && proot.hasChildNodes()) {
			NodeList nl = proot.getChildNodes();
			for (int j = 0; nl != null && j < nl.getLength(); j++) {
				Node temp = nl.item(j);
				if (temp.getNodeType() == Node.ELEMENT_NODE) {
					String tempname = temp.getNodeName();
					if (tempname.equalsIgnoreCase("item")) {
						has = true;
						return has;
					}
				}
			}
		}
		return has;
	}
	public void setSon (String fatherid) {
		Element proot = (Element)findNode(document, fatherid);
		if (proot != null && proot.hasChildNodes()) {
			NodeList nl = proot.getChildNodes();
			for (int j = 0; nl != null && j < nl.getLength(); j++) {
				Node temp = nl.item(j);
				if (temp.getNodeType() == Node.ELEMENT_NODE) {
					String tempname = temp.getNodeName();
					if (tempname.equalsIgnoreCase("item")) {
						String id = getAttributeValue( (Element) temp, "name");
						String caption = getChildTextValue( (Element) temp, "title");
						this.addNode(id, caption,
													new StringBuffer().append(menuPara).append(id).toString(),
													"treeview", "");
					}
				}
			}
		}

	}
	public void addRootNode(Object id) {
		addNode((String)id, "系统菜单", "", "", "");
	}
	/**
	 * Depth-first search comparing name attributes case-insensitively; below the root element it
	 * descends only into elements named item, so matches under other elements are never found.
	 */
	private Node findNode(Node curNode, String nodeName) {

		Node node = null;
		if (curNode == null) {
			return null;
		}
		if (curNode.getNodeType() == Node.DOCUMENT_NODE) {
			return findNode( ( (Document) curNode).getDocumentElement(), nodeName);
		}
		else if (curNode.getNodeType() == Node.ELEMENT_NODE) {
			// A missing attribute reads as an empty string, so such an element matches only an
			// empty nodeName.
			String attr = getAttributeValue( (Element) curNode, "name");
			if (attr.equalsIgnoreCase(nodeName)) {
				return curNode;
			}
			else {
				NodeList nl = curNode.getChildNodes();
				for (int j = 0; nl != null && j < nl.getLength(); j++) {
					Node temp = nl.item(j);
					if (temp.getNodeType() == Node.ELEMENT_NODE) {
						String tempname = temp.getNodeName();
						if (tempname.equalsIgnoreCase("item")) {
							node = findNode(temp, nodeName);
							if (node != null) {
								return node;
							}
						}
					}
				}
			}
		}
		return null;
	}

	public void init(String path) {

		DOMParser ps;
		InputStream io = null;
		try {
			io = new FileInputStream(path);
			ps = new DOMParser();
			// 不解析外部实体
			ps.setFeature("http://xml.org/sax/features/external-general-entities", false);
			ps.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ps.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource is = new InputSource(io);
			ps.parse(is);
			this.document = ps.getDocument();
		}
		catch (Exception e) {
			// Failures are only logged, leaving document unchanged.
			Log.error("ActiveTree-init:"+path+"-"+e.toString());
		}
		finally{
			try{
				if(io!=null) io.close();
			}catch(Exception e){}
		}
	}
	public void setMenuPara(String menuPara) {
		this.menuPara = menuPara;
	}
	/**
	 * Attribute names match case-insensitively; a null element, no attributes or no match all give
	 * an empty string, never null.
	 */
	private String getAttributeValue(Element e, String name) {
		Node node = e;
		if (node == null) {
			return "";
		}
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null) {
			return "";
		}
		int length = attrs.getLength();
		for (int i = 0; i < length; i++) {
			Attr attribute = (Attr) attrs.item(i);
			if (attribute.getName().equalsIgnoreCase(name)) {
				return attribute.getValue();
			}
		}
		return "";
	}
	/**
	 * Returns the text of the last matching child, since the loop does not stop at the first; this
	 * is null when that child has no text.
	 */
	private String getChildTextValue(Element n, String tag) {
		String ret = "";
		try {
			NodeList nl = n.getChildNodes();
			for (int i = 0; nl != null && i < nl.getLength(); i++) {
				Node temp = nl.item(i);
				if (temp.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = temp.getNodeName();
					if (nodeName.equalsIgnoreCase(tag)) {
						ret = this.getNodeTextValue(temp);
					}
				}
			}
		}
		catch (Exception e) {
			ret = "";
		}
		return ret;
	}
	/**
	 * Returns the first text or CDATA child's value, which may be whitespace before a CDATA
	 * section; non-elements and elements without such children give null.
	 */
	public String getNodeTextValue(Node node) {
		node.getNodeValue();
		if ( (node.getNodeType() == Node.ELEMENT_NODE)&&node.hasChildNodes()) {
			NodeList nl = node.getChildNodes();
			for (int k = 0; k < nl.getLength(); k++) {
				Node n = nl.item(k);
				if (n.getNodeType() == Node.TEXT_NODE ||
						n.getNodeType() == Node.CDATA_SECTION_NODE) {
					return n.getNodeValue();
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * Loads configuration and a local menu file, then queries and expands the content node.
	 */
	public static void main(String[] args) throws Exception {

		ConfigService.getInstance().init("e:\\vsb3.0\\webberconf");
    
		XMLTree mapper = new XMLTree();
		
    mapper.init("e:\\vsb3.0\\tomcat\\webapps\\system\\_admin\\sysmenu\\sysmenu.xml");
    mapper.hasSon("content");
    mapper.setSon("content");
  }
}
