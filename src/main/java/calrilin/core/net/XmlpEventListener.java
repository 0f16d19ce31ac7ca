/*
 * Callback contract for Xmlp parse events: each method receives one event object whose public
 * fields carry the data, and a concrete listener must implement all twelve methods.
 */
package calrilin.core.net;

/**
 * The listener interface for receiving Xmlp events.
 * 
 */

public interface XmlpEventListener extends java.util.EventListener {
    
    public void specialSection(XmlpSpecialSectionEvent evt);
    
    public void startPrefixMapping(XmlpStartPrefixMappingEvent evt);

    public void ignorableWhitespace(XmlpIgnorableWhitespaceEvent evt);

    public void evalEntity(XmlpEvalEntityEvent evt);

    public void error(XmlpErrorEvent evt);

    public void endPrefixMapping(XmlpEndPrefixMappingEvent evt);

    public void endElement(XmlpEndElementEvent evt);

    public void comment(XmlpCommentEvent evt);

    /**
     * Unlike the other text events, characters arrive as a byte array rather than a String.
     */
    public void characters(XmlpCharactersEvent evt);

    public void startElement(XmlpStartElementEvent evt);

    public void PI(XmlpPIEvent evt);

    public void meta(XmlpMetaEvent evt);
}
