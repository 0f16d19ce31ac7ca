/*
 * Shared base for hypertext box content. It declares the output columns read for each box, maps
 * column names to the wbanno table, and decides when a title or content value must carry an audit
 * marker. Subclasses supply the query criteria and the pages, and use the base to describe what
 * each row holds.
 */
package calrilin.wbst.com.anno;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.wbst.com.BaseContent;

/**
 * 超文本框内容基类
 */
public abstract class BaseAnno extends BaseContent {
    public BaseAnno() {
    }

    public void defineOutPara() throws Exception {
        addOutPara("wbannoid", Types.INTEGER);        //超文本框ID
        addOutPara("wbsysuserid", Types.INTEGER);     //作者ID
        addOutPara("wbtreeid", Types.INTEGER);    //栏目ID
        addOutPara("owner", Types.INTEGER);
        addOutPara("wbtitle", Types.VARCHAR);      //文章标题
        addOutPara("wblanguage", Types.VARCHAR);      //文章语言
        addOutPara("wbkeyword", Types.VARCHAR);    //搜索关键字
        addOutPara("wbshowtimes", Types.INTEGER); //点击率
        addOutPara("wbinfosize", Types.INTEGER);  //文章长度
        addOutPara("wbdate", Types.DATE);          //发布日期
        addOutPara("wbversion", Types.INTEGER);   //版本号
        addOutPara("wbauditing", Types.INTEGER);  //是否经过审核
        addOutPara("wbhasuse", Types.INTEGER);    //是否可用
        addOutPara("wbcontent", Types.LONGVARCHAR);    //文章内容
        addOutPara("wbcontentid", Types.VARCHAR);
    }

    /**
     * Returns "wbanno" only for names in the list below, as found by StringUtil.findArrayString.
     * wbcontentid is declared as an output but is not listed here, so it gets an empty string,
     * like any unknown name.
     */
    protected String getColumnTable(String column) {
        String [] wbanno = {"wbannoid", "wbsysuserid", "wbtreeid", "owner",
                            "wbtitle", "wblanguage", "wbkeyword",
                            "wbshowtimes", "wbinfosize", "wbdate",
                            "wbversion", "wbauditing", "wbhasuse", "wbcontent"};

        if (StringUtil.findArrayString(wbanno, column) != -1) return "wbanno";
        return "";
    }

    // 标题或内容在模式 1 或 5 下且未审核时需显示审核标记
    protected boolean checkNeedShowAudit(String column, int auditing) {
        // The name match ignores case. For example, wbtitle in mode 5 with auditing 0 gives true,
        // and with auditing 1 gives false; in mode 2 every column gives false.
        if ((column.equalsIgnoreCase("wbtitle") || column.equalsIgnoreCase("wbcontent")) &&
            (mode == 1 || mode == 5)) {
            if (auditing == 1) return false;
            else return true;
        } else return false;
    }
}
