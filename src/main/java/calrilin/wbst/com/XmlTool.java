/*
 * Holds one W3C DOM Document in the document field and offers helpers to parse it, find elements,
 * add, update, replace and remove nodes, and print it back as indented XML text. setDocument must
 * succeed first, because every node creation and every name-based lookup goes through the document
 * field. Lookups use findNode, a depth-first search matching an element name and one attribute
 * value without regard to case; the name-based add, remove, update and replace methods find their
 * target this way and then hand off to the node-based overloads. Text content is written through
 * setTextValue or setCDATAValue, which replace a lone existing child rather than appending beside
 * it. printSubtree recurses over the tree, appending into one shared StringBuffer with four spaces
 * of indentation per level.
 */
package calrilin.wbst.com;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

public class XmlTool {

  /**
   * Null until a parse succeeds; a later failed parse leaves the previous document in place,
   * because the assignment is skipped when parsing throws.
   */
  protected Document document;
  /**
   * Spaces per indentation level in printSubtree, so an element at level 2 is preceded by 8
   * spaces.
   */
  final int tabSize = 4;
  private static Pattern cdataPattern;
  private static PatternMatcher cdataMatcher;
  private static PatternCompiler cdataCompiler;
  // Matches text that is already wrapped in a CDATA section
  private static String cdataRegex = "<!\\[CDATA\\[[^\\]]+\\]\\]>";
  static {
    // Compiled once for the class; if compilation throws, the stack trace is printed and
    // cdataPattern stays null.
    cdataCompiler = new Perl5Compiler();
    cdataMatcher = new Perl5Matcher();
    try {
      cdataPattern = cdataCompiler.compile(cdataRegex);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public XmlTool() {
  }

  /**
   * External general and parameter entities and external DTD loading are switched off, so parsing
   * reads only the given input. A fresh parser is built for each parse.
   */
  private static DOMParser createParser() throws SAXException {
      DOMParser parser = new DOMParser();
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return parser;
  }

  /**
   * Parses from a system id string such as a file URI; on failure the stack trace is printed and
   * the previously held document is returned.
   */
  public Document setDocument(String xmlPath) {
      try {
          DOMParser parser = createParser();

	  parser.parse(xmlPath);
          document = parser.getDocument();
      } catch (Exception e) {
	  e.printStackTrace();
      }
      return document;
  }
  /**
   * Same as the string overload, but reads from an InputSource.
   */
  public Document setDocument(InputSource io) {
    try {
      DOMParser parser = createParser();
      parser.parse(io);
      document = parser.getDocument();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return document;

 }
  public Text createTextNode(String value) {
      return document.createTextNode(value);
  }

  /**
   * Blank text such as "  " is ignored. With no children a text node is appended; with exactly one
   * text or CDATA child that child is replaced; with more than one child nothing changes.
   */
  public void setTextValue(Node fNode, String textValue) {

      if(fNode == null || textValue == null || textValue.trim().equals(""))
          return;

      if(fNode.hasChildNodes()) {
          
          NodeList list = fNode.getChildNodes();
          if(list.getLength() > 1) {
              return;
          }
          Node son = list.item(0);
          // CDATASection is a subtype of Text, so this test must come first or a CDATA child would
          // be turned into plain text.
          if(son instanceof CDATASection) {
              removeNode(fNode, son);
              addNode(fNode,createCDATANode(textValue));
          } else if(son instanceof Text) {
              removeNode(fNode, son);
              addNode(fNode, createTextNode(textValue));
          }
      } else {
          addNode(fNode, createTextNode(textValue));
      }
  }
  /**
   * Unlike setTextValue, the lone child is removed whatever its type, so a single child element is
   * replaced by a CDATA section.
   */
  public void setCDATAValue(Node fNode, String textValue) {
      if(fNode == null || textValue == null || textValue.trim().equals(""))
          return;

      if(fNode.hasChildNodes()) {
          NodeList list = fNode.getChildNodes();
          if(list.getLength() > 1) {
              return;
          }
          Node son = list.item(0);
          removeNode(fNode, son);
          addNode(fNode,createCDATANode(textValue));
      } else {
        addNode(fNode,createCDATANode(textValue));
      }

  }
  private void setNodeText(Node node, String value) {
      if(node == null || value == null)
          return;
      node.setNodeValue(value);
  }

  /**
   * A Document may hold only one element child, so children given for a Document are appended
   * under its root element instead. Any other parent is cast to Element, and a null child is
   * ignored.
   */
  public void addNode(Node fNode, Node childNode) {
      if(fNode instanceof Document && childNode != null) {
          ((Document)fNode).getDocumentElement().appendChild(childNode);
      }else if(childNode != null){
          ((Element)fNode).appendChild( childNode);
      }
  }

  /**
   * Skips a null node, a null or empty name, or a null value and returns the node unchanged; an
   * empty-string value is still set.
   */
  protected Node setAttr(Node node, String attrName, String attrValue) {
      if(node == null || attrName == null || attrName.equals("") || attrValue == null)
          return node;
      Element elmt = (Element) node;
      elmt.setAttribute(attrName, attrValue);
      return elmt;
  }

  public void addNode(Node fNode, String nodeName, String[] attributes, String[] attrValues, String textValue, boolean isCDATA) {
      if(!isCDATA)
          addNode(fNode, nodeName, attributes, attrValues, textValue);
      else {
        Element elmt = (Element)createNode(nodeName, textValue, true);
        if(attributes != null && attributes.length > 0) {
            // attrValues is indexed in step with attributes, so it must be at least as long.
            for(int i=0; i<attributes.length; i++) {
                setAttr(elmt, attributes[i], attrValues[i]);
            }
        }
         addNode(fNode,elmt);

      }
  }
  public void addNode(Node fNode, String nodeName, String[] attributes, String[] attrValues, String textValue) {
      Element elmt = (Element)createNode(nodeName, textValue);
      if(attributes != null && attributes.length > 0) {
          for(int i=0; i<attributes.length; i++) {
              setAttr(elmt, attributes[i], attrValues[i]);
          }
      }
       addNode(fNode,elmt);

  }

  /**
   * The parent is looked up in the whole document, and the new element's name is upper-cased, e.g.
   * "item" becomes "ITEM".
   */
  public void addNode(String fNodename, String fAttrname, String fAttrvalue,
                      String nodeName, String[] attributes, String[] attrValues, String textValue) {
      Node node = findNode(document, fNodename, fAttrname, fAttrvalue);
      addNode(node, nodeName.toUpperCase(), attributes, attrValues, textValue);

  }

  /**
   * Returns null for non-elements; for an element without the attribute, DOM returns an empty
   * string.
   */
  protected String getAttribute(Node node, String attrName) {
      if (node instanceof Element) {
  	      return((Element)node).getAttribute(attrName);
      }
      return null;
  }
  /**
   * With isCDATA set, non-blank text goes into a CDATA child; blank text leaves the element empty.
   */
  protected Node createNode(String nodeName, String textValue, boolean isCDATA) {
      if(!isCDATA)
          return createNode(nodeName, textValue);
      else {
          Node node = document.createElement(nodeName);
          if(textValue != null && !textValue.trim().equals(""))
                node.appendChild(createCDATANode(textValue));
          return node;
      }
  }

  /**
   * Non-blank text becomes a single text child; null or blank text leaves the element empty.
   */
  protected Node createNode(String nodeName, String textValue) {
      Node node = document.createElement(nodeName);
      if(textValue != null && !textValue.trim().equals(""))
            node.appendChild(createTextNode(textValue));
      return node;
  }

  /**
   * Each row is {name, value}; rows with a null name or value are skipped by setAttr.
   */
  protected Node createNode(String nodeName, String[][] attrs) {
      Element node = document.createElement(nodeName);

      if(attrs != null) {
          for(int i=0; i<attrs.length; i++) {
              setAttr(node, attrs[i][0], attrs[i][1]);
          }
      }
      return node;
  }

  /**
   * If either array is null no attributes are set; otherwise attrValue must be as long as
   * attrName.
   */
  protected Node createNode(String nodeName, String[] attrName, String[] attrValue) {
    Element node = document.createElement(nodeName);
    if(attrName != null && attrValue != null){
      for(int i=0; i<attrName.length; i++ ) {
        setAttr(node, attrName[i], attrValue[i]);
      }
    }
    return node;
  }
  /**
   * matches requires the whole string to fit the pattern, so only a value that is entirely one
   * CDATA section is returned as is; "a<b" becomes "<![CDATA[a<b]]>".
   */
  private String wrapCDATA(String value) {

        boolean match = cdataMatcher.matches(value, cdataPattern);
        if(match) {
            return value;
        }
        return new StringBuffer().append("<![CDATA[").append(value).append("]]>").toString();
  }

  protected CDATASection createCDATANode(String value) {
      
      return document.createCDATASection(value);
  }

  // Depth-first search for an element whose name and attribute value match, ignoring case
  public Node findNode(Node node, String nodeName, String attrName, String attrValue) {
    // A node is tested before its children, so the first match in document order wins.
    // getAttribute returns an empty string for a missing attribute, so an empty attrValue matches
    // elements lacking that attribute.
    int type = node.getNodeType();

    switch (type) {
        case Node.DOCUMENT_NODE:
            return findNode(((Document)node).getDocumentElement(),  nodeName, attrName,attrValue);
        case Node.ELEMENT_NODE:
            String name = node.getNodeName();
            if(name.equalsIgnoreCase(nodeName)) {

                String get = getAttribute(node,attrName);

                if(get != null && get.equalsIgnoreCase(attrValue)){
                    return node;
                }

            }

            if (node.hasChildNodes()) {
                NodeList list = node.getChildNodes();
                for(int i=0; i<list.getLength(); i++) {
                    Node nd = list.item(i);
                    // Only element children are searched; text, comments and other nodes cannot
                    // match.
                    if(nd.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    Node temp = findNode(nd, nodeName, attrName, attrValue);
                    if(temp != null)
                        return temp;
                }
            }
    }

    return null;
  }

  /**
   * Returns every descendant with that exact tag name, case-sensitive, unlike findNode; null
   * input, an empty name or a non-document, non-element node gives null.
   */
  public NodeList getElements(Node fNode,String nodeName) {
      
      if(fNode == null || nodeName == null || nodeName.equals("")  )
          return null;
      if(fNode instanceof Document) {
          return ((Document)fNode).getElementsByTagName(nodeName);
      } else if(fNode instanceof Element) {
          return ((Element)fNode).getElementsByTagName(nodeName);
      } else{
          return null;
      }

  }
  /**
   * The document starts at level -1, so its root element prints at level 0 with no indentation.
   */
  public String toString() {
      StringBuffer ret = new StringBuffer();
      printSubtree(ret, document, document, -1);

      return ret.toString();
  }

  /**
   * level sets indentation depth, and an element equal to root is not printed itself; toString
   * passes the document as root, so all elements print.
   */
  public StringBuffer printSubtree(StringBuffer tree, Node root, Node node, int level) {

    if(node instanceof Document && node.hasChildNodes()) {

        // The instruction is never inserted into the document. It is only read back for its target
        // and data. The encoding comes from CalrilinResources.getLocal(), not from the parsed
        // document.
        ProcessingInstruction process = ((Document)node).createProcessingInstruction("xml",
            new StringBuffer().append("version=\"1.0\" ")
            .append(" encoding=\"").append(CalrilinResources.getLocal()).append("\"").toString());

        // The declaration is built from the configured encoding rather than the parsed one.
        tree.append("<?").append(process.getTarget()).append(" ").append( process.getData()).append("?>").append("\n");

       DocumentType type=((Document)node).getDoctype();
       String subset = "";
       if(type != null)
            subset = type.getInternalSubset();
       // A DOCTYPE line is written only when an internal subset exists, as name[subset]; external
       // identifiers are not written.
       if(type != null && subset != null)
            tree.append("<!DOCTYPE ")
            .append(new StringBuffer().append(type.getName()).append("[").toString())
            .append(subset).append("]>");
       NodeList list = node.getChildNodes();
       if(list != null) {
          int size = list.getLength();

          for(int i=0; i<size; i++) {
              printSubtree(tree, root, list.item(i), level+1);
          }
        }

    }

    // Each printed element starts on a new line indented by level*tabSize spaces.
    if(node instanceof Element && node != root) {
      boolean newLine = true;
      boolean hasSon = true;
      // Elements without children are written self-closed, e.g. <A/>.
      if(!node.hasChildNodes()) {
        hasSon = false;
        newLine = false;
      }
       tree.append("\n");
       for(int i=0; i< level*tabSize; i++){
           tree.append(" ");
       }


       tree.append("<").append(node.getNodeName());

       NamedNodeMap map = node.getAttributes();
       if(map != null && map.getLength() > 0 ) {
           int len = map.getLength();
           for(int i=0; i<len; i++) {
               tree.append(" ");
               Attr attr = (Attr)map.item(i);
               // Attribute values are passed through StringUtil.escapeForValue before quoting.
               tree.append(attr.getName()).append("=\"").append(StringUtil.escapeForValue(attr.getValue())).append("\"");

           }
       }
       if(hasSon)
           tree.append(">");
       else
          tree.append("/>");

       if(hasSon) {
           NodeList list = node.getChildNodes();
           int size = list.getLength();

           for(int i=0; i<size; i++) {
             printSubtree(tree, root, list.item(i), level+1);
             // An element whose only child is text keeps its closing tag on the same line, e.g.
             // <A>hi</A>; otherwise the closing tag goes on its own line with the opening tag's
             // indentation.
             if(size == 1 && list.item(i) instanceof Text) {
                 newLine = false;
             }
           }
       }
       
       if(hasSon ) {
           if(newLine) {
             tree.append("\n");
             for(int i=0; i< level*tabSize; i++){
                 tree.append(" ");
             }
            }
           tree.append(new StringBuffer().append("</").append(node.getNodeName()).append(">").toString());
       }
    }
    // CDATA content is written raw between its markers; plain text is trimmed before escaping, so
    // whitespace-only text between elements prints as nothing.
    if(node instanceof Text) {
      if(node instanceof CDATASection) {
           tree.append("<![CDATA[").append( node.getNodeValue()).append("]]>");
       }
      else
        tree.append( StringUtil.escapeForValue(node.getNodeValue().trim()));
    }
    
    // Comments are written as is; processing instructions and other node types inside the tree are
    // not printed.
    if(node instanceof Comment)
        tree.append(new StringBuffer().append("<!--").append(node.getNodeValue()).append("-->").toString());

    return tree;
  }
  /**
   * The match may be any descendant, but DOM removeChild throws unless it is a direct child of
   * fNode, or of the root element when fNode is a Document.
   */
  public Node removeNode(Node fNode,String nodeName, String attrName,String attrValue) {
      Node sNode = findNode(fNode, nodeName, attrName, attrValue);
      if(sNode != null) {
          return removeNode(fNode,sNode);
      }
      return null;
  }

  /**
   * Document parents are redirected to the root element, matching addNode.
   */
  public Node removeNode(Node fNode,Node sNode) {
      if(fNode == null || sNode == null)
          return null;
      if(fNode instanceof Document && sNode != null) {
          return((Document)fNode).getDocumentElement().removeChild(sNode);
      }
      return fNode.removeChild(sNode);
  }

  /**
   * Finds the parent by its own name and attribute, then removes a matching node beneath it.
   */
  public Node removeNode(String fNodeName, String fattrName,String fattrValue,
                         String nodeName, String attrName,String attrValue) {
      Node fNode = findNode(document, fNodeName, fattrName, fattrValue);
      if(fNode == null)
          return null;
      return removeNode(fNode, nodeName, attrName, attrValue);

  }
  /**
   * Removes the first match from its actual parent, so it works at any depth.
   */
  public Node removeNode(String nodeName, String attrName,String attrValue) {
      Node node = findNode(document, nodeName, attrName, attrValue);
      return removeNode(node);

  }
  public Node removeNode(Node node) {
      if(node == null  )
          return null;
      Node fNode = node.getParentNode();
      if(fNode instanceof Document)
          return((Document)fNode).getDocumentElement().removeChild(node);
      return fNode.removeChild(node);
  }
  /**
   * Attributes are set first; a null text leaves content alone, and blank text is ignored by the
   * setters.
   */
  public void updateNode(Node node, String[] attrName, String[] attrValue,String newTextvalue,boolean isCDATA) {
      if(node == null)
          return;
      if(attrName != null ) {
          for(int i=0; i<attrName.length; i++) {
              setAttr(node, attrName[i], attrValue[i]);
          }
      }
      if(newTextvalue == null)
          return;
      if(isCDATA)
        setCDATAValue(node, newTextvalue);
      else
        setTextValue(node, newTextvalue);
  }
  
  /**
   * The node is located by its old attribute, so attributes changed here do not affect the lookup.
   */
  public void updateNode(String nodeName, String oldAttrName,String oldAttrValue,
                         String[] attrName, String[] attrValue,String newTextvalue,boolean isCDATA) {
      Node node = findNode(document,nodeName, oldAttrName, oldAttrValue);
      if(node == null)
          return ;
      updateNode(node, attrName, attrValue, newTextvalue, isCDATA);
      
  }
  /**
   * The replacement has attributes only; the old node's children are not carried over. Returns the
   * removed node, or null when no match exists.
   */
  public Node replaceNode(String nodeName, String[] attrNames, String[] attrValues, String oldNodeName,
                          String oldAttrName, String oldAttrValue) {
      Node newNode = createNode(nodeName, attrNames, attrValues);
      Node oldNode = findNode(document,oldNodeName, oldAttrName, oldAttrValue);
      if(oldNode == null)
          return null;
      Node fNode = oldNode.getParentNode();
      return fNode.replaceChild( newNode, oldNode);
  }
  /**
   * oldNode must have a parent, since replacement goes through it.
   */
  public Node replaceNode(String nodeName,String[] attrNames, String[] attrValues,Node oldNode) {
    Node newNode = createNode(nodeName, attrNames, attrValues);
    Node fNode = oldNode.getParentNode();
    return fNode.replaceChild( newNode, oldNode);
  }

  /**
   * DOM requires newNode to belong to the same document as oldNode.
   */
  public Node replaceNode(Node newNode, Node oldNode) {
    Node fNode = oldNode.getParentNode();
    return fNode.replaceChild( newNode, oldNode);
  }
      
      /**
       * Redirects standard output and error to a file, so any parse stack trace from setDocument
       * lands in that file.
       */
      public static void main(String[] args) {
          PrintStream out = null;
          try{
          out = new PrintStream(new FileOutputStream( "d:\\text.xml"));
          System.setOut(out);
          System.setErr(out);
          XmlTool xmlTool = new XmlTool();
		  xmlTool.setDocument( "file:///d:/webberconf/default/db/calrilin.xml");
          if(out != null)
             out.close();
          }catch(Exception e)
    	  {
    	   	e.printStackTrace();

    	  }

      }
  
}
