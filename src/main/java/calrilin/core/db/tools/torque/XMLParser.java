package calrilin.core.db.tools.torque;

import java.io.InputStream;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import calrilin.core.Log;
import calrilin.core.db.NotVer2Exception;

/**
 * This is an abstract class to handle
 * the dom parsing of an XML document
 */
public abstract class XMLParser {

    ///- The document being parsed.
    protected Document document;
    protected boolean canonical;
    protected Node currentNode;
    protected String parentNodeName;
    protected boolean processingChildren;
    protected Hashtable attributes;
    protected String name;
    protected String content;
    protected boolean ignoreTextNodes = true;
    protected int nodeType;

    public XMLParser() {
	// Canonical mode expands entity references into their child nodes.
	canonical = true;
	currentNode = null;
	parentNodeName = "";
	processingChildren = false;
	attributes = null;
	name = null;
	content = null;
    }

    /**
     * Sets the document through a URL object.
     *
     * @param url the object that contains the reference to the document to be parsed.
     * @return true if the parse creates the DOM structure properly
     */
    public boolean setDocument(String url) {
	// On failure the error is printed, false is returned and document keeps its earlier value.
	try {
	    DOMParser ps = new DOMParser();

	    ps.parse(url);
	    document = ps.getDocument();

	} catch (Exception e) {
	    System.err.println(e);
	    return false;
	}

	return true;
    }


    /**
     * Sets the document through a InputStream object.
     *
     * @param ios the object that contains the reference to the document to be parsed.
     * @return true if the parse creates the DOM structure properly
     */
    public boolean setDocument(InputStream ios) {
	// On failure the error is logged, false is returned and document keeps its earlier value,
	// null the first time; parsing a null document does nothing.
	try {
	    DOMParser ps = new DOMParser();
	    ps.parse(new InputSource(ios));
	    document = ps.getDocument();

	} catch (Exception e) {
	    Log.error("XMLParser-setDocument:"+e.toString());
	    return false;
	}

	return true;
    }


    /**
     * Starts the parsing of the the file.
     */
    public void parse() {
	// finalCommand runs after the whole tree is walked, even when the document is null.
	parse(document);
	finalCommand();
    }

    public void finalCommand(){}

    public void v2Parse() throws NotVer2Exception{
	v2Parse(document);
	finalCommand();
    }
    
    /**
     * Hook with no default behavior.
     */
    public void v2Parse(Node node) throws NotVer2Exception{
    }
    
    /**
     * Parses a node of an XML doc.
     *
     * @param node the XML node to be parsed.
     */
    protected void parse(Node node) {

        if (node == null) {
            return;
        }

        int type = node.getNodeType();
	nodeType = type;
	String elementParser;
	NodeList children;
	int len;
	
	switch (type) {
            // handles a document
	    
        case Node.DOCUMENT_NODE: {
	    parse(((Document)node).getDocumentElement());
	    break;
        }
	    
            // handles an element node
        case Node.ELEMENT_NODE: {
	    name = node.getNodeName();
	    // Dispatches by name: a "table" element calls tableParser(). When Utils.invoke returns
	    // null, defaultParser runs instead.
	    elementParser = name + "Parser";
            currentNode = node;
	    // Attributes are replaced for every element, so a handler must read them before its
	    // children are parsed.
	    attributes = getAttributes(node);
	    
	    if (Utils.invoke(this, elementParser) == null) 
		defaultParser();
	    children = node.getChildNodes();
            if (children != null){
		processingChildren = true;
		// Text nodes dispatch to the handler of this name. It is not restored after children, so
		// text after a nested element goes to that element's handler.
		parentNodeName = node.getNodeName();
		len = children.getLength();
		for (int i = 0; i < len; i++) {
		    parse(children.item(i));
		}
		processingChildren = false;
            }
            break;
        }
            
            // handles an entity reference
        case Node.ENTITY_REFERENCE_NODE: {
            if (canonical) {
		children = node.getChildNodes();
		if (children != null) {
		    len = children.getLength();
		    for (int i = 0; i < len; i++) {
			parse(children.item(i));
		    }
		}
	    }
            break;
        }
            
            // handles a text node
	case Node.TEXT_NODE: {
	    // Text nodes reach handlers only when a subclass clears ignoreTextNodes.
	    if (!this.ignoreTextNodes) {
		currentNode = node;
		elementParser = parentNodeName + "Parser";
		if (Utils.invoke(this, elementParser) == null) 
		    defaultParser();
	    }
	    break;
	}
        }
    }

    /**
     * This is the default parse method that is called if the tag is not
     * found. 
     */
    public void defaultParser() {
	String nodeName = currentNode.getNodeName();
    }

    /**
     * Gathers the attributes from a Node
     *
     * @param node the node to gather attributes from
     */
    public static Hashtable getAttributes(Node node) {
	Hashtable attributes = new Hashtable();

	NamedNodeMap attrs = node.getAttributes();

        if (attrs != null) {
            int length = attrs.getLength();
            for (int i = 0; i < length; i++) {
                Attr attribute = (Attr)attrs.item(i);
		attributes.put(attribute.getName(), attribute.getValue());
            }
	}
	
	return attributes;
    }


    /**
     * Gets the content of a text node: the joined text children,
     * or the first CDATA section found
     */
    public String getNodeTextValue(Node node){
	// Returns the first CDATA section as soon as it is found, dropping text seen before it.
	// Returns an empty string when there is no text, and null for non-elements or elements without
	// children.
	if (node.getNodeType() == Node.ELEMENT_NODE && node.hasChildNodes() ){
	    NodeList nl = node.getChildNodes();
	    StringBuffer ret = new StringBuffer();
	    
	    for( int k=0; k<nl.getLength(); k++ ){
		Node n = nl.item(k);
	
		if (n.getNodeType() == Node.TEXT_NODE){
		    ret.append(n.getNodeValue());
		}else if( n.getNodeType() == Node.CDATA_SECTION_NODE ) {
                    return n.getNodeValue();
                }

	    }
	    return ret.toString();
	}

	return null;
    }
}
