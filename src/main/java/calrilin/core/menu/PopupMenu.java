/*
 * Renders a popup menu from the parsed menu document. The first child of the root element becomes
 * a clickable caption, and that child's own children become rows in a hidden div. Clicking the
 * caption calls menuShow with m_name, which matches the div id, and each row is a menuLinkto call
 * or a separator. insertJS and insertHead emit the script include that defines these functions.
 * insertBridge, or the static getBridge, hooks body clicks to click_change_event. showTree runs
 * writePopup and traps its failures.
 */
package calrilin.core.menu;

import java.net.URLEncoder;

import org.w3c.dom.Element;

public class PopupMenu extends SmartMenu {

    public PopupMenu() {
        m_initialize = 3;
    }

    public void insertJS() throws Exception {
             responseWriteLn("<script language=\"javascript\" src=\"/system/_menu/jscript/popupmenu.js\"> </script>");
    }

    public void insertBridge() throws Exception {
            responseWriteLn("<script language=\"javascript\"><!--\r\n");
            responseWriteLn("document.body.onclick = click_change_event;");
            responseWriteLn("\r\n//-->\r\n</script>");
            responseWriteLn("<a id=\"myowndefine\"></a>");
        }

     /**
      * Static, so pages can fetch the include and the bridge markup as one string without a menu
      * instance; it combines insertHead with insertBridge's output.
      */
     public static String getBridge() {
        StringBuffer ret = new StringBuffer();
        ret.append(insertHead());
        ret.append("\r\n<script language=\"javascript\"><!--\r\n")
           .append("document.body.onclick = click_change_event;")
           .append("\r\n//-->\r\n</script>")
           .append("<a id=\"myowndefine\"></a>");

        return ret.toString();
    }

    /**
     * Only the first top-level item is used; any later top-level siblings are ignored. href,
     * target and icon are all read through getTitle, each with its own tag name.
     */
    private void writePopup() throws Exception {
        boolean bExitWhile = false;

        URLEncoder encoder = null;

        Element currentItem = doc.getDocumentElement();
        String title = "";
        String href = "";
        String target = "";
        String iconstr = "";

        StringBuffer sb = null;

        if (hasChild(currentItem)) {

            currentItem = getFirstChild(currentItem);

            title = getTitle(currentItem, m_titleTag);
            href = getTitle(currentItem, m_hrefTag);
            target = getTitle(currentItem, m_targetTag);
            iconstr = getTitle(currentItem, m_iconTag);

            // A non-empty icon is placed as an img tag in front of the caption text.
            if (iconstr != null && !iconstr.equalsIgnoreCase("")) {

                title = new StringBuffer().append("<img src=\'")
                                          .append(iconstr)
                                          .append("\'>")
                                          .append(title)
                                          .toString();
            }

            responseWriteLn(new StringBuffer().append("<span onclick=\"menuShow('")
                                              .append(m_name)
                                              .append("')\">")
                                              .toString());
            responseWriteLn(title);
            responseWriteLn("&nbsp;</span>");

            responseWriteLn(new StringBuffer().append("<div class=\"menuHidden\" id=\"")
                                              .append(m_name)
                                              .append("\" >")
                                              .toString());
            responseWriteLn(
                    "<table class=menu border=0 width=100% cellspacing=0 cellpadding=0>");
            responseWriteLn(
                    "<tr><td BACKGROUND=\"/system/images/new/menuborder.gif\" width=6></td>");
            responseWriteLn("<td>");
            responseWriteLn(
                    "<table width=100% border=0 cellpadding=2 cellspacing=2>");
            // Rows come from the first top-level item's children, walked one sibling at a time
            // until hasSibling reports none.
            currentItem = getFirstChild(currentItem);
            int i = 0;
            while (!bExitWhile) {
                sb = new StringBuffer("");
                title = getTitle(currentItem, m_titleTag);
                href = getTitle(currentItem, m_hrefTag);
                target = getTitle(currentItem, m_targetTag);
                iconstr = getTitle(currentItem, m_iconTag);

                // A title of "-" or "_" produces a grey separator row, and the href, target and
                // icon are not written.
                if (title.equalsIgnoreCase("-") ||
                    title.equalsIgnoreCase("_")) {
                    sb.append("<tr><td class=separate bgcolor=#cccccc></td></tr>");
                } else {

                    // The icon is wrapped as a 12-pixel-high img. Because that markup contains
                    // single quotes, it is passed to menuLinkto in double quotes.
                    if (iconstr != null && !iconstr.equalsIgnoreCase("")) {
                        iconstr = new StringBuffer().append("<img height=12 src=\'")
                                                    .append(iconstr)
                                                    .append("\'>")
                                                    .toString();
                    }

                    sb.append("<script language=\'javascript\'><!--\r\n");
                    sb.append("menuLinkto('").append(href).append("','");
                    sb.append(target).append("\',").append( "\"");
                    sb.append(iconstr).append("\",\'");
                    sb.append(title).append("\')");
                    sb.append("//--></script>").append("\r\n");
                }

                responseWriteLn(sb.toString());

                if (hasSibling(currentItem)) {
                    currentItem = getNextSibling(currentItem);
                } else {
                    bExitWhile = true;
                }
            }

            responseWriteLn("</table></td></tr></table></div>");
        }

    }

    /**
     * Returns only the script include; the empty starting string adds nothing.
     */
    public static String insertHead() {

        String headString = "";

                headString = new StringBuffer().append(headString)
                                               .append(
                        "<SCRIPT LANGUAGE='JavaScript1.2' SRC='/system/_menu/jscript/popupmenu.js' ></SCRIPT>")
                                               .toString();

        return headString;
    }

    /**
     * On failure, clear is called on m_outJsp and the trace is printed. The exception is not
     * rethrown, so callers see a normal return.
     */
    protected void showTree() throws Exception {
        try {
            writePopup();
        } catch (Exception e) {
            m_outJsp.clear();
            e.printStackTrace();
        }
    }
}
