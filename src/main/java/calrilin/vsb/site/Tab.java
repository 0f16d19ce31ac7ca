/*
 * Builds HTML tab strips as single-row tables, either from an XML file read through the inner
 * Parser or from parallel arrays of titles, links and descriptions. Every strip variant opens a
 * table, appends a left-image cell, a body cell holding the link and a right-image cell for each
 * tab, then closes with a filler cell. Parser collects one Hashtable per item into its tab Vector,
 * and the XML variants walk that Vector after parse returns. All titles, notes and hrefs pass
 * through escapeHtml before they go into the markup. Errors are logged, and the partly built strip
 * is still closed and returned.
 */
package calrilin.vsb.site;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * <p>Description: 分栏标签页类</p>
 *
 */


public class Tab
{

    public Tab()
    {

    }

    /**
     * Marks as active the item whose code equals curcode, ignoring case. A null curcode throws
     * inside the loop; the error is logged and the strip is closed with whatever tabs were built
     * so far.
     */
    public String showTab(String curcode, String linkparam, String xmlpath)
    {
        String title = "";
        String href =  "";
        String note =  "";
        StringBuffer html = new StringBuffer();
        html.append("<TABLE cellSpacing=0 cellPadding=0 width=\"100%\" border=0 ><tr height=19>");
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(xmlpath);
            Parser parser = new Parser();
            parser.setDocument(fis);
            parser.parse();
            // The leading "?" lets linkparam be appended directly to a plain href. For example,
            // href "a.jsp" with linkparam "id=3" gives "a.jsp?id=3".
            if (linkparam == null || linkparam.length() == 0)
                linkparam = "";
            else
                linkparam = "?" + linkparam;
            for (int i = 0; i < parser.tab.size(); i++)
            {
                Hashtable item = (Hashtable)parser.tab.elementAt(i);
                String code = (String)item.get("code");
                title = (String)item.get("title");
                if (title == null)
                    title = "";
                // An item with no code gets "", so an empty curcode marks every such item as
                // active.
                if (code == null)
                    code = "";
                note = (String)item.get("note");
                if (note == null)
                    note = "";
                href = (String)item.get("href");
                if (href == null)
                    href = "";
                String icon = (String)item.get("icon");
                if (icon == null)
                    icon = "";
                String bleft, bright, onoffstr;
                // The on or off suffix selects the image set, for example tabonl.jpg or
                // taboffl.jpg for the left edge.
                if (curcode.equalsIgnoreCase(code))
                {
                    bleft = "<b>";
                    bright = "</b>";
                    onoffstr = "on";
                }
                else
                {
                    bleft = "";
                    bright = "";
                    onoffstr = "off";
                }

                html.append(
                        "<td width=7><img src=\"/system/images/new/tab" +
                        onoffstr + "l.jpg\"></td>");
                html.append(
                        "<td width=6% align=\"center\" valign=\"bottom\" nowrap background=\"/system/images/new/tab" +
                        onoffstr + "b.jpg\">");
                // An href that already has a query string gets "&" plus linkparam without its "?".
                // For example, "a.jsp?x=1" with "id=3" becomes "a.jsp?x=1&id=3".
                if (href.indexOf('?') != -1 && linkparam.length() != 0)
                    html.append("<a href=\"" + escapeHtml(href +
                                "&" + linkparam.substring(1)) + "\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\">"
                                + bleft + escapeHtml(title) + bright + "</a></td>");
                else
                    html.append("<a href=\"" + escapeHtml(href + linkparam) +
                                "\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\">"
                                + bleft + escapeHtml(title) + bright + "</a></td>");
                html.append("</td><td width=7><img src=\"/system/images/new/tab" +
                        onoffstr + "r.jpg\"></td>");
            }
        }
        catch (Exception e)
        {
            // A missing file, a parse failure or a bad entry lands here. A missing file therefore
            // yields a strip that has only the filler cell.
            Log.error("Tab-parseTab: " + e.toString());
        }
        finally
        {
            // The stream is closed whether parsing succeeded or not, and any failure to close is
            // ignored.
            try
            {
                if (fis != null)
                    fis.close();
            }
            catch (IOException ex)
            {}
        }
        html.append("<td background=\"/system/images/new/tabspace.jpg\">&nbsp;</td></tr></table>");
        return html.toString();
    }

    /**
     * The titles array sets the tab count. The descs, links and icons arrays may each be null, but
     * if present they must be at least as long as titles. Otherwise the index error is logged and
     * the strip stops at that tab. The current index marks the active tab, so a value outside 0 to
     * length-1 marks none. Unlike the three-argument XML variant, an 8-pixel spacer row comes
     * before the tabs.
     */
    public String showTab(String[] titles, String[] links, String[] descs,String[] icons,
                          int current, String linkparam)
    {
    	String title = "";
        String href =  "";
        String note =  "";
    	StringBuffer html = new StringBuffer();
        html.append("<TABLE cellSpacing=0 cellPadding=0 width=\"100%\" border=0 ><tr><td height=8></td></tr><tr height=19>");
        try
        {
            if (linkparam == null || linkparam.length() == 0)
                linkparam = "";
            else
                linkparam = "?" + linkparam;

            int i = 0;
            int size = titles.length;
            while(i<size)
            {
            	title = titles[i];
                if (title == null)
                    title = "";
                note = descs == null ? "" : descs[i];
                if (note == null)
                    note = "";
                href = links == null ? "" : links[i];
                if (href == null)
                    href = "";
                String icon = icons == null ? "" : icons[i];
                if (icon == null)
                    icon = "";
                String bleft, bright, onoffstr;
                if (current == i)
                {
                    bleft = "<b>";
                    bright = "</b>";
                    onoffstr = "on";
                }
                else
                {
                    bleft = "";
                    bright = "";
                    onoffstr = "off";
                }

                html.append(
                        "<td width=7><img src=\"/system/images/new/tab" +
                        onoffstr + "l.jpg\"></td>");
                html.append(
                        "<td width=6% align=\"center\" valign=\"bottom\" nowrap background=\"/system/images/new/tab" +
                        onoffstr + "b.jpg\">");
                if (href.indexOf('?') != -1 && linkparam.length() != 0)
                    html.append("<a href=\"" + escapeHtml(href +
                                "&" + linkparam.substring(1)) + "\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\">"
                                + bleft + escapeHtml(title) + bright + "</a></td>");
                else
                    html.append("<a href=\"" + escapeHtml(href + linkparam) +
                                "\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\">"
                                + bleft + escapeHtml(title) + bright + "</a></td>");
                html.append("</td><td width=7><img src=\"/system/images/new/tab" +
                        onoffstr + "r.jpg\"></td>");
                i++;
            }

        }
        catch (Exception e)
        {
            Log.error("Tab-parseTab: " + e.toString());
        }
        html.append("<td background=\"/system/images/new/tabspace.jpg\">&nbsp;</td></tr></table>");
        return html.toString();
    }
    
    /**
     * Same as the seven-argument form with bspace set to true, so titles and the filler cell are
     * padded.
     */
    public String showTab2(String[] titles, String[] links, String[] descs,String[] icons,
            int current, String linkparam)
    {
    	return showTab2(titles,links,descs,icons,current,linkparam,true);
    }
    
    /**
     * Joined-image strip. bspace pads each title and the trailing filler cell with &nbsp;.
     */
    public String showTab2(String[] titles, String[] links, String[] descs,String[] icons,
            int current, String linkparam,boolean bspace)
    {
		String title = "";
		String href =  "";
		String note =  "";
		StringBuffer html = new StringBuffer();
		html.append("<TABLE cellSpacing=0 cellPadding=0 width=\"100%\" border=0 ><tr height=25>");
		String space = bspace?"&nbsp;":"";
		try
		{
		if (linkparam == null || linkparam.length() == 0)
		linkparam = "";
		else
		linkparam = "?" + linkparam;
		
		int i = 0;
		int size = titles.length;
		while(i<size)
		{
		title = titles[i];
		if (title == null)
		title = "";
		note = descs == null ? "" : descs[i];
		if (note == null)
		note = "";
		href = links == null ? "" : links[i];
		if (href == null)
		href = "";
		String icon = icons == null ? "" : icons[i];
		if (icon == null)
		icon = "";
		// Each tab draws its own right joint, which also serves as the left edge of the next tab.
		// Trace with three tabs and current=1: tab 0 gets left.gif and nf.gif, because the next
		// tab is active. Tab 1 gets fn.gif. Tab 2 gets right.gif, because it is last.
		String bak,left,right;
		if (current == i)
		{
			bak = "fmid.gif";
			if(i==0)left = "fleft.gif";
			else left = null;
			// The last tab gets a closing end cap (fright.gif or right.gif) instead of a joint.
			if(i+1==titles.length)right = "fright.gif";
			else right = "fn.gif";
		}
		else
		{
			bak = "mid.gif";
			if(i==0)left = "left.gif";
			else left = null;
			// nf.gif is used only on the tab just before the active one, and nn.gif joins two
			// inactive tabs.
			if(i+1==titles.length)right = "right.gif";
			else if((i+1)==current)right = "nf.gif";
			else right = "nn.gif";
		}

		// Only the first tab has its own left cap; the others start at the previous tab's right
		// joint.
		if(left!=null)
		html.append("<td width=10><img src=\"/system/images/new/"+left+"\"></td>");
		// The cell id carries the tab index, for example tabtd_2 for the third tab.
		html.append("<td align=\"center\" nowrap background=\"/system/images/new/"+bak+"\" id='tabtd_"+i+"'>");
		
		// Unlike showTab, this joins linkparam into href itself, so the emptiness test below sees
		// the combined link.
		if (href.indexOf('?') != -1 && linkparam.length() != 0){
			if(!href.equals(""))
			href += "&" + linkparam.substring(1);
		}
		else{
			// With a non-empty linkparam, even an empty href becomes "?id=3", for example, and is
			// drawn as a link. Disabled text therefore appears only when both href and linkparam
			// are empty.
			href += linkparam;
		}
		// a tab without a link is shown as disabled text
		if(href.equals(""))
		html.append("<span title=\"" + escapeHtml(note) + "\"" +
		" style=\"font-size:9pt;color:#888888;cursor:url(/system/images/cursor/3dwno.cur);"+(current == i?"font-weight:bold;":"")+
		"\">"
		+space+escapeHtml(title)+space+"</span></td>");
		else
		html.append("<a href=\"" + escapeHtml(href) +
		"\" title=\"" + escapeHtml(note) + "\" class=\"menu\"" + (current == i?" style=\"font-weight:bold\"":"") +">"
		+space+escapeHtml(title)+space+"</a></td>");
		html.append("</td><td width=21><img src=\"/system/images/new/"
			+ right + "\"></td>");
		i++;
		}
		
		}
		catch (Exception e)
		{
		Log.error("Tab-parseTab: " + e.toString());
		}
		// The 100%-wide filler takes the remaining width, so the tabs pack to the left.
		html.append("<td width=100% background=\"/system/images/new/bg.gif\">" + space + "</td></tr></table>");
		return html.toString();
    }

    /**
     * Same as the three-argument XML variant, except each item is filtered by its level against
     * siteLevel, and an 8-pixel spacer row comes first.
     */
    public String showTab(String curcode, String linkparam, String xmlpath,
    		    			int siteLevel)
	{
		String title = "";
		String href =  "";
		String note =  "";
		String level = "";
		StringBuffer html = new StringBuffer();
		html.append("<TABLE cellSpacing=0 cellPadding=0 width=\"100%\" border=0 ><tr><td height=8></td></tr><tr height=19>");
		FileInputStream fis = null;
		try{
		    fis = new FileInputStream(xmlpath);
			Parser parser = new Parser();
		    parser.setDocument(fis);
		    parser.parse();
		    if (linkparam == null || linkparam.length() == 0)
		    	linkparam = "";
			else
				linkparam = "?" + linkparam;
		    for (int i = 0; i < parser.tab.size(); i++)
		    {
		    	Hashtable item = (Hashtable)parser.tab.elementAt(i);
		    	String code = (String)item.get("code");
		    	title = (String)item.get("title");
			    if (title == null)
	                title = "";
		    	if (code == null)
		    		code = "";
		    	note = (String)item.get("note");
	    		if (note == null)
	    			note = "";
		    	href = (String)item.get("href");
	    		if (href == null)
	    			href = "";
		    	String icon = (String)item.get("icon");
	    		if (icon == null)
	    			icon = "";
	    		// An item without a level counts as level 2.
	    		level = (String)item.get("level");
	    		if (level == null)
	    			level = "2";
	    		
	    		// only tabs whose level is not below the site level are shown
	    		if (siteLevel <= Integer.parseInt(level)){    		
			    	String bleft, bright, onoffstr;
			    	if (curcode.equalsIgnoreCase(code))
			    	{
				    	bleft = "<b>";
				    	bright = "</b>";
				    	onoffstr = "on";
			    	}
			    	else
			    	{
				    	bleft = "";
				    	bright = "";
				    	onoffstr = "off";
			    	}
	
			    	html.append(
		                    "<td width=7><img src=\"/system/images/new/tab" +
		                    onoffstr + "l.jpg\"></td>");
			    	html.append(
		                    "<td width=6% align=\"center\" valign=\"bottom\" nowrap background=\"/system/images/new/tab" +
		                    onoffstr + "b.jpg\">");
		            if (href.indexOf('?') != -1 && linkparam.length() != 0)
		               html.append("<a href=\"" + escapeHtml(href +
		                        "&" + linkparam.substring(1)) + "\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\">"
		                        + bleft + escapeHtml(title) + bright + "</a></td>");
		            else
		                html.append("<a href=\"" + escapeHtml(href + linkparam) +
		                        "\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\">"
		                        + bleft + escapeHtml(title) + bright + "</a></td>");
			    	html.append(
	                "</td><td width=7><img src=\"/system/images/new/tab" +
	                onoffstr + "r.jpg\"></td>");
	    		}
		    }	
		}
		catch (Exception e){
			Log.error("Tab-parseTab: " + e.toString());
		}
	    finally	{
	        try	{
	            if (fis != null)
	            	fis.close();
	        }
	        catch (IOException ex){ }
	    }
	    html.append("<td background=\"/system/images/new/tabspace.jpg\">&nbsp;</td></tr></table>");
	    return html.toString();
	}
    
    /**
     * Draws one tab that is always active and bold. The url is used exactly as given, with no
     * extra query parameters joined to it.
     */
    public String showSingleTab(String name,String url,String note)
    {
    	StringBuffer html = new StringBuffer();
    	html.append("<TABLE cellSpacing=0 cellPadding=0 width=\"100%\" border=0 ><tr><td height=8></td></tr><tr height=19>");
    	html.append("<td width=7><img src=\"/system/images/new/tabonl.jpg\"></td>");
    	html.append("<td width=6% align=\"center\" valign=\"bottom\" nowrap background=\"/system/images/new/tabonb.jpg\">");
    	html.append("<a href=\"" + escapeHtml(url) +"\" title=\"" + escapeHtml(note) + "\" class=\"tabmenu\"><b>" + escapeHtml(name) + "</b></a></td>");
    	html.append("</td><td width=7><img src=\"/system/images/new/tabonr.jpg\"></td>");
    	html.append("<td background=\"/system/images/new/tabspace.jpg\">&nbsp;</td>");
    	html.append("</tr></table>");
    	return html.toString();
    }
    
    /**
     * Escapes the five characters that matter in text and in single- or double-quoted attributes;
     * null is returned unchanged. It runs after href and linkparam are joined, so a joining &
     * becomes &amp;, which the browser reads back as &.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return s;
        // The buffer starts at the input length and grows as entities make the output longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Being an inner class, each Parser is tied to a Tab instance. After parse, tab holds one
     * Hashtable per item, keyed by code, title, href, icon, note and level.
     */
    public class Parser extends XMLParser
    {
        /**
         * Filled in document order, and read by index in showTab.
         */
        Vector tab = new Vector();
        /**
         * Holds the item still being filled. It stays null until the first itemParser call and is
         * added to tab only when the next item starts or finalCommand runs.
         */
        Hashtable item=null;

        public Parser()
        {
        }

        public boolean tabParser()
        {

            return true;
        }

        /**
         * Stores the previous item, if there is one, before starting a new one. A field handler
         * called before any itemParser would hit a null item.
         */
        public boolean itemParser ()
        {
        	if (item != null)
        		tab.add(item);
        	item = new Hashtable();
            return true;
        }

        public boolean codeParser ()
        {
            // The field handlers use put, so a field that appears twice in one item keeps the last
            // value.
            String value = getNodeTextValue(currentNode);
            item.put("code", value);
            return true;
        }

        public boolean titleParser ()
        {
            String value = getNodeTextValue(currentNode);
            item.put("title", value);
            return true;
        }

        public boolean hrefParser ()
        {
            String value = getNodeTextValue(currentNode);
            item.put("href", value);
            return true;
        }

        public boolean iconParser ()
        {
            String value = getNodeTextValue(currentNode);
            item.put("icon", value);
            return true;
        }

        public boolean noteParser ()
        {
            String value = getNodeTextValue(currentNode);
            item.put("note", value);
            return true;
        }
        
        public boolean levelParser()
        {
            String value = getNodeTextValue(currentNode);
            item.put("level", value);
            return true;
        }
        
        /**
         * Adds the last pending item. Without this step, the final item would never reach tab.
         */
        public void finalCommand()
        {
        	if (item != null)
        		tab.add(item);
        }

    }

	/**
	 * Renders a level-filtered strip with empty curcode and linkparam and siteLevel 0. Every item
	 * with a non-negative level is shown, and items without a code are marked active.
	 */
	public static void main(String[] args)
	{
		Tab tab = new Tab();
		System.out.println(tab.showTab("", "", "E:\\sample\\webapps\\system\\site\\sitetab.xml",0));
	}
}
