/*
 * Builds an HTML e-mail with a plain-text alternative and inline images, then hands the finished
 * MIME body to the inherited SMTP sender. Callers set the HTML, the text and the image list. When
 * parseHTML is on, the HTML goes through a CXMLp parser whose callbacks rebuild the markup into
 * messageHTML, derive a whitespace-collapsed plain text into messageText and rewrite local IMG
 * sources to cid: references. A send packs text and HTML into a multipart/alternative part and
 * wraps it, with one part per image, in a multipart/related message whose headers and body go to
 * the superclass. The action field, guarded by syncObj, lets only one send run at a time.
 */
package calrilin.core.net;

import java.util.Vector;

class CHTMLMailer extends CSMTP {
	/**
	 * Values of the action field: idle lets a new send start, send marks one in progress.
	 */
	static final int htmlmailerIdle = 0;
	static final int htmlmailerSend = 1;

	private boolean parseHTML;
	private int action;
	private CMIME relatedMime;
	private CMIME alternativeMime;
	/**
	 * Paths of inline images; imageIds holds the Content-ID at the same index, so both vectors
	 * keep equal size, which setImageCount maintains.
	 */
	private Vector images;
	private Vector imageIds;
	private StringBuffer messageText;
	private StringBuffer messageHTML;
	private CXMLp htmlParser;
	private Htmlmailer listener;

	void do_Interrupt() throws NetException {
		setAction(htmlmailerIdle);
	}

	void do_Send() throws NetException {
		setAction(htmlmailerSend);
	}

	void fireEndTransfer() {
		if (listener != null)
			listener.fireEndTransfer();
	}

	void fireError(int code, String message) {
		if (listener != null)
			listener.fireError(code, message);
	}

	void firePITrail(int code, String messageTrail) {
		if (listener != null)
			listener.firePITrail(code, messageTrail);
	}

	void fireStartTransfer() {
		if (listener != null)
			listener.fireStartTransfer();
	}

	void fireTransfer(int bytesDone) {
		if (listener != null)
			listener.fireTransfer(bytesDone);
	}

	int getAction() {
		return action;
	}

	int getImageCount() {
		return images.size();
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException, not NetException, for an index
	 * outside the current image count.
	 */
	String getImageIds(int index) throws NetException {
		return (String) imageIds.elementAt(index);
	}

	String getImages(int index) throws NetException {
		return (String) images.elementAt(index);
	}

	String getMessageHTML() {
		return messageHTML.toString();
	}

	String getMessageText() {
		return messageText.toString();
	}

	boolean getParseHTML() {
		return parseHTML;
	}

	void parser_fireCharacters(String ch) {
	    // skipSpace starts true when the text already ends in a space or newline, so leading
	    // whitespace in this chunk adds nothing; runs of spaces, tabs, CR and LF collapse to one
	    // space. E.g. text "Hi " plus chunk "  a\tb" gives "Hi a b", while the HTML copy keeps the
	    // chunk unchanged.
	    boolean skipSpace = false;
	    if (messageText.length() > 0) {
	    	char test = messageText.charAt(messageText.length() - 1);
	    	if (test == ' ' || test == '\n')
	    		skipSpace = true;
	    }
	    for (int i = 0; i < ch.length(); i++) {
	        char c = ch.charAt(i);
	        switch (c) {
	       	case ' ':
	       	case '\t':
	       	case '\r':
	       	case '\n':
	       		if (!skipSpace) {
	       			messageText.append(' ');
	       			skipSpace = true;
	       		}
	       		break;
	       	default:
	       		messageText.append(c);
	       		skipSpace = false;
	       		break;
	        }
	    }
	    messageHTML.append(ch);
	}

	void parser_fireComment(String com) {
	    messageHTML.append("<!--" + com + "-->");
	}

	void parser_fireEndElement(String uri, String tagName, String qName, boolean eol) {
		messageHTML.append("</" + qName + ">");
	}

	void parser_fireEndPrefixMapping(String prefix) {
	}

	/**
	 * A known entity overwrites the first char of value and truncates it to length 1, with nbsp
	 * becoming a plain space; unknown names return before setLength and leave value as given.
	 * setCharAt(0) needs value to hold at least one character.
	 */
	void parser_fireEvalEntity(String ent, StringBuffer value) {
	    if (ent.equalsIgnoreCase("lt"))
	        value.setCharAt(0, '<');
	    else if (ent.equalsIgnoreCase("gt"))
	        value.setCharAt(0, '>');
	    else if (ent.equalsIgnoreCase("amp"))
	        value.setCharAt(0, '&');
	    else if (ent.equalsIgnoreCase("nbsp"))
	        value.setCharAt(0, ' ');
	    else if (ent.equalsIgnoreCase("quot"))
	        value.setCharAt(0, '"');
	    else
	    	return;
	    value.setLength(1);
	}

	void parser_fireIgnorableWhitespace(String ch) {
	    // Adds one space only to non-empty text not already ending in a space or newline, so
	    // leading whitespace is dropped.
	    if (messageText.length() > 0) {
	    	char test = messageText.charAt(messageText.length() - 1);
	    	if (test != ' ' && test != '\n')
		    	messageText.append(' ');
	    }
	    messageHTML.append(ch);
	}

	void parser_fireMeta(String meta) {
	    messageHTML.append("<!" + meta + ">");
	}

	void parser_firePI(String pi) {
	    messageHTML.append("<?" + pi + ">");
	}

	void parser_fireSpecialSection(String startData, String data) {
	    messageHTML.append("<![ " + startData + " [" + data + "]]>");
	}

	void parser_fireStartElement(String uri, String tagName, String qName, boolean eol) {
	    // Attributes with an empty value are written as a bare name; others are quoted as given.
	    messageHTML.append("<" + qName);
	    boolean imageTag = qName.equalsIgnoreCase("IMG");
	    for (int i = 0; i < htmlParser.getAttrCount(); i++) {
			String curName = htmlParser.getAttrName(i);
	        messageHTML.append(" " + curName);
			String attr = htmlParser.getAttrValue(i);
	        if (attr.length() > 0) {
	            messageHTML.append("=\"");
	            // Local image sources are rewritten to content-id references
	            if (imageTag && curName.equalsIgnoreCase("SRC") && attr.indexOf("://") == -1) {
					StringBuffer imageId = new StringBuffer();
					// Images match by exact string equality with the src, and a registered image
					// with a non-null id reuses it.
					String imageIdStr = images.indexOf(attr) != -1 ? (String) imageIds.elementAt(images.indexOf(attr)) : null;
	                if (imageIdStr == null) {
	                    // Every character, letter, digit or other, is copied, so the generated id
	                    // equals the src: "img/a.png" becomes cid:img/a.png.
	                    for (int i2 = 0; i2 < attr.length(); i2++) {
							char ch = attr.charAt(i2);
	                        if (Character.isLetterOrDigit(ch))
	                            imageId.append(ch);
	                        else {
	                        	switch (ch) {
	                        	default:
	                        		imageId.append(ch);
	                        		break;
	                        	}
	                    	}
	                	}
                    imageIdStr = imageId.toString();
                    // The id is stored only for a registered image; an unregistered src still gets
                    // a cid: reference but no matching part.
                    if (images.indexOf(attr) != -1)
                        imageIds.setElementAt(imageIdStr, images.indexOf(attr));
                	}
                	messageHTML.append("cid:" + imageIdStr);
            	} else {
                	messageHTML.append(attr);
            	}
            	messageHTML.append("\"");
        	}
    	}
    messageHTML.append(">");

    // P adds a blank line to the text; BR, LI, DT, DD, UL and H add one line break, compared
    // ignoring case.
    if (qName.equalsIgnoreCase("P"))
        messageText.append("\r\n\r\n");
    else
        if (qName.equalsIgnoreCase("BR") || qName.equalsIgnoreCase("LI") || qName.equalsIgnoreCase("DT") ||
			qName.equalsIgnoreCase("DD") || qName.equalsIgnoreCase("UL") || qName.equalsIgnoreCase("H"))
            messageText.append("\r\n");
	}

	void parser_fireStartPrefixMapping(String uri, String prefix) {
	}

	void setAction(int id) throws NetException {
		performAction(id);
	}

	private void performAction(int id) throws NetException {
		if (id == htmlmailerIdle) {
			interrupt();
			return;
		}
		// Testing and setting action under syncObj makes a second send during a running one fail
		// with NetException(166).
		synchronized (syncObj) {
			if (action != htmlmailerIdle)
				throw new NetException(166);
			restart();
			action = id;
		}
		switch (id) {
		case htmlmailerSend:
			try {
				alternativeMime.setPartCount(2);
				alternativeMime.setContentType("multipart/alternative");

				alternativeMime.setPartDecodedString(0, messageText.toString().getBytes());
				alternativeMime.setPartEncoding(0, 1);
				alternativeMime.setPartContentType(0, "text/plain");

				alternativeMime.setPartDecodedString(1, messageHTML.toString().getBytes());
				alternativeMime.setPartEncoding(1, 1);
				alternativeMime.setPartContentType(1, "text/html");

				alternativeMime.setAction(4);

				relatedMime.setContentType("multipart/related");
				// One part for the alternative body plus one per image; with no images the count
				// is still raised to two.
				relatedMime.setPartCount(1 + getImageCount());
				if (relatedMime.getPartCount() < 2)
					relatedMime.setPartCount(2);
				relatedMime.setPartDecodedString(0, alternativeMime.getMessage());
				relatedMime.setPartHeaders(0, alternativeMime.getMessageHeaders());
				StringBuffer headers = new StringBuffer();
				for (int i = 0; i < getImageCount(); i++) {
					relatedMime.setPartDecodedFile(i+1, getImages(i));
					relatedMime.setPartEncoding(i+1, 2);
					headers.setLength(0);
			        // The subtype is the text after the last dot, so "pics/logo.png" gives
			        // image/png; a name with no dot yields the whole name, since lastIndexOf
			        // returns -1 and substring starts at 0.
			        headers.append("Content-Type: image/" + getImages(i).substring(getImages(i).lastIndexOf(".") + 1));
			        headers.append("; " + "name=\"" + getImages(i) + "\"" + "\r\n");
			        headers.append("Content-Transfer-Encoding: base64" + "\r\n");
			        headers.append("Content-ID: <" + getImageIds(i) + ">" + "\r\n");
					relatedMime.setPartHeaders(i+1, headers.toString());
				}
				relatedMime.setAction(4);

				setOtherHeaders(relatedMime.getMessageHeaders());
				String head = "\r\nThis is a message encoded in MIME format.\r\n";
				super.setMessageText(head + new String(relatedMime.getMessage()));

				super.setAction(3);
				super.setAction(2);
			} catch (NetException e) {
				// Only the first failure is kept in pendingException; it is not thrown from here.
				if (pendingException == null)
					pendingException = e;
			} finally {
				// Both CMIME objects get action 5 and action returns to idle even after a failure,
				// so the next send is not blocked.
				synchronized (syncObj) {
					alternativeMime.setAction(5);
					relatedMime.setAction(5);
					action = htmlmailerIdle;
				}
			}
			break;
		}
	}

	void setImageCount(int value) throws NetException {
		// Growing pads both vectors with null and shrinking drops trailing entries; a null id is
		// filled in when a matching src is parsed.
		images.setSize(value);
		imageIds.setSize(value);
	}

	void setImageIds(int index, String value) throws NetException {
		imageIds.setElementAt(value, index);
	}

	void setImages(int index, String value) throws NetException {
		images.setElementAt(value, index);
	}

	void setMessageHTML(String value) throws NetException {
		// Only messageHTML is reset: with parsing on, derived text is appended to any text already
		// set, and a later setMessageText replaces it. A null value with parsing on only flushes
		// the parser.
		messageHTML.setLength(0);
	    if (!parseHTML) {
	    	if (value != null)
		        messageHTML.append(value);
	    } else {
	    	if (value != null)
	    		htmlParser.setInputText(value);
	        htmlParser.flush();
	    }
	}

	void setMessageText(String value) {
	    messageText.setLength(0);
	    messageText.append(value != null ? value : "");
	}

	void setParseHTML(boolean value) {
		parseHTML = value;
	}

	CHTMLMailer(Htmlmailer listener0, Object syncObj0) {
		super(null, syncObj0);
		action = htmlmailerIdle;
		parseHTML = false;
		images = new Vector();
		imageIds = new Vector();
		listener = listener0;
		messageText = new StringBuffer();
		messageHTML = new StringBuffer();
		relatedMime = new CMIME(null, syncObj0);
		alternativeMime = new CMIME(null, syncObj0);
		// The anonymous parser forwards each callback to the matching parser_ method of this
		// mailer.
		htmlParser = new CXMLp(null, syncObj0) {
			public void fireCharacters(String ch) {
				parser_fireCharacters(ch);
			}
			public void fireComment(String com) {
				parser_fireComment(com);
			}
			public void fireEndElement(String uri, String tagName, String qName, boolean eol) {
				parser_fireEndElement(uri, tagName, qName, eol);
			}
			public void fireEndPrefixMapping(String prefix) {
				parser_fireEndPrefixMapping(prefix);
			}
			public void fireEvalEntity(String ent, StringBuffer value) {
				parser_fireEvalEntity(ent, value);
			}
			public void fireIgnorableWhitespace(String ch) {
				parser_fireIgnorableWhitespace(ch);
			}
			public void fireMeta(String meta) {
				parser_fireMeta(meta);
			}
			public void firePI(String pi) {
				parser_firePI(pi);
			}
			public void fireSpecialSection(String startData, String data) {
				parser_fireSpecialSection(startData, data);
			}
			public void fireStartElement(String uri, String tagName, String qName, boolean eol) {
				parser_fireStartElement(uri, tagName, qName, eol);
			}
			public void fireStartPrefixMapping(String prefix, String uri) {
				parser_fireStartPrefixMapping(prefix, uri);
			}
        };
    }
}
