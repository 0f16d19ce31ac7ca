/*
 * Wraps a CXMLp parser as a serializable bean. Configuration properties and the input, flush,
 * parse-file and reset operations are forwarded one to one, while a single registered
 * XmlpEventListener receives typed events. The parser is constructed with this instance, and the
 * public fire methods turn raw callback data into event objects such as element starts and ends,
 * characters, comments and errors. Register the listener before calling input or parseFile,
 * because each fire method drops its event when no listener is set. The listener and input buffer
 * are transient, so a deserialized instance starts with neither.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Xmlp 
	implements Serializable 
{		
	///////////////////////////////////
	// Private Fields 
	///////////////////////////////////
	/**
	 * 首次设置非空输入文本时被置为空字符串。
	 */
	private transient String inputBuffer = null;
	
	/**
	 * Every accessor and operation below delegates to this parser. It is not transient, so default
	 * serialization writes it along with this object.
	 */
	private CXMLp parser = null;
	/**
	 * Only one listener slot exists: adding replaces the current listener and removing clears it.
	 */
	private transient XmlpEventListener eventListener = null;

	
	public Xmlp ( ) 
	{
		// Builds a DOM, flushes at each end of line, validates and starts with an empty XPath. A
		// NetException from any step is caught, and the settings after that step are not applied.
		try {
			parser = new CXMLp ( this, this );
			parser.setBuildDOM(true);
	        parser.setFlushOnEOL(true);
	        parser.setValidate(true);
	        parser.setXPath("");
		}
		catch ( NetException e ) {
		}
	}
	
	public Xmlp(String key) {
		this();
	}
	
	/**
     * 注册XmlpEventListener侦听器，替换已注册的侦听器。
     * @param lis a XmlpEventListener
     */
    public synchronized void addXmlpEventListener ( XmlpEventListener lis )
        throws TooManyListenersException
    { 
		eventListener = lis;
    } 
    
	public String attr(String attrName) throws NetException {
		return parser.do_Attr(attrName);
	}
	
	/**
	 * Every fire method follows the same pattern. With no listener the event is dropped, and any
	 * Throwable from the listener is caught, so it never reaches the code that called the fire
	 * method.
	 */
	public void fireCharacters(byte [] text) {
        if (eventListener == null) return;

        // The event source is this Xmlp, not the parser.
        XmlpCharactersEvent evt = new XmlpCharactersEvent ( this );
        evt.text = text;
        try {
        	eventListener.characters ( evt );
        } catch ( Throwable ex ) {
        }
	}
	
    public void fireComment(String text) {
        if (eventListener == null) return;

        XmlpCommentEvent evt = new XmlpCommentEvent ( this );
        evt.text = text;
        try {
        	eventListener.comment ( evt );
        } catch ( Throwable ex ) {
        }
    }
	
    public void fireEndElement(String namespace, String element, String QName, boolean isEmpty) {
        if (eventListener == null) return;

        XmlpEndElementEvent evt = new XmlpEndElementEvent ( this );
        evt.namespace = namespace;
        evt.element = element;
        evt.QName = QName;
        evt.isEmpty = isEmpty;
        try {
        	eventListener.endElement ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void fireEndPrefixMapping(String prefix) {
        if (eventListener == null) return;

        XmlpEndPrefixMappingEvent evt = new XmlpEndPrefixMappingEvent ( this );
        evt.prefix = prefix;        
        try {
        	eventListener.endPrefixMapping ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    /**
     * The error number and message become the event's errorCode and description.
     */
    public void fireError(int errnu, String errmsg) {
        if (eventListener == null) return;

        XmlpErrorEvent evt = new XmlpErrorEvent ( this );
        evt.errorCode = errnu;
        evt.description = errmsg;
        try {
        	eventListener.error ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void fireEvalEntity(String entity, String value) {
        if (eventListener == null) return;
	
        XmlpEvalEntityEvent evt = new XmlpEvalEntityEvent ( this );
        evt.entity = entity;
        evt.value = value;
        try {
        	eventListener.evalEntity ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void fireIgnorableWhitespace(String text) {
        if (eventListener == null) return;

        XmlpIgnorableWhitespaceEvent evt = new XmlpIgnorableWhitespaceEvent ( this );
        evt.text = text;
        try {
        	eventListener.ignorableWhitespace ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void fireMeta(String text) {
        if (eventListener == null) return;

        XmlpMetaEvent evt = new XmlpMetaEvent ( this );
        evt.text = text;
        try {
        	eventListener.meta ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void firePI(String text) {
        if (eventListener == null) return;

        XmlpPIEvent evt = new XmlpPIEvent ( this );
        evt.text = text;
        try {
        	eventListener.PI ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void fireSpecialSection(String section, String text) {
        if (eventListener == null) return;

        XmlpSpecialSectionEvent evt = new XmlpSpecialSectionEvent ( this );
        evt.sectionId = section;
        evt.text = text;
        try {
        	eventListener.specialSection ( evt );
        } catch ( Throwable ex ) {
        }
    }
    
    public void fireStartElement(String namespace, String element, String QName, boolean isEmpty) {
        if (eventListener == null) return;

        XmlpStartElementEvent evt = new XmlpStartElementEvent ( this );
        evt.namespace = namespace;
        evt.element = element;
        evt.QName = QName;
        evt.isEmpty = isEmpty;
        try {
        	eventListener.startElement ( evt );
        } catch ( Throwable ex ) {
        }
    }
   
    public void fireStartPrefixMapping(String prefix, String URI) {
        if (eventListener == null) return;

        XmlpStartPrefixMappingEvent evt = new XmlpStartPrefixMappingEvent ( this );
        evt.prefix = prefix;
        evt.URI = URI;
        try {
        	eventListener.startPrefixMapping ( evt );
        }
        catch ( Throwable ex ) {
        }
    }
    
	public void flush() throws NetException {
		parser.do_Flush();
	}
	
	public String getAbout() {
		return "calrilin.core.net-www.vendor.example";
	}
	
	public int getAttrCount() {
		return parser.getAttrCount();
	}
	
	/**
	 * Indexed reads pair with getAttrCount. No bounds check happens here; the index goes straight
	 * to the parser, which reports problems as NetException.
	 */
	public String getAttrName(int index) throws NetException {
		return parser.getAttrName(index);
	}
	
	public String getAttrNamespace(int index) throws NetException {
		return parser.getAttrNamespace(index);
	}
	
	public String getAttrPrefix(int index) throws NetException {
		return parser.getAttrPrefix(index);
	}
    
	public String getAttrValue(int index) throws NetException {
		return parser.getAttrValue(index);
	}
    
	public int getElementCount() {
		return parser.getElementCount();
	}
	
	/**
	 * Same as the attribute getters: the index goes unchecked to the parser, with getElementCount
	 * giving the count.
	 */
	public String getElements(int index) throws NetException {
		return parser.getElements(index);
	}
	
	public String getExtraNameChars() {
		return parser.getExtraNameChars();
	}
	
	public String getExtraSpaceChars() {
		return parser.getExtraSpaceChars();
	}
	
	public int getFlags() {
		return parser.getFlags();
	}
	
	public int getNamespaceCount() {
		return parser.getNamespaceCount();
	}
	
	public String getNamespaces(int index) throws NetException  {
		return parser.getNamespaces(index);
	}
	
	public int getOffset() {
		return parser.getOffset();
	}
	
	public String getPrefixes(int index) throws NetException {
		return parser.getPrefixes(index);
	}
	
	/**
	 * The X-prefixed getters hold no copy here; each call returns what the parser holds at that
	 * moment, for example after setXPath.
	 */
	public int getXChildren() {
		return parser.getXChildren();
	}
	
	public String getXElement() {
		return parser.getXElement();
	}
	
	public String getXNamespace() {
		return parser.getXNamespace();
	}
	
	public String getXParent() {
		return parser.getXParent();
	}
	
	public String getXPath() {
		return parser.getXPath();
	}
	
	public String getXPrefix() {
		return parser.getXPrefix();
	}
	
	public String getXText() {
		return parser.getXText();
	}
	
	/**
	 * Hands text straight to the parser; nothing is buffered in this class.
	 */
	public void input(String text) throws NetException {
		parser.do_Input(text);
	}
	
	public boolean isBuildDOM() {
		return parser.getBuildDOM();
	}
	
	public boolean isFlushOnEOL() {
		return parser.getFlushOnEOL();
	}
	
	public boolean isValidate() {
		return parser.getValidate();
	}
	
	/**
	 * Parses the file at the given path in one call; a listener registered beforehand receives the
	 * resulting events.
	 */
	public void parseFile(String filePath) throws NetException  {
		parser.do_ParseFile(filePath);
	}
	
	
	void writeObject ( ObjectOutputStream out ) throws IOException 
	{
	}
	
	void readObject ( ObjectInputStream in ) throws ClassNotFoundException, IOException
	{
	}
	
	/**
	 * The argument is ignored; whatever listener is registered is cleared.
	 */
	public synchronized void removeXmlpEventListener ( XmlpEventListener lis ) 
	{
		eventListener = null;
	}
	
	/**
	 * Only the parser is reset; the listener and inputBuffer kept here stay as they are.
	 */
	public void reset() throws NetException  {
		parser.do_Reset();
	}
	
	public void setAbout(String value) {
	}
	
	public void setBuildDOM(boolean buildDOM) throws NetException {
		parser.setBuildDOM(buildDOM);
	}

	public void setExtraNameChars(String extraNameChars) throws NetException  {
		parser.setExtraNameChars(extraNameChars);
	}
	
	public void setExtraSpaceChars(String extraSpaceChars) throws NetException  {
		parser.setExtraSpaceChars(extraSpaceChars);
	}
	
	public void setFlags(int flags) throws NetException {
		parser.setFlags(flags);
	}
	
	public void setFlushOnEOL(boolean flushOnEOL) throws NetException  {
		parser.setFlushOnEOL(flushOnEOL);
	}

	/**
	 * FlushText and ResetText can only be written through this class; no matching getter exists
	 * here.
	 */
	public void setFlushText(boolean flush) throws NetException {
		parser.setFlushText(flush);
	}
	
	/**
	 * Example: the first call with "abc" turns inputBuffer from null into ""; later calls, and
	 * calls with null or "", leave it unchanged. The text itself always goes to the parser.
	 */
	public void setInputText(String newInputText) throws NetException {
		if ( inputBuffer == null && newInputText != null && !newInputText.equals ( "" ) )
			inputBuffer = "";
		parser.setInputText(newInputText);
	}

	public void setResetText(boolean reset) throws NetException {
		parser.setResetText(reset);
	}

	public void setValidate(boolean validate) throws NetException {
		parser.setValidate(validate);
	}

	/**
	 * The constructor starts this as an empty string; the X-prefixed getters reflect whatever
	 * value is in force.
	 */
	public void setXPath(String xPath) throws NetException  {
		parser.setXPath(xPath);
	}
	
}
