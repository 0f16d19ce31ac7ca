/*
 * Servlet that writes an HTML frameset page whose frame addresses come from the request parameters
 * menu, working, notice, list, detail, content, tree and treeview, with treecols as the tree
 * column width. getFrames can instead take these from the query part of a returnurl that contains
 * "frames.jsp?". If returnurl has no such part, it is wrapped alone in a single frame. With a
 * menu, the page has two rows, menu and working, and the working frame points at one of the
 * /system/_frame/ pages with the other addresses URL-encoded into its query. Without a menu, it
 * lays out notice/list/detail rows or a tree/treeview column split directly. Every src value
 * passes through escapeUrl.
 */
package calrilin.core;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.resources.CalrilinResources;

public class Frame extends HttpServlet{
    public Frame() {
    }

    public void init(ServletConfig config) throws ServletException{
        super.init(config);
    }
    public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException{
        response.getWriter().print(getFrames(request));
    }

    public static String getFrames(HttpServletRequest request){
        return getFrames(request,null);
    }

    /**
     * Returns null when "frames.jsp?" is absent. Otherwise it passes everything after that marker
     * to StringUtil.stringToHashtable, with '&' and '=' as separators.
     */
    public static Hashtable getQuery(String frames){
        int head = frames.indexOf("frames.jsp?");
        Hashtable ht = null;
        if(head != -1){
            String query = frames.substring(head+"frames.jsp?".length());
            ht = StringUtil.stringToHashtable(query,"&","=");
        }
        return ht;
    }

    // escapes a value for use inside a double-quoted HTML attribute
    private static String escapeAttr(String value){
        // String.valueOf makes a null value come out as the text "null" instead of failing. For
        // example, a"b<c becomes a&quot;b&lt;c.
        String s = String.valueOf(value);
        StringBuffer buf = new StringBuffer(s.length());
        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            switch(c){
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    // escapes a frame address; addresses with a scheme other than http or https are replaced by a blank page
    private static String escapeUrl(String value){
        // The text before the first colon counts as a scheme only if it has no '/', '?' or '#'. A
        // relative address such as "/a.jsp?t=1:2" therefore keeps its colon and is not checked.
        if(value != null){
            int colon = value.indexOf(':');
            if(colon != -1){
                String head = value.substring(0, colon);
                if(head.indexOf('/') == -1 && head.indexOf('?') == -1 && head.indexOf('#') == -1){
                    StringBuffer scheme = new StringBuffer();
                    for(int i=0;i<head.length();i++){
                        char c = head.charAt(i);
                        // Spaces and control characters are dropped and letters are lowercased
                        // before the comparison, so " HTTPS" is kept as https, while "ftp" or
                        // "mailto" addresses become about:blank.
                        if(c > ' ')
                            scheme.append(Character.toLowerCase(c));
                    }
                    String s = scheme.toString();
                    if(!s.equals("http") && !s.equals("https"))
                        value = "about:blank";
                }
            }
        }
        return escapeAttr(value);
    }

    public static String getFrames(HttpServletRequest request,String returnurl){
        StringBuffer ret = new StringBuffer();
        ret.append("<html>");
        String menu = request.getParameter("menu");
        String working = request.getParameter("working");
        String notice = request.getParameter("notice");
        String list = request.getParameter("list");
        String detail = request.getParameter("detail");
        String content = request.getParameter("content");
        String tree = request.getParameter("tree");
        String treeview = request.getParameter("treeview");
        String treecols = request.getParameter("treecols");
        // When returnurl has a frames.jsp query, every request parameter is replaced by the value
        // from that query. Names missing from the query become null even if the request had them.
        if(returnurl != null){
            Hashtable ht = getQuery(returnurl);
            if(ht == null){
              // returnurl without a frames.jsp query is shown as the only frame, named tree.
              ret.append("<FRAMESET border=0 frameBorder=0 frameSpacing=0>")
                 .append("<FRAME marginHeight=0 marginWidth=0 name=tree  src=\"").append(escapeUrl(returnurl)).append("\">")
                 .append("</FRAMESET>");
              return ret.toString();
            }else{
              menu = (String)ht.get("menu");
              working = (String)ht.get("working");
              notice = (String)ht.get("notice");
              list = (String)ht.get("list");
              detail = (String)ht.get("detail");
              content = (String)ht.get("content");
              tree = (String)ht.get("tree");
              treeview = (String)ht.get("treeview");
              treecols = (String)ht.get("treecols");
            }
        }
        // Used as a percentage in cols="25%,*" further down.
        if(treecols == null)
          treecols = "25";
        // Blank values are treated as absent, so they neither pick a layout nor produce an empty
        // frame.
        if(menu != null && menu.trim().equals("")) menu=null;
        if(working != null && working.trim().equals("")) working=null;
        if(notice != null && notice.trim().equals("")) notice=null;
        if(list != null && list.trim().equals("")) list=null;
        if(detail != null && detail.trim().equals("")) detail=null;
        if(content != null && content.trim().equals("")) content=null;
        if(tree != null && tree.trim().equals("")) tree=null;
        if(treeview != null && treeview.trim().equals("")) treeview=null;
        if(menu!=null){
          String workingjsp=working;
          try{
            // The addresses are URL-encoded with the charset named by
            // CalrilinResources.getLocal(), so that they can travel as query values inside the
            // working page's own address. menu and working are not encoded.
            if(list!=null)  list = URLEncoder.encode(list,CalrilinResources.getLocal());
            if(notice!=null)  notice = URLEncoder.encode(notice,CalrilinResources.getLocal());
            if(detail!=null)  detail = URLEncoder.encode(detail,CalrilinResources.getLocal());
            if(content!=null)  content = URLEncoder.encode(content,CalrilinResources.getLocal());
            if(tree!=null)  tree = URLEncoder.encode(tree,CalrilinResources.getLocal());
            if(treeview!=null) treeview = URLEncoder.encode(treeview,CalrilinResources.getLocal());
          }catch(UnsupportedEncodingException ex){
          }
          // Picks the working page; the first matching case wins. list, notice and detail give
          // working3; list and notice give working2nt; list and detail give working2; tree and
          // notice give workingtree4 if content and treeview are both set, and workingtree2nt
          // otherwise; tree alone gives workingtree2. In every other case the raw working
          // parameter is used. For example, menu=m.jsp, list=l.jsp, detail=d.jsp gives
          // /system/_frame/working2.jsp?list=l.jsp&detail=d.jsp.
          if(list!=null && notice!=null && detail!=null){
            workingjsp = new StringBuffer().append("/system/_frame/working3.jsp?notice=").append(notice)
                                           .append("&list=").append(list)
                                           .append("&detail=").append(detail).toString();
          }else if(list!=null && notice!=null){
            workingjsp = new StringBuffer().append("/system/_frame/working2nt.jsp?list=").append(list)
                                           .append("&notice=").append(notice).toString();
          }else if(list!=null && detail!=null){
            workingjsp = new StringBuffer().append("/system/_frame/working2.jsp?list=").append(list)
                                           .append("&detail=").append(detail).toString();
          }else if(tree!=null && notice!=null){
            if(content!=null && treeview!=null){
              workingjsp = new StringBuffer().append("/system/_frame/workingtree4.jsp?notice=").append(notice)
                                             .append("&tree=").append(tree)
                                             .append("&treeview=").append(treeview)
                                             .append("&content=").append(content).toString();
            }else{
              workingjsp = new StringBuffer().append("/system/_frame/workingtree2nt.jsp?treecols=").append(treecols)
                                             .append("&tree=").append(tree)
                                             .append("&treeview=").append(treeview)
                                             .append("&notice=").append(notice).toString();
            }
          }else if(tree!=null){
            workingjsp = new StringBuffer().append("/system/_frame/workingtree2.jsp?treecols=").append(treecols)
                                           .append("&tree=").append(tree)
                                           .append("&treeview=").append(treeview).toString();
          }
          // A 25-pixel menu row on top, with the working frame taking the rest.
          ret.append("<FRAMESET border=0 rows=\"25,*\" frameBorder=0 frameSpacing=0>")
             .append("<FRAME marginHeight=0 marginWidth=0 name=menu scrolling=no src=\"").append(escapeUrl(menu)).append("\"  scrolling=no>")
             .append("<FRAME marginHeight=0 marginWidth=0 name=working src=\"").append(escapeUrl(workingjsp)).append("\" scrolling=no >")
             .append("</FRAMESET>");
        }else{
          // Row sizes follow which frames are present. notice, list and detail give "23,60%,*";
          // list and detail give "60%,*"; list and notice give "23,*"; list alone leaves rows
          // empty. If neither list nor tree is set, the page is just <html></html>.
          String rows = "";
          if(list!=null){
            if(notice!=null && detail!=null)
              rows = "23,60%,*";
            else if(detail != null)
              rows = "60%,*";
            else if(notice != null)
              rows = "23,*";
            // The frames are written in the order notice, list, detail, which is the same order as
            // the sizes in rows. Here the addresses are only attribute-escaped, not URL-encoded.
            ret.append("<FRAMESET border=0 rows=\"").append(rows).append("\" frameBorder=0 frameSpacing=0>");
            if(notice!=null)
              ret.append("<FRAME marginHeight=0 marginWidth=0 name=notice  src=\"").append(escapeUrl(notice)).append("\" scrolling=no>");
            if(list!=null)
              ret.append("<FRAME marginHeight=0 marginWidth=0 name=list  src=\"").append(escapeUrl(list)).append("\" style=\"border-style: solid; border-color: #336699\">");
            if(detail!=null)
              ret.append("<FRAME marginHeight=0 marginWidth=0 name=detail  src=\"").append(escapeUrl(detail)).append("\" style=\"border-style: solid; border-color: #336699\">");
            ret.append("</FRAMESET>");
          }else if(tree!=null){
            // With a notice, an outer two-row frameset (a 23-pixel notice on top) wraps the tree
            // split and is closed after it. The split itself uses treecols percent for the tree,
            // e.g. treecols 30 gives cols="30%,*".
            if(notice!=null){
              ret.append("<FRAMESET border=0 rows=\"23, *\" frameBorder=0 frameSpacing=0>");
              if(notice!=null)
                ret.append("<FRAME marginHeight=0 marginWidth=0 name=notice  src=\"").append(escapeUrl(notice)).append("\" scrolling=no>");
            }
            ret.append("<FRAMESET border=0 cols=\"").append(escapeAttr(treecols)).append("%,*\" frameBorder=0 frameSpacing=0>")
               .append("<FRAME marginHeight=0 marginWidth=0 name=tree  src=\"").append(escapeUrl(tree)).append("\" style=\"border-style: solid; border-color: #336699\">")
               .append("<FRAME marginHeight=0 marginWidth=0 name=treeview src=\"").append(escapeUrl(treeview)).append("\" style=\"border-style: solid; border-color: #336699\" >")
               .append("</FRAMESET>");
            if(notice!=null)
              ret.append("</FRAMESET>");
          }
        }
        ret.append("</html>");
        return ret.toString();
    }
}
