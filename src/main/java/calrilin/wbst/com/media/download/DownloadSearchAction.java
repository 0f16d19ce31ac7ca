/*
 * Searches software download records by name for the current owner and publishes each matching row
 * as output cells. The defineOutPara method fills the columns array and registers the same ten
 * typed output fields. The doAction method then joins wbmediaspecial with wbdownloadmedia, runs
 * the query and copies values by position. It must therefore run after defineOutPara, and columns
 * must match the select order.
 */
package calrilin.wbst.com.media.download;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

/**
 * 搜索软件
 */

public class DownloadSearchAction extends BaseAction {


        /**
         * Position i names the cell for the i-th selected column; this stays null until
         * defineOutPara runs.
         */
        public String columns[] = null;


        public DownloadSearchAction() {
        }

        public void setProperties(){
            this.setName("DownloadSearchAction");
            this.setVersion("1.0");
            this.setAuthor("developer");
            this.setDate("2007/11/08");
            this.setDescription("下载搜索");
            this.setCompany("ExampleSoft");
            this.setType("TPP_INTERACT");
        }

        /**
         * Returns one fixed content page whatever layout is passed.
         */
        public String getContentUrl(String layout){
           return "/system/site/element/content/content.jsp";
        }

        public void defineOutPara() throws Exception{

            columns = new String[]{
                     "wbmediaspecial.wbmediaspecialid", //软件ID

                    "wbmediaspecial.wbname", //软件名

                    "wbmediaspecial.wbcreatedate", //发布时间

                    "wbmediaspecial.wbdesc", //软件简介

                    "wbdownloadmedia.wbappflatroof", //应用平台

                    "wbdownloadmedia.wbinsert",         //软件大小

                    "wbdownloadmedia.wbdeveloper",             //开发商

                    "wbdownloadmedia.wblinkman",        //联系方式

                    "wbdownloadmedia.wblanguage",       //应用语言

                     "wbmediaspecial.wbtreeid"         //树节点id

            };

            // These registrations follow the same order as columns and the select list.
            addOutPara("wbmediaspecial.wbmediaspecialid",    Types.INTEGER);

            addOutPara("wbmediaspecial.wbname",    Types.VARCHAR);
            addOutPara("wbmediaspecial.wbcreatedate",    Types.DATE);
            addOutPara("wbmediaspecial.wbdesc",    Types.VARCHAR);
            addOutPara("wbdownloadmedia.wbappflatroof",    Types.VARCHAR);
            // The literal codes 4 and 12 equal java.sql.Types.INTEGER and Types.VARCHAR.
            addOutPara("wbdownloadmedia.wbinsert"        ,    4);
            addOutPara("wbdownloadmedia.wbdeveloper"        ,    12);
            addOutPara("wbdownloadmedia.wblinkman"        ,    12);
            addOutPara("wbdownloadmedia.wblanguage"        ,    12);
            addOutPara("wbmediaspecial.wbtreeid"        ,    4);

        }


        public void doAction() throws Exception{
            // A missing parameter becomes the empty string, so the else branch reports zero rows
            // without querying.
            String wbname = StringUtil.getParameter(request,"wbname","");

            if(!wbname.equals("")){
                // Doubling single quotes keeps the term inside the quoted SQL literal; for
                // example, O'Neil becomes O''Neil.
                wbname = StringUtil.replace(wbname, "'", "''");
                StringBuffer sql = new StringBuffer();
                sql.append("select ");
                sql.append("wbmediaspecial.wbmediaspecialid,");
                sql.append("wbmediaspecial.wbname,");
                sql.append("wbmediaspecial.wbcreatedate,");
                sql.append("wbmediaspecial.wbdesc,");
                sql.append("wbdownloadmedia.wbappflatroof,");
                sql.append("wbdownloadmedia.wbinsert,");
                sql.append("wbdownloadmedia.wbdeveloper,");
                sql.append("wbdownloadmedia.wblinkman,");
                sql.append("wbdownloadmedia.wblanguage,");
                sql.append("wbmediaspecial.wbtreeid");
                sql.append(" from wbmediaspecial,wbdownloadmedia");
                sql.append(" where wbdownloadmedia.wbdldmediaid=wbmediaspecial.wbmediaspecialid");
                // The term is tried lowercased and uppercased as a substring; for example, "Net"
                // yields patterns %net% and %NET%.
                sql.append("  and ( wbmediaspecial.wbname like '%").append(wbname.toLowerCase()).append("%' ");
                sql.append("or wbmediaspecial.wbname like '%").append(wbname.toUpperCase()).append("%' )");
                // Results are limited to the inherited owner value, parsed as an integer.
                sql.append(" and wbmediaspecial.owner=").append(StringUtil.parseInt(owner));

                calrilin.vsb.util.List list = new calrilin.vsb.util.List();
                list.executeQuery(sql.toString(), dbname, -1);
                // Cells are added row by row, ten per row, so three matches produce thirty addCell
                // calls.
                for (int k = 0; k < list.Nums; k++) {
                    for (int l = 0; l < columns.length; l++) {
                        String name = columns[l];
                        String value = list.getValue(k, l);
                        addCell(name, value);
                    }
                }
             // The row count equals the number of result rows, not the number of cells.
             setRowCount(list.Nums);
          }else{
                 setRowCount(0);
             }
        }
}
