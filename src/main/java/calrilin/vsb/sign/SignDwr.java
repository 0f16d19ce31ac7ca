/*
 * Static entry points for the sign-off feature, working per owner through the DAOFactory instance
 * for that owner. They mark news items and trees for sign-off, remove those marks, and build the
 * HTML links shown next to a news item. Owner and id strings are parsed with Integer.parseInt, so
 * non-numeric input throws NumberFormatException to the caller. getSignString returns links only
 * when the news.sign setting is "true" and SignUtil.isSign accepts the item.
 */
package calrilin.vsb.sign;

import java.net.URLEncoder;

import calrilin.core.config.ConfigService;
import calrilin.vsb.sign.dao.DAOFactory;
import calrilin.vsb.sign.entity.Wbnewssign;
import calrilin.vsb.sign.entity.Wbtreesign;
import calrilin.vsb.sys.VsbResources;

/**
 * 签收服务
 */
public class SignDwr {

    public SignDwr() {
    }
    /**
     * 删除表单内容签收功能
     * @param owner String
     * @param newsid String
     */
    public static void delFormSign(String owner, String newsid){
        // Removes every sign-off mark recorded for this news id for the owner.
        DAOFactory.getInstance(owner).getWbnewssignDAO().deleteByNewsId(Integer.parseInt(newsid));
    }

    /**
     * 添加文稿到签收
     * @param owner String
     * @param newsid String
     */
    public static void addToSign(String owner, String newsid){
        // The new row holds only the news id and the numeric owner; the DAO fills in everything
        // else.
        Wbnewssign sign = new Wbnewssign();
        sign.setWbnewsid(Integer.parseInt(newsid));
        sign.setOwner(Integer.parseInt(owner));
        DAOFactory.getInstance(owner).getWbnewssignDAO().insert(sign);
    }

    /**
     * 添加栏目到签收
     * @param owner String
     * @param treeid String
     */
    public static void addTreeToSign(String owner, String treeid){
        // Same pattern as addToSign, but the row marks a whole tree for sign-off.
        Wbtreesign sign = new Wbtreesign();
        sign.setWbtreeid(Integer.parseInt(treeid));
        sign.setOwner(Integer.parseInt(owner));
        DAOFactory.getInstance(owner).getWbtreesignDAO().insert(sign);
    }

    public static void delTreeFormSign(String owner, String treeid){
        // Parses the tree id before calling the DAO, so a bad id throws before anything is
        // deleted.
        DAOFactory.getInstance(owner).getWbtreesignDAO().deleteByTreeId(Integer.parseInt(treeid));
    }

    /**
     * 获取新闻签收和查看链接
     * @param owner String
     * @param newsid String
     * @param style String
     * @return String
     */
    public static String getSignString(String owner, String newsid,String style){
        // A missing setting or any value other than exactly "true" leaves signstr empty.
        String issign = VsbResources.getString("news.sign");
        String signstr = "";
        try{
            if (!"true".equals(issign)){
                //不签收
            }else{
                // The two-argument check requires both the news item's tree and the news item
                // itself to be marked.
                if(SignUtil.isSign(owner,newsid)){
                    String cls = htmlEscape(style);
                    // Values are URL-encoded for the query string and then HTML-escaped, because
                    // they sit inside a quoted HTML attribute.
                    String ownerParam = htmlEscape(URLEncoder.encode(owner == null ? "" : owner, "UTF-8"));
                    String newsParam = htmlEscape(URLEncoder.encode(newsid == null ? "" : newsid.trim(), "UTF-8"));
                    StringBuffer sb = new StringBuffer();
                    // The first link opens the sign page in a 300 by 40 popup; the second opens
                    // the list of users who have signed.
                    sb.append("【<a href='#' class='"+cls+"' onclick=\"WinOpenPopWin(window,"+
                              "'/system/resource/sign.jsp?owner="+ownerParam+"&wbnewsid="+newsParam+"',"+
                              "300,40,'','','','');\">签收</a>】");
                    sb.append("【<a href='#' class='"+cls+"' onclick="+
                              "\"javascript:window.open('/system/resource/signlist.jsp?owner="+ownerParam+"&wbnewsid="+newsParam+
                              "');\">查看</a>】");

                    signstr = sb.toString();
                }
            }

        }catch(Exception ex){

        }
        // Any exception while checking or encoding is swallowed, so callers get an empty string
        // rather than an error.
        return signstr;
    }

    /**
     * Replaces the five HTML-special characters with entities, so "a'b" becomes "a&#39;b"; null
     * becomes an empty string.
     */
    private static String htmlEscape(String s){
        if (s == null){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch (c){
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
     * @param args String[]
     */
    public static void main(String[] args) {
        new SignDwr();
        try {
             ConfigService config = ConfigService.
                                    getInstance();
             // ConfigService must be initialised before getSignString, which reads the news.sign
             // setting.
             config.init("D:\\VSB2008\\web\\webberconf");
            System.out.println(SignDwr.getSignString("488943781","34",""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
