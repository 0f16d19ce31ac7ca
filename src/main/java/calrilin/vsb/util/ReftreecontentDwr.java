/*
 * Builds short HTML fragments and a link about a shared news item for a page script to show. The
 * two content methods look the item up with WbnewsDAO and turn each column id into its escaped
 * path through a TreeManager for the owner. getRefLink builds the edit-page address from the
 * item's content and column ids.
 */
package calrilin.vsb.util;

import calrilin.core.StringUtil;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.entity.Wbnews;

public class ReftreecontentDwr {


    /**
     * 获得新闻的来源内容
     * @param dbName
     * @param owner
     * @param wbnewsid
     * @return
     */
    public String getFromContent(String dbName, String owner, int wbnewsid) {
        // Returns an empty string when no news has this id.
        StringBuffer sb = new StringBuffer();
        WbnewsDAO ndao = new WbnewsDAO(dbName);
        Wbnews news = ndao.find(wbnewsid);
        TreeManager tm = new TreeManager(owner);
        if ( news != null ) {
            sb.append("本新闻共享的栏目:<br>");
            sb.append(StringUtil.escapeHTMLTags(tm.getPositionWithName(String.valueOf(news.getWbtreeid()))));
        }
        return sb.toString();
    }
    
    /**
     * 获得新闻发布到的栏目
     * @param dbName
     * @param owner
     * @param wbrefnewsid
     * @return
     */
    public String getToContent(String dbName, String owner, int wbrefnewsid) {
        StringBuffer sb = new StringBuffer();
        WbnewsDAO ndao = new WbnewsDAO(dbName);
        Wbnews []news = ndao.findAllNewsByRefId(wbrefnewsid);
        TreeManager tm = new TreeManager(owner);
        // The heading is written only before the first entry and "<br>" only between entries, so a
        // null or empty result gives an empty string.
        for ( int i = 0; news != null && i < news.length; i ++) {
            if ( i == 0 ) sb.append("本新闻发布到的栏目:<br>");
            sb.append(StringUtil.escapeHTMLTags(tm.getPositionWithName(String.valueOf(news[i].getWbtreeid()))));
            if ( i < news.length - 1)
            sb.append("<br>");
        }
        return sb.toString();
    }

    /**
     * 获得引用的链接内容
     * @param owner
     * @param wbnewsid
     * @param bakUrl
     * @return
     */
    public String getRefLink(String owner, int wbnewsid, String bakUrl) {
        // The address always carries wbnewsid; the content id, column id and bakUrl, appended as
        // given, are added only when the item is found.
        String result = "newaddnews.jsp?wbnewsid=" + wbnewsid;
        Wbnews newsEntity = DAOFactory.getWbnewsDAO(owner).find(wbnewsid);
        if ( newsEntity != null ) {
            try {
                result += "&contentid=" + newsEntity.getWbcontentid() + "&treeid=" + newsEntity.getWbtreeid() + "&backurl=" +
                    bakUrl;
            }
            catch (Exception e) {
                e.printStackTrace();
                // An exception while building the address returns an empty string instead of a
                // partial one.
                return "";
            }
        }
        return result ;
    }
}
