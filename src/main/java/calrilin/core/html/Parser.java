/*
 * Turns HTML-like markup into a flat run of nodes appended to an HtmlTree, using a state machine
 * that reads one character at a time. The file and stream overloads of parseSgml read the whole
 * input into one string and pass it to the string overload, which keeps its scanner state, current
 * tag, content mode and pending attributes in a Stream. Open and close tags go through
 * startElement or endElement to addNode, which decides whether the full node or only its text form
 * is stored. Text, comments, declarations and '<%...%>' blocks become data nodes through
 * putString. The setters change fields that are read during parsing, so they affect later parses.
 */
package calrilin.core.html;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;

public class Parser {
    
    static final int INVALID = -1;
    static final int S_text = 0;
    static final int S_literal = 1;
    static final int S_tag = 2;
    static final int S_tag_gap = 3;
    static final int S_attr = 4;
    static final int S_attr_gap = 5;
    static final int S_equals = 6;
    static final int S_value = 7;
    static final int S_after_open = 8;
    static final int S_nl = 9;
    static final int S_nl_tago = 10;
    static final int S_ero = 11;
    static final int S_cro = 12;
    static final int S_squoted = 13;
    static final int S_dquoted = 14;
    static final int S_end = 15;
    
    static final int S_entity = 16;
    static final int S_junk_tag = 17;
    static final int S_md = 18;
    static final int S_md_sqs = 19;
    static final int S_md_dqs = 20;
    static final int S_com_1 = 21;
    static final int S_com = 22;
    static final int S_com_2 = 23;
    static final int S_com_2a = 24;
    static final int S_got_element_open = 25;
    static final int S_attr1 = 26;
    static final int S_md_pre=27;
    static final int S_literal0=28;
    static final int S_literal1=29;
    static final int S_literal2=30;
    static final int S_literal3=31;
    static final int S_lcom0=32;
    static final int S_lcom1=33;
    static final int S_lcom2=34;
    static final int S_lcom3=35;
    static final int S_lcom4=36;
    static final int S_lcom5=37;
    static final int S_jspcode=38;
    static final int S_jspcode_end=39;
    
    
    /**
     * Elements whose body is taken as literal text, with no tag parsing, until the matching end
     * tag; setCurrentTag enters literal mode only when one of these is opened.
     */
    String[] BLOCK_TAG = {"XMP","PLAINTEXT","STYLE","SCRIPT","TEXTAREA","TITLE"};
     
    //过滤不需要分析的标志
    //（本方法可以通过setFileterTag来改变过滤的标志定义）
    String[] filterTag = {"html","head","title","body","base"};
    /**
     * When true, addNode keeps the full node for any tag whose hasLink flag is set, even if the
     * tag is not in filterTag.
     */
    boolean checkLink = true;
    /**
     * Passed to the Attribute objects and to the open and close HtmlNodes that this class creates.
     */
    boolean caseSensitive = false;
    //set to parse all the tag found in page 
    boolean parseAllTag = false;

    public void setCaseSensitive(boolean b) {
        this.caseSensitive = b;
    }
    
    public void setCheckLink(boolean isCheckLink) {
       this.checkLink = isCheckLink;
    }

    public void setFileterTag(String[] filterTag) {
        this.filterTag = filterTag;
    }
    
    /**
     * Accepts ASCII letters and digits only, so a tag name ends at any other character, including
     * non-ASCII letters.
     */
    boolean isAlnum(int c) {
        if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')) 
            return true;
        return false;
    }

    /**
     * Only these four characters separate attributes; a form feed, for example, ends up inside an
     * attribute name or value.
     */
    boolean isSpace(int c) {
        if(c==' '||c=='\n'||c=='\r'||c=='\t')
            return true;
        return false;
    }

    /**
     * Compares case-insensitively by folding only ASCII 'A'-'Z'; it is used to match the closing
     * name of a literal element.
     */
    boolean charEquals(int a,int b) {
        if(a>='A'&&a<='Z')
            a = a - 'A' + 'a';
        if(b>='A'&&b<='Z')
            b = b - 'A' + 'a';
        if(a==b)
            return true;
        else
            return false;
    }
    
    /**
     * Returns "begineditable" or "endeditable" when the text after '<!--', trimmed and
     * lower-cased, starts with '#beginEditable' or '#endEditable' in any case and ends with '-->';
     * any other string gives null. Example: '<!-- #EndEditable -->' gives "endeditable".
     */
    String getTemplateTag(String b) {
        if(!b.startsWith("<!--")) return null;
        
        b = b.substring(4).trim().toLowerCase();
        
        if(b.startsWith("#begineditable")) {
            if(b.endsWith("-->"))
                return "begineditable";
        }else{
            if(b.startsWith("#endeditable")) {
                if(b.endsWith("-->"))
                    return "endeditable";
            }
        }
        return null;
    }

    /**
     * Trims the value, then removes one pair of matching outer quotes and trims what is inside, so
     * ' "a b" ' becomes 'a b'. A lone quote of length 1 makes substring(1,0) throw, and the catch
     * leaves the value as that quote.
     */
    String parseValue(String v) {
        v = v.trim();
        int len = v.length();
        if(len==0) return v;
        if(v.startsWith("\"")&&v.endsWith("\"")||v.startsWith("\'")&&v.endsWith("\'")){
            try{
                v = v.substring(1,len-1).trim();
            }catch(Exception e){
            }
        }
        return v;
    }

    /**
     * Called only after getTemplateTag has accepted the string, so 'begineditable' and '-->' are
     * both present. The text between them (13 and 3 characters) gets a trailing space, so
     * indexOf(" ") always finds the end of a piece. Splitting is on single spaces only, so quotes
     * do not group words. Example: '<!-- #BeginEditable "doctitle" -->' yields one attribute named
     * '"doctitle"' with no value.
     */
    Vector getTemplateAttr(String b){
        int index = b.toLowerCase().indexOf("begineditable");
        b = b.substring(index+13,b.length()-3).trim()+" ";
        Vector v = new Vector(2,1);
        while(!b.trim().equals("")){
            index = b.indexOf(" ");
            String pair = b.substring(0,index);
            b = b.substring(index+1).trim()+" ";
            int pos = pair.indexOf("=");
            Attribute attr = new Attribute(caseSensitive);
            if(pos==-1){
                attr.name = pair.trim();
            }else{
                attr.name = pair.substring(0,pos).trim();
                attr.value = parseValue(pair.substring(pos+1));
            }
            v.addElement(attr);
        }
        return v;
    }
    
    /**
     * e is a length, not an end index. The substring becomes a template-begin node with parsed
     * attributes, a template-end node, or a data node holding the raw text unchanged.
     */
    void putString(HtmlTree tree,String b,int s,int e) {
        HtmlNode node = null;
        String str = b.substring(s,s+e);
        String templateTag = getTemplateTag(str);
        if(templateTag==null) {
            node = new HtmlNode(null,str,HtmlNode.TAG_DATA_TYPE,null);
        }else{
            if(templateTag.equalsIgnoreCase("begineditable")) {
                node = new HtmlNode(templateTag,null,HtmlNode.TAG_TEMPLATE_TYPE,getTemplateAttr(str));
            }else{
                if(templateTag.equalsIgnoreCase("endeditable")) {
                    node = new HtmlNode(templateTag,null,HtmlNode.TAG_END_TEMPLATE_TYPE,null);
                }
            }
        }
        tree.add(node);
    }

    void putChar(HtmlTree tree,char c) {
        HtmlNode node = new HtmlNode(null,String.valueOf(c),HtmlNode.TAG_DATA_TYPE,null);
        tree.add(node);
    }

    /**
     * Emits the open node with a copy of the collected attributes.
     */
    void startElement(HtmlTree tree,Stream context) {
        HtmlNode node = new HtmlNode();
        node.setCaseSensitive(caseSensitive);
        node.setHtmlNode(context.tag, null, HtmlNode.TAG_OPEN_TYPE, (Vector) context.attributes.clone());
        // A script or style that setCurrentTag put into literal mode but that has a non-null src
        // attribute goes back to mixed mode, so its '</script>' is handled by the S_end path
        // instead of the literal scan.
        if(context.contents==Stream.SGML_LITERAL&&(context.tag.equalsIgnoreCase("script")||context.tag.equalsIgnoreCase("style"))
        		){
        	if(context.attributes!=null){
        		for(int i=0;i<context.attributes.size();i++){
        			Attribute attr = (Attribute) context.attributes.elementAt(i);
        			if(attr.name.equalsIgnoreCase("src")&&(attr.value!=null))
        				context.contents = Stream.SGML_MIXED;
        		}
        	}
        }
        addNode(tree, node);
        context.open = true; // Consider the stream open, waiting for />
    }
    
    public void parseAllTag(boolean parseAllTag){
    	this.parseAllTag = parseAllTag;
    }
    
    /**
     * Keeps the full node when parseAllTag is set, when checkLink is on and the node's hasLink
     * flag is set, or when its tag is in filterTag. Any other tag is stored as a content node
     * built from the node's toString().
     */
    private void addNode(HtmlTree tree,HtmlNode node){
    	if (!parseAllTag&&(!checkLink||!node.hasLink)&&!StringUtil.contains(filterTag, node.getTag())) {
           // Create a NODE_CONTENT node for this tag, and leave
           // out the children for future mem-saving.
           HtmlNode contentNode = new HtmlNode(node.toString());
           tree.add(contentNode);
    	} else {
           tree.add(node);
     	}
    }

    /**
     * Opening a BLOCK_TAG element selects literal mode; any other open tag and every close tag
     * select mixed mode. The tag name is kept for the literal end-tag match and for building
     * nodes.
     */
    void setCurrentTag(Stream context,String tag,boolean open) {
    	if(StringUtil.contains(BLOCK_TAG,tag)&&open)
            context.contents = Stream.SGML_LITERAL;
        else
        	context.contents =  Stream.SGML_MIXED;
        context.tag = tag;
    }

    void endElement(HtmlTree tree,Stream context) {
        HtmlNode node = new HtmlNode();
        node.setCaseSensitive(caseSensitive);
        node.setHtmlNode(context.tag, null, HtmlNode.TAG_CLOSE_TYPE, null);
        addNode(tree, node);
        context.open = false; // Consider the stream closed
    }

    /**
     * A missing file is logged and gives null; the stream is closed in either case.
     */
    public HtmlTree parseSgml(String file) {
        InputStream ios = null;
        HtmlTree tree = null;
        try{
            ios = new FileInputStream(file);
            tree = parseSgml(ios);
        } catch(FileNotFoundException e) {
        	Log.error("HtmlParser-not found file:" + file+":"+e.toString());
        	return null;
        } finally {
        	try{if(ios!=null) ios.close();}catch(IOException exx){}
        }
        return tree;
    }
    
    /**
     * Reads with the platform default charset. readLine drops '\r\n', '\r' or '\n', and each line
     * is given back a '\n', so the text always ends in a newline. An IOException gives null.
     */
    public HtmlTree parseSgml(InputStream ios) {
    	HtmlTree tree = new HtmlTree();
        BufferedReader in = null;
        StringBuffer b = new StringBuffer();

        try{
            in = new BufferedReader(new InputStreamReader(ios));
            String line = "";
             while((line=in.readLine())!=null){
            	b.append(line).append("\n");
            }
            
             in.close();
        } catch (IOException e) {
        	if(in!=null){ try{in.close();}catch(Exception ex){} }        	
            return null;
        }

        return parseSgml(tree, b.toString());
    }
    
    /**
     * Scans b once and returns the same tree with nodes in document order. Text is never copied
     * character by character: text marks where the pending run starts in b and count holds its
     * length. Setting moveNext to false and continuing makes the next pass handle the same
     * character again in the new state; the fall-through cases do the same within one pass.
     */
    public HtmlTree parseSgml(HtmlTree tree,String b) {
        // Counts the characters still to read; a repeated pass does not use one up.
        int l = b.length();
        char c=0;
        int count=0;
        int text=0;

        Stream context = new Stream();
        StringBuffer token=new StringBuffer("");
        int i = 0;
        context.state = S_text;

        Attribute attr = new Attribute(caseSensitive);
        
        boolean moveNext = true;
        while(true) {
        	if(moveNext) {
        		if(l--<=0) break;
                c = b.charAt(i++);
        	}
            switch(context.state) {
                // Runs on the character after an open tag's '>'. A newline there is emitted alone
                // as a one-character node; any other character starts the next run at its own
                // index (i - 1) and falls through to S_text.
                case S_after_open:
                    text = i;
                    count = 0;
                    if(c=='\n' && context.contents != Stream.SGML_EMPTY) {
                        putChar(tree, c);
                        context.state = S_text;
                        break;
                    } else {
                        text = i - 1;
                        context.state = S_text;
                    }

                // On '<' the pending run [text, text+count) is emitted and text moves onto the
                // '<'. In literal mode that '<' and what follows stay unemitted until the end tag
                // or the end of input.
                case S_text:
                    if(c=='<') {
                        if(count > 0) {
                            putString(tree,b,text,count);
                            text += count;
                        }
                        count=0;
                        token = new StringBuffer();
                        context.state = (context.contents==Stream.SGML_LITERAL?S_literal:S_tag);
                    } else {
                        count++;
                    }
                    break;
                
                // In literal mode, after '<', a '/' may begin the end tag and '!' a comment;
                // literal content ends only at a matching end tag or the end of input.
                case S_literal:
                    if(c=='/') {
                        context.state = S_literal2;
                        token = new StringBuffer();
                    } else if(c=='!') {
                    	context.state = S_lcom0;
                    } else if(c!='<'){
                    	context.state = S_literal0;
                    } 
                    break;    
                case S_literal0:
                	if(c=='<') {
                		context.state = S_literal;
                    } 
                    break;
                // token collects the characters after '</'. Each one must match the tag name,
                // ignoring ASCII case, and only spaces may follow the full name; any mismatch
                // drops back to plain literal text.
                case S_literal2:
                    token.append(c);
                    if(c=='>') {
                        if(token.length()>=(context.tag.length()+1)) {
                            // The literal content runs from text up to the '</'. Example:
                            // 'abc</script>' starting at 10 leaves i = 22 after '>' and token
                            // 'script>' 7 long, so the length is 22-10-7-2 = 3, giving 'abc'.
                            putString(tree,b,text,i-text-token.length()-2);
                            endElement(tree,context);
                            text = i;
                            context.contents = Stream.SGML_MIXED;
                            context.state = S_text;
                            count=0;
                            break;
                        } else {
                            context.state = S_literal0;
                        }
                    } else if((token.length()<=context.tag.length()&&charEquals(c,context.tag.charAt(token.length()-1)))||
                            (token.length()>context.tag.length()&&c==' ')) {
                        // still matching the end tag
                    } else if(c=='<') {
                        context.state = S_literal;
                    } else {
                        context.state = S_literal0;
                    } 
                    break;
                // A '<!--' inside literal content is skipped up to '-->', so an end tag written
                // inside it does not close the element.
                case S_lcom0:
                	if(c=='-') {
                		context.state = S_lcom1;
                	} else if(c=='<') {
                        context.state = S_literal;
                    } else {
                        context.state = S_literal0;
                    } 
                    break;
                case S_lcom1:
                	if(c=='-') {
                		context.state = S_lcom2;
                	}  else if(c=='<') {
                        context.state = S_literal;
                    } else {
                        context.state = S_literal0;
                    }
                    break;
                case S_lcom2:
                	if(c=='-') {
                		context.state = S_lcom3;
                	}
                    break;
                case S_lcom3:
                	if(c=='-') {
                		context.state = S_lcom4;
                	} else {
                        context.state = S_lcom2;
                    }
                    break;
                case S_lcom4:
                	if(c=='>') {
                		context.state = S_literal0;
                	} else {
                		if(c!='-') context.state = S_lcom2;
                    }
                    break;
                // Reads a tag name after '<' in mixed mode; ':' and '?' are accepted only after a
                // first character.
                case S_tag:
                	if(isAlnum(c)||(token!=null&&token.length()>0&&(c==':'||c=='?'))) {
                		token.append(c);
                	} else if(c=='/'){
                		//if self close tag
                        if (token.length() == 0) {
                            context.state = S_end;
                        } else {
                            setCurrentTag(context,token.toString(),true);
                            attr.reset();
                            token = new StringBuffer();
                            context.state = S_tag_gap;
                            // The '/' of '<br/' is handled again in S_tag_gap, where it starts an
                            // attribute token.
                            moveNext = false;
                            continue;
                        }
                    } else if(c=='!') {
                        // Comment, check who's there
                        text = i - 2;
                        // text = i - 2 points back at the '<': with '<' at 5 and '!' at 6, i is 7
                        // and text is 5, so the whole '<!...>' or '<%...%>' is emitted verbatim.
                        context.state = S_md;
                    } else if (c == '%') {
                        text = i - 2;
                        context.state = S_jspcode;
                    } else {
                    	if (token != null && token.length() > 0) {
                    		setCurrentTag(context,token.toString(),true);
                            attr.reset();
                            token = new StringBuffer();
                            context.state = S_tag_gap;
                            moveNext = false;
                            continue;
                        }else{
                        	// With no name at all, as in '<?xml' or '< ', the text up to the next
                        	// '>' is passed through as data by S_md_pre.
                        	text = i - 2;
                            context.state = S_md_pre;
                        	moveNext = false;
                        	continue;
                        }
                    }
                    break;
                case S_md_pre:
                    if(c=='>') {
                        putString(tree,b,text,i-text);
                        text = i;
                        count = 0;
                        context.state = S_text;
                    }
                    break;

                case S_ero:
                    if(c=='#') {
                        context.state = S_cro;
                        break;
                    }
                    context.state = S_entity;

                case S_entity:
                    if(isAlnum(c)) {
                        token.append(c);
                    } else {
                        text = i;
                        count = 0;
                        if(c==';') {
                            context.state = S_text;
                        } else {
                            text = i - 1;
                            context.state = S_text;
                            moveNext = false;
                            continue;
                        }
                    }
                    break;

                case S_cro:
                    if(isAlnum(c)) {
                        token.append(c);
                    } else {
                        text = i;
                        count = 0;
                        if(c==';') {
                            context.state = S_text;
                        } else {
                            text = i - 1;
                            context.state = S_text;
                            moveNext = false;
                            continue;
                        }
                    }
                    break;

                // Skips whitespace between attributes; '>' completes the tag, and any other
                // character falls through to start an attribute name.
                case S_tag_gap:
                    if(isSpace(c)) {
                        break;
                    } else if(c=='>') {
                        context.state = S_got_element_open;
                        moveNext = false;
                        continue;
                    }

                case S_attr1:
                    context.state = S_attr;
                    token = new StringBuffer();

                // The character that ends a name (whitespace, '>' or '=') falls through to
                // S_attr_gap in the same pass.
                case S_attr:
                    if (isSpace(c) || c == '>' || c == '=') {
                        attr.setName(token.toString());
                        token = new StringBuffer();
                        context.state = S_attr_gap;
                    } else {
                        token.append(c);
                        break;
                    }

                case S_attr_gap:
                    if(isSpace(c)) {
                        break;
                    } else if(c=='>') {	//end spec.open tag
                        if(attr.name!=null&&attr.value==null) {
                            context.addAttr(attr.cloneAttr());
                            attr.reset();
                        }
                        context.state = S_got_element_open;
                        moveNext = false;
                        continue;
                    } else if(c=='=') {
                        context.state = S_equals;
                        break;
                    } else {
                        // Another name after a bare one, as in '<input checked name=x>', stores
                        // the bare one with a null value and restarts at S_attr1 with this
                        // character.
                        attr.setValue(null);
                        context.addAttr(attr.cloneAttr());
                        attr.reset();
                        context.state = S_attr1;
                        moveNext = false;
                        continue;
                    }

                case S_equals:
                    if(isSpace(c)) {
                        break;
                    } else if(c=='>') {
                        // When '=' is followed by '>', the named attribute is not added, since it
                        // has no value.
                        context.state = S_got_element_open;
                        moveNext = false;
                        continue;
                    } else if(c=='\'') {
                        context.state = S_squoted;
                        break;
                    } else if(c=='\"') {
                        context.state = S_dquoted;
                        break;
                    } else {
                        // This character falls through to S_value as the first character of an
                        // unquoted value.
                        context.state = S_value;
                        token = new StringBuffer();
                    } 

                // The space or '>' that ends an unquoted value is handled again in S_tag_gap, so a
                // '>' still closes the tag.
                case S_value:
                    if(isSpace(c) || c=='>') {
                        attr.setValue(token.toString());
                        context.addAttr(attr.cloneAttr());
                        attr.reset();
                        context.state = S_tag_gap;
                        moveNext = false;
                        continue;
                    } else {
                        token.append(c);
                        break;
                    }
                    
                // Quoted values may contain spaces and '>', but carriage returns and newlines are
                // dropped from them.
                case S_squoted:
                    if(c=='\'') {
                            attr.setValue(token.toString());
                            context.addAttr(attr.cloneAttr());
                            attr.reset();
                            context.state = S_tag_gap;
                            break;
                    } else if (c!='\n'&&c!='\r') {
                        token.append(c);
                    }
                    break;
                    
                case S_dquoted:
                    if(c=='\"') {
                            attr.setValue(token.toString());
                            context.addAttr(attr.cloneAttr());
                            attr.reset();
                            context.state = S_tag_gap;
                            break;
                    } else if (c!='\n'&&c!='\r') {
                        token.append(c);
                    }
                    break;
                    
                case S_got_element_open:
                	if (context.tag != null) {
                        // Dispatch complete tag.
                		startElement(tree, context);
                    }
                    // Reset some stuff
                    context.reset();
                    // The reset just before this gives a fresh attribute vector, so one tag's
                    // attributes never carry into the next; tag and contents are kept for the mode
                    // checks that follow.
                    context.state = S_after_open; // after-open
                    break;

                // Once the close-tag name ends, a close node is emitted. A '>' resumes text;
                // anything else, as in '</p x>', is skipped by S_junk_tag up to '>'. '</>' emits
                // nothing.
                case S_end:
                    if(isAlnum(c) || c==':' || c=='?') {
                        token.append(c);
                    } else {
                        if(token!=null&&token.length()>0) {
                        	setCurrentTag(context,token.toString(),false);
                            endElement(tree,context);
                            context.reset();
                        }
                        token = new StringBuffer();
                        if(c=='>') {
                            text = i;
                            count = 0;

                            context.state = S_text;
                        } else {
                            context.state = S_junk_tag;
                        }
                    }
                    break;

                case S_junk_tag:
                    if(c=='>') {
                        text = i;
                        count = 0;

                        context.state = S_text;
                    }
                    break;

                // After '<!', '--' enters a comment and quoted strings are skipped so that a '>'
                // inside them does not end the declaration; '>' emits the whole '<!...>'.
                case S_md:
                    if(c=='-') {
                        context.state = S_com_1;
                    } else if(c=='\"') {
                        context.state = S_md_dqs;
                    } else if(c=='\'') {
                        context.state = S_md_sqs;
                    } else if(c=='>') {
                        // Empty comment ?
                        putString(tree,b,text,i-text);
                        text = i;
                        count = 0;

                        context.state = S_text;
                    }
                    break;

                case S_md_dqs:
                    if(c=='"') {
                        context.state= S_md;
                    }
                    break;

                case S_md_sqs:
                    if(c=='\'') {
                        context.state = S_md;
                    }
                    break;

                // A comment needs '--' to open it and '--' then '>' to close it; extra dashes
                // before the '>' are allowed.
                case S_com_1:
                    context.state= (c=='-')?S_com:S_md;
                    break;

                case S_com:
                    if(c=='-') {
                        context.state = S_com_2;
                    }
                    break;

                case S_com_2:
                    context.state= (c=='-')?S_com_2a:S_com;
                    break;

                // The whole '<!--...-->' goes through putString, which is where template comments
                // become template nodes.
                case S_com_2a:
                    if(c=='>') {
                        putString(tree,b,text,i-text);
                        text = i;
                        count = 0;

                        context.state = S_text;
                    } else if(c=='-') {
                        break;
                    } else {
                        context.state = S_com;
                    }
                    break;
                // A '%' that is not followed by '>' goes back to scanning the block.
                case S_jspcode:
                    if(c=='%') {
                         context.state = S_jspcode_end;
                    }
                    break;
                case S_jspcode_end:
                    if(c=='>') {
                        putString(tree,b,text,i-text);
                        text = i;
                        count = 0;	
                        context.state = S_text;
                    }
                    else {
                         context.state = S_jspcode;
                    }
                    break;
            }
            moveNext = true;
        }

        // flush the remaining text
        if(context.state==S_literal0||context.state==S_literal1||context.state==S_literal2||context.state==S_literal3||context.state==S_literal) {
            // When input ends inside literal content, everything from text to the end is emitted.
            putString(tree,b,text,b.length()-text);
        } else if(count>0) {
            // Input that ends inside a tag, comment or declaration adds nothing, because count was
            // reset at its '<'.
            putString(tree,b,text,count);
        }
        
        return tree;
    }

    /**
     * Parses one fixed file through HtmlTree's path constructor and saves it; exceptions are
     * printed.
     */
    public static void main(String[] args) {
        try{
            HtmlTree tree = new HtmlTree("g:\\temp\\_jsp.tpp");
            tree.save("f:\\txt.htm");
        }catch(Exception e){
            e.printStackTrace();
            System.out.print(e.toString());
        }
    }
}
