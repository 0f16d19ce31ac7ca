package calrilin.core.menu;

import org.apache.crimson.tree.XmlDocument;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringBufferInputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserAdapter;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;

/**
 * SmartMenu is the base class to generate smart menus (a DHTML application)
 * from an XML or a text (a CSV text)
 */
public abstract class SmartMenu {
 protected PrintWriter pw = null;
 protected FileOutputStream fis = null;
 public static final int VIRTUAL = 1;
  public static final int PHYSICAL = 2;
  protected static final String ICONS_PATH = "/icons/";
  protected static final String JS_PATH = "/templates/";
  protected static final String ROOT_TAG = "TREE";
  protected static final String ITEM_TAG = "ITEM";
  protected static final String TITLE_TAG = "TITLE";
  protected static final String HREF_TAG = "HREF";
  protected static final String TARGET_TAG = "TARGET";
  private static final boolean FLAG_OFF_A = false;
  private static final boolean FLAG_ON_A = true;
  private static final boolean FLAG_ON_B = true;
  private static final boolean FLAG_OFF_B = false;
  private static final String PARSER_CLASS_NAME =
      "org.apache.xerces.parsers.SAXParser";

  private PipedOutputStream pipedOutputStream = null;
  private PipedInputStream pipedInputStream = null;
  private PrintStream printStream = null;

  // Text source built with the addxxx methods
  private String sourceString = "";

  // The following variables are used to store the source information
  private boolean xmlSource;
  private boolean useFilePath;
  private boolean createXmlFile;
  private boolean sourceSet;
  private String createXmlFileName;
  private String sourceBoundary;
  private InputStream textInput;
  private String textFilePath;
  protected XmlDocument doc;
  protected InputStream m_input;
  protected String m_name;
  protected String m_rootTag;
  protected String m_itemTag;
  protected String m_titleTag;
  protected String m_hrefTag;
  protected String m_targetTag;
  protected String m_iconTag;
  protected String m_iconsPath;
  protected String m_jsPath;
  protected String m_parserName;
  protected boolean isAlreadyParsed;
  protected ServletConfig m_config;
  protected ServletContext m_application;
  protected HttpServletRequest m_request;
  protected HttpServletResponse m_response;
  protected HttpSession m_session;
  protected PrintWriter m_outServlet;
  protected JspWriter m_outJsp;
  protected String m_outString;
  protected PageContext m_pageContext;
  protected int m_initialize;
  protected Locale currentIcon;
  protected ResourceBundle icons;

  public String debugFlag = "no";
  public String debugFlag2 = "yes";

  /**
   * Sets the default tags, paths, parser and icons and gives the menu a
   * unique name.
   */
  public SmartMenu() {
    xmlSource = true;
    useFilePath = true;
    createXmlFile = false;
    sourceSet = false;
    textFilePath = null;
    m_rootTag = "TREE";
    m_itemTag = "ITEM";
    m_titleTag = "TITLE";
    m_hrefTag = "HREF";
    m_targetTag = "TARGET";
    m_iconTag = "ICON";
    setIconsPath(CalrilinResources.getString("menu.icons.explorer"));
    setJsPath(CalrilinResources.getString("menu.jscript"));
    m_parserName = "org.apache.xerces.parsers.SAXParser";
    isAlreadyParsed = false;
    m_initialize = 0;
    // An empty locale selects the base SmartMenuIcons bundle.
    currentIcon = new Locale("", "");
    icons = ResourceBundle.getBundle("calrilin.core.menu.SmartMenuIcons",
                                     currentIcon);
    // Unique name so that several menus on one page do not clash.
    m_name = "m" + GenerateUniqueId.getIdentifier() + "m";
  }

  /**
   * If you don't specify the context path in HTML output then
   * if you are not at the root (e.g. http://server/folder/subfolder/), the
   * URL will be http://server/folder/subfolder/icons/
   * It is better to specify the full path: http://server/icons/
   *
   * @throws IOException
   * @throws NoSuchMethodException
   * @return The context path (e.g. '/servui')
   */
  protected String getContextPath() throws IOException, NoSuchMethodException {

    // initialized without a page context
    if (m_initialize == 3) {
      String path = CalrilinResources.getString("context.path");
      return path;
    }

    if (debugFlag.equalsIgnoreCase("yes")) {
      return "C:\\Program Files\\Calrilin\\Website Builder\\tomcat\\webapps\\jspsmartmenu\\";
    }
    try {
      // Reflection probe: if the request interface has no getContextPath, the catch blocks below
      // work the context path out from the URI instead.
      HttpServletRequest.class.getMethod("getContextPath",
          null);
      return m_request.getContextPath();
    } catch (NoSuchMethodException nsme) {
      String uri = new String();
      String servletPath = new String();
      uri = (m_request.getRequestURI() != null) ? m_request.getRequestURI() : "";
      servletPath = (m_request.getServletPath() != null) ? m_request.getServletPath() : "";
      // Everything before the servlet path is the context path, e.g. URI "/app/menu/page.jsp" with
      // servlet path "/menu/page.jsp" gives "/app". If the servlet path does not occur in the URI,
      // indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
      return uri.substring(0, uri.indexOf(servletPath));

    } catch (NoSuchMethodError nsmr) {
      String uri = new String();
      String servletPath = new String();
      uri = (m_request.getRequestURI() != null) ? m_request.getRequestURI() : "";
      servletPath = (m_request.getServletPath() != null) ? m_request.getServletPath() : "";
      return uri.substring(0, uri.indexOf(servletPath));

    } catch (Exception e) {
      String uri = new String();
      String servletPath = new String();
      uri = (m_request.getRequestURI() != null) ? m_request.getRequestURI() : "";
      servletPath = (m_request.getServletPath() != null) ? m_request.getServletPath() : "";
      return uri.substring(0, uri.indexOf(servletPath));
    }
  }

  /**
   * Get the XML data of the tag element. If the element does not exists we get
   * an error message. If there is not data we get an empty string ("")
   *
   * @param e XML element in which to look for the tag name
   * @param tagName The tag name of the element (e.g. 'HREF', etc.)
   * @param whichTag For the moment just used for raising more accurat error
   * messages
   * @throws SmartMenuException If the tag does not exist in the source XML or
   * TXT
   * @return The tag content (normal HTTP string)
   */
  protected String getElement(Element e, String tagName, String whichTag) throws
      SmartMenuException {
    NodeList nl = null;

    // A null element gives "" rather than an exception.
    if (e == null) {
      return "";
    }

    // getElementsByTagName searches all descendants. If the item lacks the tag, a nested item's
    // tag is returned instead.
    nl = e.getElementsByTagName(tagName);
    if (nl.getLength() == 0) {
      throw (new SmartMenuException("This " + whichTag +
                                    " tag name does not exist"));
    }

    // Only the first child node is read. Text split by a CDATA section or an entity yields just
    // its first part, and an element child yields null.
    Node n = nl.item(0).getFirstChild();

    return (n != null) ? n.getNodeValue() : "";

  }

  /**
   * Goes down the tree in the source to find the first child of the 'ITEM' tag
   *
   * @param e The node we want the child
   * @return null if there is no child
   */
  protected Element getFirstChild(Element e) {
    // Searches all descendants in document order; returns null when there is no item.
    NodeList items = e.getElementsByTagName(m_itemTag);
    return (Element) items.item(0);
  }

  /**
   * Get the 'HREF' tag value
   *
   * @param e Tag in which we want to search for the 'HREF' tag
   * @throws SmartMenuException If the tag does not exist in the source XML or
   * TXT
   * @return The content of the 'HREF' tag
   */
  protected String getHref(Element e, String hrefTag) throws SmartMenuException {
    return getElement(e, hrefTag, "HREF");
  }

  /**
   * Gets the next sibling node of the 'ITME' tag. A sibling is a 'ITEM' tag
   * that is at the level as the current
   *
   * @param e Current item node
   * @return null if there is no sibling
   */
  protected Element getNextSibling(Element e) {
    if (! (e instanceof Element)) {
      return null;
    }
    // Whitespace text and other non-element nodes between items are skipped.
    Node n = e.getNextSibling();
    while ( (n != null) && ! (n instanceof Element)) {
      n = n.getNextSibling();
    }
    return (Element) n;
  }

  /**
   * Get the 'TARGET' tag value
   *
   * @param e Tag in which we want to search for the 'TARGET' tag
   * @throws SmartMenuException If the tag does not exist in the source XML or
   * TXT
   * @return The content of the 'TARGET' tag
   */
  protected String getTarget(Element e, String targetTag) throws
      SmartMenuException {
    return getElement(e, targetTag, "TARGET");
  }

  /**
   * Get the 'TITLE' tag value
   *
   * @param e Tag in which we want to search for the 'TITLE' tag
   * @throws SmartMenuException If the tag does not exist in the source XML or
   * TXT
   * @return The content of the 'TITLE' tag
   */
  protected String getTitle(Element e, String titleTag) throws
      SmartMenuException {
    return getElement(e, titleTag, "TITLE");
  }

  /**
   * Indicates wether the item node has a 'ITEM' child
   *
   * @param e Tag in which we want to search for a 'ITEM' child
   * @return false if the item node has no child
   */
  protected boolean hasChild(Element e) {
    if (e == null) {
      return false;
    }
    // Matches items at any depth, not only direct children.
    NodeList items = e.getElementsByTagName(m_itemTag);
    if (items.getLength() == 0) {
      return false;
    }
    return true;
  }

  /**
   * Indicates if the item node has a sibling
   *
   * @param e Tag in which we want to search for a 'ITEM' sibling
   * @return false if the item node has no sibling
   */
  protected boolean hasSibling(Element e) {
    if (e == null) {
      return false;
    }
    if (! (e instanceof Element)) {
      return false;
    }
    if (getNextSibling(e) == null) {
      return false;
    }
    return true;
  }

  /**
   * open the stream to the file where you print the result. <P>
   *
   * @param file name of the file
   * <P>
   * @exception Exception Could not open the file
   */
  public void openOutputStream(String file) throws Exception {

    fis = new FileOutputStream(file);
    pw = new PrintWriter(fis);

  }

  /**
   * Closes a PrintWriter object (this tracks errors) and closes the
   * FileOutputStream
   */
  public void closeOutputStream() throws Exception {
    // Closing pw flushes buffered text and also closes the wrapped stream.
    pw.close();
    fis.close();
  }

  /**
   * Add the menu itsef into a html page from a java class. The output is
   * collected in a string (see getOutString()).
   */
  public final void initialize() {
    // Mode 3: output accumulates in m_outString and is read with getOutString().
    m_initialize = 3;
    m_outString = "";
  }
  /**
   * Called from within a jsp.
   *
   * @param pageContext
   */
  public final void initialize(PageContext pageContext) throws IOException {
    // Only in debug mode may a null context be passed; otherwise a null context throws
    // NullPointerException.
    if (debugFlag.equalsIgnoreCase("yes")) {
      if (pageContext == null) {
        return;
      }
    }
    m_initialize = 2;
    m_pageContext = pageContext;
    m_application = pageContext.getServletContext();
    m_session = pageContext.getSession();
    m_request = (HttpServletRequest) pageContext.getRequest();
    m_response = (HttpServletResponse) pageContext.getResponse();
    m_outJsp = pageContext.getOut();
  }

  /**
   * Called once within a webpage.
   *
   * @throws Exception Exception thrown because of error in responseWrite()
   */
  public abstract void insertJS() throws Exception;

  /**
   * Parses the source: a text source is turned into a document by
   * SmartMenuText, an XML source is parsed with the SAX parser. If no
   * Exception is thrown it results in the 'doc' variable that contains the
   * document
   *
   * @throws SmartMenuException If something goes wrong in the parsing
   */
  protected void parse() throws Exception {

    // setXMLSource, setTextSource or setSource must be called first.
    if (!sourceSet) {
      throw new SmartMenuException(
          "Source (XML or TXT) not provided. Call setXMLSource or setTextSource methods.");
    }

    if (! (xmlSource)) {
      SmartMenuText smt = new SmartMenuText(m_rootTag,
                                            m_itemTag,
                                            m_titleTag,
                                            m_hrefTag,
                                            m_targetTag,
                                            m_iconTag
          );
      // A path source is read from textFilePath, a stream or string source from textInput.
      if (useFilePath) {
        smt.generate(textFilePath, sourceBoundary);
      }
      else {
        smt.generate(textInput, sourceBoundary);
      }
      doc = smt.getDocument();

      if (createXmlFile) {
        smt.write(createXmlFileName);
      }

    }
    else {

      Parser parser = null;
      Object obj = null;
      XmlDocumentBuilder builder = null;

      try {
        // The parser is loaded by name, so it can be swapped with setParser.
        // InstantiationException and IllegalAccessException pass through as they are.
        obj = Class.forName(m_parserName).newInstance();
      }
      catch (ClassNotFoundException cnfe) {
        throw new SmartMenuException("Class " + m_parserName +
                                     " not found (check your CLASSPATH) : " +
                                     cnfe.getMessage());
      }
      catch (ExceptionInInitializerError eiie) {
        throw new SmartMenuException(
            "The initialization provoked by this method fails : " +
            eiie.getMessage());
      }
      catch (LinkageError le) {
        throw new SmartMenuException("Linkage error (the linkage fails) : " +
                                     le.getMessage());

      }

      // Force conversion
      try {
        // A class that is not a SAX Parser fails here and is reported as SmartMenuException.
        parser = (Parser) obj;
      }
      catch (ClassCastException cce) {
        throw new SmartMenuException(
            "This class is not a correct SAX parser because it does not implement the org.xml.sax.Parser interface : " +
            cce.getMessage());
      }

      builder = new XmlDocumentBuilder();
      XmlDocument xmlDoc = builder.createDocument();
      xmlDoc.createElement("tree");

      // Start of parsing: the SAX1 parser feeds the builder through a SAX2 adapter
      ParserAdapter reader = new ParserAdapter(parser);
      reader.setContentHandler(builder);

      // Sets error handler
      reader.setErrorHandler(new SmartMenuErrorHandler());

      try {
        // Reads m_input to its end, so a given stream can be parsed only once.
        reader.parse(new InputSource(m_input));
        doc = builder.getDocument();
      }
      // Launches a special exception
      catch (SAXException err) {
        throw new SmartMenuException(err.getMessage());
      }
    }
  }

  /**
   * Output goes by mode: 1 servlet writer, 2 JSP writer, 3 accumulated string. When debugFlag is
   * "yes", every mode is ignored and pw is used, so openOutputStream must have been called first.
   */
  protected void responseWrite(String text) throws IOException {
    if (debugFlag.equalsIgnoreCase("yes")) {
      pw.print(text); //PUR JAVA
    }
    else {
      if (m_initialize == 1) {
        m_outServlet.print(text); //FOR SERVLET
      }
      if (m_initialize == 2) {
        m_outJsp.print(text); //FOR JSP
      }
      if (m_initialize == 3) {
        m_outString += text; //PUR JAVA
      }
    }
  }



  public String getOutString() {
    return (m_outString);
  }

  protected void responseWriteLn(String text) throws IOException {
    if (debugFlag.equalsIgnoreCase("yes")) {
      pw.println(text); //PUR JAVA
    }
    else {
      if (m_initialize == 1) {
        m_outServlet.println(text + ""); //FOR SERVLET
      }
      if (m_initialize == 2) {
        m_outJsp.println(text + ""); //FOR JSP
      }
      // In string mode no line break is added, unlike the writer modes.
      if (m_initialize == 3) {
        m_outString += text; //PUR JAVA
      }
    }
  }

  /**
   * Writes the document generated from a text source to the given XML file.
   */
  public void setCreateXMLFile(String XMLFileName) {
    createXmlFile = FLAG_ON_A;
    createXmlFileName = XMLFileName;
  }

  /**
   * Indicates where to find the content of the 'HREF' tag in a ITEM tag
   *
   */
  public void setHrefTag(String hrefTag) {
    // An empty string is ignored; null is stored as given.
    if (!"".equals(hrefTag)) {
      m_hrefTag = hrefTag;
    }
  }

  /**
   * Sets the locale and the language of your site. <br>
   * Example: Locale('en', 'CA') for English and Canadian <br>
   * Locale('fr', 'CA') for French and Canadian <br>
   *
   * @param icon Locale
   */
  public void setIcons(String icon) {
    setIcons(icon, "");
  }

  /**
   * Sets the locale and the language of your site. <br>
   * Example: setIcons("en", "CA")
   *
   * @param icon1 Icon language (e.g. 'fr' for french)
   * @param icon2 Icon locale (e.g. 'US' for United States)
   */
  protected void setIcons(String icon1, String icon2) {
    // If either part is null, the current bundle is kept. A locale without its own bundle falls
    // back by the usual ResourceBundle rules.
    if ( (icon1 != null) && (icon2 != null)) {
      Locale aLocale = new Locale(icon1, icon2);
      icons = ResourceBundle.getBundle(
          "calrilin.core.menu.SmartMenuIcons", aLocale);
    }
  }

  /**
   * Indicates where the icons are. By default <br>
   * it is the icons folder in the jsp architecture <br>
   * if you are not happy with that just customize it
   * with this method.
   *
   */
  public void setIconsPath(String path) {
    // A trailing "/" is always added unless the path is exactly "/". For example, "icons" becomes
    // "icons/", but "/icons/" becomes "/icons//".
    if ("/".equals(path)) {
      m_iconsPath = path;
    }
    else {
      m_iconsPath = path + "/";
    }
  }

  /**
   * Indicates where to find the content of the 'ITEM' tag in a ITEM tag
   *
   */
  public void setItemTag(String itemTag) {
    if (!"".equals(itemTag)) {
      m_itemTag = itemTag;
    }
  }

  /**
   * Indicates where the templates are. By default <br>
   * it is the template folder in the jsp architecture <br>
   * if you are not happy with that just customize it
   * with this method.
   *
   */
  public void setJsPath(String jsPath) {
    if ("/".equals(jsPath)) {
      m_jsPath = jsPath;
    }
    else {
      m_jsPath = jsPath + "/";
    }
  }

  /**
   * Indicates the parser name
   *
   * @param parserName Fully qualified parser name
   */
  public void setParser(String parserName) {
    m_parserName = parserName;
  }

  /**
   * Sets textFilePath, which the callers read afterwards. The file must exist, otherwise
   * SmartMenuException is thrown.
   */
  private void resolvePath(String path, int pathType) throws SmartMenuException {

    boolean pathIsValid = false;
    if (pathType == VIRTUAL) {
      if (debugFlag.equalsIgnoreCase("yes")) {
        File virtualFile = CalrilinFileSystem.newFile(textFilePath);
        if (virtualFile.exists()) {
          pathIsValid = true;
        }
      }
      // initialized without a page context
      else if (m_initialize == 3) {
        // String mode has no servlet context, so the real path is built from the configured base.
        // For example, base "C:\site\" and path "menu/a.txt" give "C:\site" + "/menu/a.txt", and
        // the separators are then normalised to File.separator.
        String base = CalrilinResources.getString("context.realpath");
        if (base.endsWith(File.separator)) {
          base = base.substring(0, base.length() - 1);
        }
        if (! (path.startsWith("/"))) {
          path = "/" + path;
        }
        textFilePath = base + path;
        textFilePath = StringUtil.replace(textFilePath, "/", File.separator);
        textFilePath = StringUtil.replace(textFilePath, "\\", File.separator);
        File virtualFile = CalrilinFileSystem.newFile(textFilePath);
        if (virtualFile.exists()) {
          pathIsValid = true;
        }
      }
      else if (m_application.getRealPath(path) != null) {
        textFilePath = m_application.getRealPath(path);
        File virtualFile = CalrilinFileSystem.newFile(textFilePath);
        if (virtualFile.exists()) {
          pathIsValid = true;
        }
      }
      if (! (pathIsValid)) {
        throw new SmartMenuException("Invalid virtual path");
      }
    }
    // (pathType == PHYSICAL)
    else {
      File physicalFile = CalrilinFileSystem.newFile(path);
      if (! (physicalFile.exists())) {
        throw new SmartMenuException("Invalid physical path");
      }
      textFilePath = path;
    }
  }

  /**
   * Indicates where to find the content of the 'ROOT' tag in a 'ITEM' tag
   *
   */
  public void setRootTag(String rootTag) {
    if (!"".equals(rootTag)) {
      m_rootTag = rootTag;
    }
  }

  /**
   * Indicates where to find the target tag in a 'ITEM' tag
   *
   */
  public void setTargetTag(String targetTag) {
    if (!"".equals(targetTag)) {
      m_targetTag = targetTag;
    }
  }

  // note: setTextSource() is overloaded
 
  /**
   * The source is set from the addxxx methods instead of from an xml file or a textFileName. 
   */
  public void setSource() {
    // ";" matches the field separator written by the add methods.
    String boundary = new String(";");
    xmlSource = false;
    sourceBoundary = boundary;
    useFilePath = false;
    // Snapshot of the records added so far; records added after this call are not read.
    // StringBufferInputStream keeps only the low eight bits of each char.
    StringBufferInputStream sbis = new StringBufferInputStream(sourceString);
    textInput = (InputStream) sbis;
    sourceSet = true;
  }  

  /**
   * used to set the input source string with another source string
   */
  public void setSourceString(String sourceString) {
    this.sourceString = sourceString;
  }  

  /**
   * returns the source string built with the addxxx methods
   */
  public String getSourceString() {
    return sourceString;
  }  
  
  /**
   * Text source to create menu 'tree'
   * 
   * @param input
   *            Input stream containing the textual menu data
   * @param boundary
   */
  public void setTextSource(InputStream input, String boundary) {
    xmlSource = false;
    sourceBoundary = boundary;
    useFilePath = false;
    textInput = input;
    sourceSet = true;
  }

  /**
   * Text source to create menu 'tree'
   *
   * @param fileName
   * @param pathType
   * @param boundary
   * @throws Exception
   */
  public void setTextSource(String fileName, int pathType, String boundary) throws
      Exception {
    // useFilePath is left unchanged here. It is true from the constructor, unless a stream or
    // string source was set earlier.
    xmlSource = false;
    sourceBoundary = boundary;
    sourceSet = true;
    resolvePath(fileName, pathType);
  }

  /**
   * Text source to create menu 'tree'. VIRTUAL is the default.
   *
   * @param fileName
   * @param boundary
   * @throws Exception
   */
  public void setTextSource(String fileName, String boundary) throws Exception {
    setTextSource(fileName, VIRTUAL, boundary);
  }

  /**
   * Indicates where to find the content of the 'TITLE' tag in a 'ITEM' tag
   *
   */
  public void setTitleTag(String titleTag) {
    if (!"".equals(titleTag)) {
      m_titleTag = titleTag;
    }

  }

  // note: setXMLSource() is overloaded

  /**
   * Tells the content of the XML tree to build the menu tree.
   *
   * @param input Input stream containing the XML menu data
   */
  public void setXMLSource(InputStream input) {
    m_input = input;
    sourceSet = true;
  }

  /**
   * Tells the source of the XML tree to build the menu tree. Uses the virtual
   * path
   *
   * @param XMLfile Source file
   * @throws Exception
   */
  public void setXMLSource(String XMLfile) throws Exception {
    setXMLSource(XMLfile, VIRTUAL);
  }

  /**
   * Tells the source of the XML tree to build the menu tree.
   *
   * @param XMLfile Source file
   * @param pathType If the path is virtual or physical (1 or 2 respectively)
   * @throws Exception
   */
  public void setXMLSource(String XMLfile, int pathType) throws Exception {
    // resolvePath must run first because it sets textFilePath.
    resolvePath(XMLfile, pathType);
    m_input = new FileInputStream(textFilePath);
    sourceSet = true;
  }

  /**
   * Specify the name of the menu. Usefull when there is more than one menu on the html page.
   *
   * @param name
   */
  public void setMenuName(String name) {
    m_name = name;
  }

  /**
   * Generates the code to display the tree in the web page.
   *
   * @param name Menu name
   * @throws Exception
   */
  public void show(String name) throws Exception {
    setMenuName(name);
    show();
  }

  /**
   * Generates the code to display the tree in the web page.
   *
   * @throws Exception
   */
  public void show() throws Exception {

    if (isAlreadyParsed == false) {

      // parse() comes first so that doc is set before showTree() runs.
      parse();

      if (debugFlag.equalsIgnoreCase("yes")) {
        m_iconsPath = "C:\\Program Files\\Calrilin\\Website Builder\\tomcat\\webapps\\jspsmartmenu\\icons\\PopUp";
      }
      else {
        // Runs once, after parse(): the context path is prepended, e.g. "/app" + "/icons/" gives
        // "/app/icons/".
        m_iconsPath = getContextPath() + m_iconsPath;
      }
    }
    // this method must be defined in derived class
    showTree();
  }

  /**
   * Generates the code to display the tree in the web page.
   * Must be a derived class.
   *
   * @throws Exception
   */
  protected abstract void showTree() throws Exception;


  /**
   * Adds a separator node at the specified level.
   *
   * @param level
   */
  public void addSeparator( int level) {
    // A separator is a record with caption "_" and all other fields empty.
    addNode(level, "_" , "" , "" , "");
  }

  /**
   * Adds a left menu separator at the specified level.
   *
   * @param level
   */
  public void addLSeparator( int level) {
    addLMenu(level, "_" , "" , "" , "");
  }

  /**
   * Adds a right menu separator at the specified level.
   *
   * @param level
   */
  public void addRSeparator( int level) {
    addRMenu(level, "_" , "" , "" , "");
  }


  /**
   * Creates a node. Same as addNode(int level, String caption, String lnk,
   * String target, "");
   *
   * @param level
   * @param caption
   * @param lnk
   * @param target
   */
  public void addNode(int level, String caption, String lnk, String target) {
    addNode(level, caption, lnk, target, "");
  }

  /**
   * Creates a right menu root node. Same as addRMenu(int level, String
   * caption, String lnk, String target, "");
   *
   * @param level
   * @param caption
   * @param lnk
   * @param target
   */
  public void addRMenu(int level, String caption, String lnk, String target) {
    addRMenu(level, caption, lnk, target, "");
  }

  /**
   * Creates a left menu root node. Same as addLMenu(int level, String caption,
   * String lnk, String target, "");
   *
   * @param level
   * @param caption
   * @param lnk
   * @param target
   */
  public void addLMenu(int level, String caption, String lnk, String target) {
    addLMenu(level, caption, lnk, target, "");
  }

  /**
   * Creates a right menu. The first level is a menu, the next levels are just
   * nodes. This method creates a node at the specified level.
   *
   * @param level
   * @param caption
   * @param lnk
   * @param target
   * @param icon
   */
  public void addRMenu(int level, String caption, String lnk, String target,
                       String icon) {

    String record = new String("");
    String icone = new String("");
    // Record layout is "level;caption;link;target;icon;" plus CR LF. For example, level 2 with
    // link "/i.jsp", target "_self" and no icon gives "2;<caption>;/i.jsp;_self;;" followed by CR
    // LF. A ';' inside a field is not escaped, so it splits the field.
    record += String.valueOf(level) + ";";
    // Only right menus mark the caption with a leading '!'.
    record += "!" + StringUtil.to8859(caption) + ";";
    record += lnk + ";";
    record += target + ";";
    record += icon + ";";
    byte[] lineEnd = { 13, 10};

    sourceString += record + new String(lineEnd);
  }

  /**
   * Creates a node at the specified level.
   *
   * @param level
   * @param caption
   * @param lnk
   * @param target
   * @param icon
   */
  public void addNode(int level, String caption, String lnk, String target,
                      String icon) {

    String record = new String("");
    String icone = new String("");
    record += String.valueOf(level) + ";";
    record += StringUtil.to8859(caption) + ";";
    record += lnk + ";";
    record += target + ";";
    record += icon + ";";
    byte[] lineEnd = { 13, 10};

    sourceString += record + new String(lineEnd);
  }

  /**
   * Creates a left menu. The first level is a menu, the next levels are just
   * nodes. This method creates a node at the specified level.
   *
   * @param level
   * @param caption
   * @param lnk
   * @param target
   * @param icon
   */
  public void addLMenu(int level, String caption, String lnk, String target,
                       String icon) {

    String record = new String("");
    String icone = new String("");
    record += String.valueOf(level) + ";";
    record += StringUtil.to8859(caption) + ";";
    record += lnk + ";";
    record += target + ";";
    record += icon + ";";
    byte[] lineEnd = { 13, 10};

    sourceString += record + new String(lineEnd);
  }
}
