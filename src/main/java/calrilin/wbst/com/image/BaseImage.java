/*
 * Shared base for image content actions. It declares the columns and SQL types of each result row,
 * and maps a column name to the table that holds it so callers can qualify the column.
 */
package calrilin.wbst.com.image;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.wbst.com.BaseContent;

public abstract class BaseImage extends BaseContent {
    
    /**
     * The order and types here set the row layout. The second list in getColumnTable repeats these
     * same names, so a column added here also needs an entry there.
     */
    public void defineOutPara() throws Exception {
        addOutPara("wbimageid", Types.INTEGER);
        addOutPara("wbsysuserid", Types.INTEGER);
        addOutPara("wbtreeid", Types.INTEGER);
        addOutPara("owner", Types.INTEGER);
        addOutPara("wbtitle", Types.VARCHAR);
        addOutPara("wblinkurl", Types.VARCHAR);
        addOutPara("wbpicurl", Types.VARCHAR);
        addOutPara("wbauthor", Types.VARCHAR);
        addOutPara("wblanguage", Types.VARCHAR);
        addOutPara("wbkeyword", Types.VARCHAR);
        addOutPara("wbshowtimes", Types.INTEGER);
        addOutPara("wbinfosize", Types.INTEGER);
        addOutPara("wbdate", Types.DATE);
        addOutPara("wbwidth", Types.VARCHAR);
        addOutPara("wbheight", Types.VARCHAR);
        addOutPara("wbversion", Types.INTEGER);
        addOutPara("wbauditing", Types.INTEGER);
        addOutPara("wbhasuse", Types.INTEGER); 
    }


    /**
     * Gives the owning table for a column. wbname is checked first and resolves to wbtree. The
     * image columns resolve to wbimage, and anything else yields an empty string. For example,
     * "wbdate" gives "wbimage" and "foo" gives "".
     */
    protected String getColumnTable(String col) {
        String[] colTab = {"wbname"};
        if (StringUtil.findArrayString(colTab, col) != -1) {
            return "wbtree";
        }

        colTab = new String[] {
            "wbimageid", "wbsysuserid", "wbtreeid", "owner", "wbtitle", "wblinkurl", "wbpicurl", "wbauthor", 
            "wblanguage", "wbkeyword", "wbshowtimes", "wbinfosize", "wbdate", "wbwidth", "wbheight", "wbversion", 
            "wbauditing", "wbhasuse" 
        };
        if (StringUtil.findArrayString(colTab, col) != -1) {
            return "wbimage";
        }

        return "";
    }
    protected boolean checkNeedShowAudit(String column, int auditing) {
        if (column.equalsIgnoreCase("wbtitle") && (mode == 1 || mode == 5) && auditing != 1) {
            return false;
        }
        return false;
    }

}
