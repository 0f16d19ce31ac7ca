/*
 * Loads the full detail record of one download item by joining wbmediaspecial with wbdownloadmedia
 * on the item id read from the "wbspecialid" request parameter. defineOutPara fills columns and
 * declares the output fields. doAction then copies each returned value into a cell named by the
 * matching columns entry and records the row count. Because doAction reads columns, defineOutPara
 * must run before it.
 */
package calrilin.wbst.com.media.download;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

/**
 * 下载详细
 */

public class DownloadParticularAction extends BaseAction {


        /**
         * Output field names, in the same order as the select list in doAction. getValue(k, l) is
         * paired with columns[l] only by position, so adding, removing or reordering an entry
         * needs the same change in the SQL.
         */
        public String columns[] = null;


        public DownloadParticularAction() {
        }

        public void setProperties(){
            this.setName("DownloadParticular");
            this.setVersion("1.0");
            this.setAuthor("developer");
            this.setDate("2007/11/08");
            this.setDescription("下载详细");
            this.setCompany("ExampleSoft");
            this.setType("TPP_INTERACT");
        }

        public String getContentUrl(String layout){
           return "/system/site/element/content/content.jsp";
        }

        public void defineOutPara() throws Exception{

            columns = new String[]{
                "wbmediaspecial.wbname", //软件名

                "wbmediaspecial.wbcreatedate", //发布时间

                "wbmediaspecial.wbdesc", //软件简介

                "wbdownloadmedia.wbappflatroof", //应用平台

                "wbdownloadmedia.wbinsert",         //软件大小

                "wbdownloadmedia.wbdeveloper",             //开发商

                "wbdownloadmedia.wblinkman",        //联系方式

                "wbdownloadmedia.wblanguage",       //应用语言

                "wbmediaspecial.wbimageurl",        //软件LOGO

                "wbdownloadmedia.wblink",           //软件链接url

                "wbmediaspecial.wbweight",          //运行环境

                "wbmediaspecial.wbdisccompany",     //软件版权

                "wbdownloadmedia.wbimageurl"        //软件截图Url

            };

            // Each declared output field repeats one columns entry by name, so the two lists must
            // stay in step.
            addOutPara("wbmediaspecial.wbname",    Types.VARCHAR);
            addOutPara("wbmediaspecial.wbcreatedate",    Types.DATE);
            addOutPara("wbmediaspecial.wbdesc",    Types.VARCHAR);
            addOutPara("wbdownloadmedia.wbappflatroof",    Types.VARCHAR);
            addOutPara("wbdownloadmedia.wbinsert"        ,    4);
            addOutPara("wbdownloadmedia.wbdeveloper"        ,    4);
            addOutPara("wbdownloadmedia.wblinkman"        ,    4);
            addOutPara("wbdownloadmedia.wblanguage"        ,    4);
            addOutPara("wbmediaspecial.wbimageurl",Types.VARCHAR);
            addOutPara("wbdownloadmedia.wblink"          ,    12);
            addOutPara("wbmediaspecial.wbweight"        ,    4);
            addOutPara("wbmediaspecial.wbdisccompany"        ,    4);
            addOutPara("wbdownloadmedia.wbimageurl",Types.VARCHAR);

        }

        /**
         * Lets a caller set the reported row count directly, bypassing the count that doAction
         * computes.
         */
        public void setRow(int row){
            setRowCount(row);
        }


        public void doAction() throws Exception{
            // When the parameter is missing, -1 is used. The query then matches only an item whose
            // id is -1, so usually no rows come back and the row count becomes 0.
            int wbmediaspecialid = StringUtil.getParameterInt(request,"wbspecialid",-1);

            StringBuffer sql = new StringBuffer();
            sql.append("select");
            sql.append(" wbmediaspecial.wbname,");
            sql.append("wbmediaspecial.wbcreatedate,");
            sql.append("wbmediaspecial.wbdesc,");
            sql.append("wbdownloadmedia.wbappflatroof,");
            sql.append("wbdownloadmedia.wbinsert,");
            sql.append("wbdownloadmedia.wbdeveloper,");
            sql.append("wbdownloadmedia.wblinkman,");
            sql.append("wbdownloadmedia.wblanguage,");
            sql.append("wbmediaspecial.wbimageurl,");
            sql.append("wbdownloadmedia.wblink,");
            sql.append("wbmediaspecial.wbweight,");
            sql.append("wbmediaspecial.wbdisccompany,");
            sql.append("wbdownloadmedia.wbimageurl");
            sql.append(" from wbmediaspecial,wbdownloadmedia");
            sql.append(" where wbdownloadmedia.wbdldmediaid=wbmediaspecial.wbmediaspecialid");
            // The id was parsed as an int, so only digits and an optional minus sign are appended
            // to the statement.
            sql.append("  and  wbmediaspecial.wbmediaspecialid=").append(wbmediaspecialid);

            calrilin.vsb.util.List list = new calrilin.vsb.util.List();
            list.executeQuery(sql.toString(), dbname, -1);
            // Cells are added row by row and field by field. For example, two result rows give 26
            // addCell calls: 13 for the first row, then 13 for the second.
            for (int k = 0; k < list.Nums; k++) {
                for (int l = 0; l < columns.length; l++) {
                    String name = columns[l];
                    String value = list.getValue(k, l);
                    addCell(name, value);
                }
            }
            setRowCount(list.Nums);
        }
}
