/*
 * Serves action results from an XML file instead of a database. The file path comes from the
 * xmlurl input parameter and is resolved against the application's real path. It is parsed once
 * into document, which defineOutPara and doAction share, and either may be called first since each
 * calls initDocument. defineOutPara declares output columns from param elements under
 * actionInterface.actionOutPara. doAction turns each actionOutData element under actionInterface
 * into a row, adding one cell per child named after that child.
 */
package calrilin.wbst.com;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;

/**
 * 以XML方式实现接口功能
 * 
 */
public class XMLAction extends BaseAction {
	/**
	 * Cached after the first successful parse; it stays null if parsing fails, so each later call
	 * tries again.
	 */
	protected Document document=null;
	private String xmlUrl=null;

	/**
	 * Children that are not param elements, such as whitespace text, give a null name and are
	 * skipped.
	 */
	public void defineOutPara() throws Exception{
		initDocument();
		Node node=findNode(document,"actionInterface.actionOutPara");
		if(node==null){return ;}
		if(node.hasChildNodes()){
			NodeList nl=node.getChildNodes();
			for(int i=0;i<nl.getLength();i++){
				String name=getAttributeValue(nl.item(i),"param","name");
				String typeName=getAttributeValue(nl.item(i),"param","type");
				if(name!=null && typeName!=null){addOutPara(name,typeName);}
			}
		}
	}	
	
	/**
	 * Cells are added in document order, and rows counts only actionOutData elements; the count is
	 * set once at the end. Any child with no text, a text node included, gets an empty value; e.g.
	 * two actionOutData elements give a row count of 2.
	 */
	public void doAction() throws Exception{
		initDocument();
		Node node=findNode(document,"actionInterface");
		if(node.hasChildNodes()){
			NodeList nl=node.getChildNodes();
			int i=0;
			int rows=0;
			for(i=0;i<nl.getLength();i++){
				Node itemNode=nl.item(i);
				if(itemNode.getNodeName().equalsIgnoreCase("actionOutData")){
					rows++;
					if(itemNode.hasChildNodes()){
						NodeList itemList=itemNode.getChildNodes();
						for(int j=0;j<itemList.getLength();j++){
							Node n=itemList.item(j);
							String value=getNodeText(n);
							if(value==null){
								addCell(n.getNodeName(),"");
							}else{
								addCell(n.getNodeName(),value);
							}
						}
					}
				}
			}
			setRowCount(rows);
		}
	}
	
	/**
	 * Returns the first text or CDATA child of an element, or null for a non-element or an element
	 * with no children; e.g. <title>News</title> gives News.
	 */
	private String getNodeText(Node node){
		node.getNodeValue();
		if(node.getNodeType()==Node.ELEMENT_NODE && node.hasChildNodes()){
			NodeList nl=node.getChildNodes();
			for(int k=0;k<nl.getLength();k++){
				Node n=nl.item(k);
				if(n.getNodeType()==Node.TEXT_NODE || n.getNodeType()==Node.CDATA_SECTION_NODE){
					return n.getNodeValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * 按点分隔的节点路径查找节点
	 */
	private Node findNode(Node curNode,String nextNodeName){
		Node node=null;
		// Each path segment must match the current node's name, ignoring case, before the children
		// are searched depth-first for the rest; the first match wins. For
		// actionInterface.actionOutPara, the root must be actionInterface, and a direct child
		// named actionOutPara is returned.
		if(curNode==null){return null;}
		if(curNode.getNodeType()==Node.DOCUMENT_NODE){
			return findNode(((Document)curNode).getDocumentElement(),nextNodeName);
		}
		
		int index=nextNodeName.indexOf(".");
		String nodeName=null;
		if(index>=0){
			nodeName=nextNodeName.substring(0,index);
			nextNodeName=nextNodeName.substring(index+1);
			if(curNode.getNodeName().equalsIgnoreCase(nodeName)){
				NodeList nl=curNode.getChildNodes();
				if(nl!=null){
					for(int j=0;j<nl.getLength();j++){
						node=findNode(nl.item(j),nextNodeName);
						if(node!=null){return node;}
					}
				}
			}
		}else{
			nodeName=nextNodeName;
			if(curNode.getNodeName().equalsIgnoreCase(nodeName)){
				return curNode;
			}
		}
		return null;
	}
		
	private void setXmlUrl(String url){
		xmlUrl=url;
	}
	
	private void initDocument() throws Exception{
		// xmlurl is read only while nothing is cached. A file or parse error is logged and leaves
		// document null, but an error while closing the stream propagates.
		if (document == null) {
			if (actionInData.getString("xmlurl") != null){
				setXmlUrl(actionInData.getString("xmlurl"));
			}
			InputStream io = null;
			try {
				String truePath=CalrilinFileSystem.getCalrilinRealPath(request,xmlUrl);
				io = new FileInputStream(truePath);
				DOMParser ps = new DOMParser();
				//禁止解析外部实体
				ps.setFeature("http://xml.org/sax/features/external-general-entities", false);
				ps.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				ps.parse(new InputSource(io));
				document = ps.getDocument();
			} catch (Exception e) {
				Log.error("XMLAction-initDocument:"+xmlUrl+"-"+e.toString());
			} finally {
				if (io != null) {
					io.close();
				}
			}
		}
	}
	private String getAttributeValue(Node node,String nodeName,String itemName){
		String itemValue=null;
		// Only a node named nodeName, ignoring case, is asked for attributes, so text nodes are
		// never looked into.
		if(node.getNodeName().equalsIgnoreCase(nodeName)){
			NamedNodeMap nnm=node.getAttributes();
			Node temp=nnm.getNamedItem(itemName);
			if(temp!=null){itemValue=temp.getNodeValue();}
		}
		return itemValue;
	}
	
	public static void main(String[] args) throws Exception{
		XMLAction mapper=new XMLAction();
		mapper.setXmlUrl("file:///f:/default.xml");
		mapper.defineOutPara();
		mapper.doAction();
		int size=mapper.getTeamSize("newsid");
		size=0;
	}

}
