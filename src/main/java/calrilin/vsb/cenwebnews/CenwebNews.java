/*
 * Reads one news item from the ltinfo table through a database Adapter and turns it into HTML.
 * getLtinfo copies the row into an Ltinfo. getHtmlContent renders the body in a way chosen by
 * info_type, and getAttacth renders a download table. Both renderers get attachments by parsing
 * the attachment column, an XML string, with parseAttachments into LtinfoAttach objects.
 * Attachment paths and captions pass through escapeHtml before they go into markup.
 */
package calrilin.vsb.cenwebnews;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import calrilin.core.StringUtil;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.DebugInit;

/**
 * 新闻稿件
 * 对新闻稿件的内容查询操作类
 */

public class CenwebNews {

    String dbname="hongta";
    Adapter adapter=null;

    public CenwebNews(String dbname) {
        this.dbname=dbname;

        // One adapter per instance, created from the database name; every query of this class goes
        // through it.
        adapter=AdapterFactory.createAdapter(dbname);
    }

    /**
     * 根据ID取得稿件记录
     * @param id String 新闻稿件所对应的记录ID
     * @return LTINFO实体对象，不存在时为null
     */
    public Ltinfo getLtinfo(String id){
        // A null or empty id returns null without querying, as does a query with no rows; when
        // rows come back, only the first is used.
        if (id!=null&&!id.equals("")){
            id=StringUtil.replace(id,"'","''");
            List list=adapter.find("select id, info_type, title, createtime, author, source, attachment, bodydescribe, deleteflag, info_state from ltinfo where id=?",new Object[]{id});
            if (list!=null&&list.size()>0){
                HashMap map=(HashMap)list.get(0);
                Ltinfo info=new Ltinfo();
                info.setId(((Value)map.get("id")).asString());
                info.setInfo_type(((Value)map.get("info_type")).asString());
                info.setTitle(((Value)map.get("title")).asString());
                // Any exception while reading or formatting the date leaves createtime as ""
                // rather than failing the whole lookup.
                try{
                    info.setCreatetime(StringUtil.formatDate(((Value)map.get("createtime")).asUtilDate()));
                }catch(Exception ex){
                    info.setCreatetime("");
                }
                info.setAuthor(((Value)map.get("author")).asString());
                info.setSource(((Value)map.get("source")).asString());
                info.setAttachment(((Value)map.get("attachment")).asString());
                info.setBodydescribe(((Value)map.get("bodydescribe")).asString());
                info.setDeleteflag(((Value)map.get("deleteflag")).toString());
                info.setInfo_state(((Value)map.get("info_state")).asString());
                return info;
            }
            return null;
        }
        return null;
    }

    /**
     * 将稿件中的信息分析，返回分析出来的内容
     * @param info LTINFO记录所表示的实体
     * @param linkprex String 文件链接的前缀
     * @return String
     */
    public String getHtmlContent(Ltinfo info, String linkprex){
        // Returns "" for a null item, a null type, an unrecognised type, or a redirect or gallery
        // type with no attachments. "general" body text goes through StringUtil.strFilter, while
        // "htmlcontent" is passed through as stored.
        if (info==null){
            return "";
        }
        String infotype=info.getInfo_type();
        if (infotype==null) return "";
        String content="";
        if (infotype.equals("general")){
            content=StringUtil.strFilter(info.getBodydescribe());
        }else if (infotype.equals("htmlcontent")){
            content=info.getBodydescribe();
        }else if (infotype.equals("imagetext")){
            // "imagetext" puts one image row per attachment, with linkprex before the path and the
            // caption beneath, then appends the filtered body.
            StringBuffer str=new StringBuffer();
            str.append("<TABLE align='center'>");
            List attachs=parseAttachments(info.getAttachment());
            for (int i=0;i<attachs.size();i++){
                LtinfoAttach attach=(LtinfoAttach)attachs.get(i);
                str.append("<tr><td valign='middle' height='125' align='center'>")
                .append("<IMG border='0' SRC='").append(linkprex).append(escapeHtml(attach.getPath()))
                .append("'></td></tr><tr><td>　</td></tr><tr><td align='center'>")
                .append(escapeHtml(attach.getCaption()))
                .append("</td></tr><tr><td>　</td></tr>");
            }
            str.append("</table>");
            str.append(StringUtil.strFilter(info.getBodydescribe()));
            content=str.toString();
        }else if (infotype.equals("netlinker")){
            List attachs=parseAttachments(info.getAttachment());
            if (attachs.size()>0){
                LtinfoAttach attach=(LtinfoAttach)attachs.get(0);
                // The redirect points at the first attachment's path without linkprex, unlike the
                // image links.
                content=new StringBuffer().append("<META HTTP-EQUIV='Refresh' content='0;url=").append(escapeHtml(attach.getPath())).append("'>").toString();
            }
        }else if (infotype.equals("imgcollect")){
            List attachs=parseAttachments(info.getAttachment());
            if (attachs.size()>0){
                StringBuffer str=new StringBuffer();
                str.append("<table align=center><tr height=30><td></td></tr>");
                for (int i=0;i<attachs.size();i++){
                    LtinfoAttach attach=(LtinfoAttach)attachs.get(i);
                    // Rows hold four cells: a row opens at i%4==0 and closes at i%4==3 or at the
                    // last item. With 6 attachments, row one holds 0 to 3, and row two opens at 4
                    // and closes at 5. With exactly 4, i=3 closes through the first branch, so the
                    // row is never closed twice.
                    if (i%4==0){ // 四个一行
                        str.append("<tr>");
                    }

                    str.append("<td height=125><a href='")
                        .append(linkprex).append(escapeHtml(attach.getPath()))
                        .append("' target=_blank><u><img border='0'  src='")
                        .append(linkprex).append(escapeHtml(attach.getPath()))
                        .append("' width=125 height=93></a></u>   </div></td><td width=20></td>");
                    // width:125 height:93
                    if (i%4==3){ // 四个一行
                        str.append("</tr>");
                    }
                    else if (i+1==attachs.size()){
                        str.append("</tr>");
                    }
                }
                str.append("</table>");
                content=str.toString();
            }
        }
        else if (infotype.equals("image")
            ||infotype.equals("flash")
            ||infotype.equals("dpreport")
            ||infotype.equals("download")
            ){
            // These four types also redirect to the first attachment's path, so their output
            // matches "netlinker".
            List attachs=parseAttachments(info.getAttachment());
            if (attachs.size()>0){
                LtinfoAttach attach=(LtinfoAttach)attachs.get(0);
                content=new StringBuffer().append("<META HTTP-EQUIV='Refresh' content='0;url=").append(escapeHtml(attach.getPath())).append("'>").toString();
            }
        }
        return content;
    }


    /**
     * 获得稿件中的附件信息的内容
     * @param info LTINFO实体对象
     * @param linkprex String 文件链接的前缀
     * @return String
     */
    public String getAttacth(Ltinfo info, String linkprex){
        // Only "general" and "htmlcontent" items get a download table; other types, or items with
        // no parsed attachments, return "". Each row links linkprex plus the path, showing the
        // caption and, in parentheses, the type caption.
        if (info==null){
            return "";
        }
        String infotype=info.getInfo_type();
        if (infotype==null) return "";
        if (infotype.equals("general")||infotype.equals("htmlcontent")){
            List attachs=parseAttachments(info.getAttachment());
            if (attachs.size()==0){
                return "";
            }
            StringBuffer str=new StringBuffer();
            str.append("<table cellspacing=0 cellpadding=0 boder=0>")
            .append("<tr><td style='font-size:9pt' colspan=3 height=30>附件下载:</td></tr>");
            for (int i=0;i<attachs.size();i++){
                LtinfoAttach attach=(LtinfoAttach)attachs.get(i);
                str.append("<tr><td><a target='_blank' href='")
                .append(linkprex).append(escapeHtml(attach.getPath()))
                .append("' style='font-size:9pt'>")
                .append(escapeHtml(attach.getCaption()))
                .append("(")
                .append(escapeHtml(attach.getTypecaption()))
                .append(")</a></td>")
                .append("</tr>");
            }
            str.append("</table>");
            return str.toString();
        }
        return "";
    }

    /**
     * 将xml字符串转换成附件对象
     * @param attachstr xml字符串
     * @return List  保存LtinfoAttach对象
     */
    private List parseAttachments(String attachstr){
        // Always returns a list, never null; null, empty or malformed XML yields an empty list
        // because the DocumentException is caught.
        List list=new ArrayList();
        if (attachstr==null||attachstr.length()==0){
            return list;
        }
        try{
            SAXReader reader=new SAXReader();
            // The features turn off external general and parameter entities and external DTD
            // loading. A parser that rejects a feature throws SAXException, which is ignored, so
            // parsing then goes ahead with that parser's defaults.
            try{ // 禁止解析外部实体
                reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
            }catch(SAXException ex){
            }
            Document doc=reader.read(new StringReader(attachstr));
            if (doc==null){
                return list;
            }
            Element root=doc.getRootElement();
            if (root==null){
                return list;
            }
            // Only direct children of the root named "attachment" are read, in document order;
            // each field takes the text of the same-named child, or "" when that child is absent.
            Iterator ite=root.elements("attachment").iterator();
            while (ite.hasNext()){
                Element node=(Element)ite.next();
                LtinfoAttach attach=new LtinfoAttach();
                attach.setPath(getChildText(node,"path"));
                attach.setLinkpath(getChildText(node,"linkpath"));
                attach.setSmallpath(getChildText(node,"smallpath"));
                attach.setFilesize(getChildText(node,"filesize"));
                attach.setCaption(getChildText(node,"caption"));
                attach.setDesc(getChildText(node,"desc"));
                attach.setType(getChildText(node,"type"));
                attach.setTypecaption(getChildText(node,"typecaption"));
                attach.setSource(getChildText(node,"source"));
                attach.setDate(getChildText(node,"date"));
                attach.setWidth(getChildText(node,"width"));
                attach.setHeight(getChildText(node,"height"));
                list.add(attach);
            }
        }catch(DocumentException ex){
        }
        return list;
    }

    /**
     * 根据xml的节点名称找它所对应的字符串值
     * @param node 元素对象
     * @param childname 元素名称
     * @return String  元素所对应的字符串值
     */
    private String getChildText(Element node,String childname){
        return getChildText(node,childname,"");
    }

    /**
     * Replaces &, <, >, double and single quotes with entities, so "a<b" becomes "a&lt;b". Single
     * quotes matter because the generated attributes are quoted with them. Null is returned as
     * null.
     */
    private static String escapeHtml(String s){
        if (s==null){
            return s;
        }
        StringBuffer out=new StringBuffer(s.length());
        for (int i=0;i<s.length();i++){
            char c=s.charAt(i);
            switch (c){
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * 根据xml的节点名称找它所对应的字符串值
     * @param node 元素对象
     * @param childname String 元素名称
     * @param defaultvalue String 如果找不到则以此值为元素值
     * @return String  元素所对应的字符串值
     */
    private String getChildText(Element node, String childname, String defaultvalue){
        // Only the first child with that name is read.
        Element e=node.element(childname);
        if (e!=null){
            return e.getText();
        }
        return defaultvalue;
    }

    /**
     * Loads one sample record and renders both parts, discarding the results.
     */
    public static void main(String[] args) throws Exception{
        DebugInit.init();
        CenwebNews cnews = new CenwebNews("hongta");
        Ltinfo info = cnews.getLtinfo("ABC00000000000079518");
        if(info!=null){
            cnews.getHtmlContent(info, "");
            cnews.getAttacth(info, "");
        }
    }

}
