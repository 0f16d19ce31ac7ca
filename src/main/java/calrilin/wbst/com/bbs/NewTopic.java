/*
 * Forum topic list. hottopicAction and newtopicAction read the boardid action config and build a
 * query over bbs1 for top-level posts (ParentID 0) of that board. The hot list is ordered by Child
 * descending and the new list by date descending. doAction then runs the query on the bbs
 * connection and copies up to getRowCount() rows of five columns into cells, so one of the two
 * entry methods must set boardid and query first.
 */
package calrilin.wbst.com.bbs;

import java.sql.Types;

import calrilin.core.Log;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

/**
 *
 * <p>Title: NewTopic</p>
 * <p>Description: 论坛新帖</p>
 */

public class NewTopic extends BaseAction {
    String[] columns = null;
    String query = "";
    String boardid = "";

    public void setProperties() {
        setName("NewTopic");
        setVersion("1.0");
        setAuthor("dev_c");
        setDate("2006/4/6");
        setDescription("论坛最新帖");
        setCompany("Calrilin");
        setType("TPP_INTERACT");
    }
    public void defineActionConfig() throws Exception
   {
       addActionConfig("class");
       addActionConfig("boardid");
   }

   public void defineInPara()throws Exception
   {
   }

   public void defineOutPara()throws Exception
   {
       addOutPara("AnnounceID",Types.INTEGER);
       addOutPara("Topic",Types.VARBINARY);
       addOutPara("DateAndTime",Types.DATE);
       addOutPara("boardid",Types.INTEGER);
       addOutPara("RootID",Types.INTEGER);
   }
    public void hottopicAction()
    {
        boardid = getActionConfig("boardid");
        query =  " select  *  from bbs1 where parentID = 0  and BoardID = "+boardid+" order by Child desc";
        doAction();
    }

    public void newtopicAction()
    {
        boardid = getActionConfig("boardid");
        query = "select AnnounceID,Topic,DateAndTime,BoardID,RootID from bbs1 where BoardID = "+boardid+" and ParentID = 0 order by DateAndTime desc";
        doAction();
    }

    public void doAction() {
        columns = new String[]{"AnnounceID", "Topic", "DateAndTime",
                              "BoardID","RootID"
                              };
        // 未指定版块或版块ID不是数字时不查询
        if (boardid == null || boardid.length() == 0 || !boardid.trim().matches("\\d+")) {
            setRowCount(0);
            return;
        }

        int i = 0;
        try {
            List list = new List();
            list.executeStatement(query, "bbs");
            // The loop stops at whichever is smaller, the rows returned or the row count already
            // set. For example, a count of 10 with 25 returned rows yields 10 rows of cells.
            for (i = 0; (i < list.Nums) && (i < getRowCount()); i++) {
                for (int j = 0; j < columns.length; j++) {
                    String name = columns[j];
                    String value = list.getValue(i, name);
                    addCell(name, value);
                }
            }
            setRowCount(i);
            addCell("viewid", viewid);

        } catch (Exception ex) {
            Log.error(getClass().getName() + " doAction error, " + ex.toString());
            ex.printStackTrace();
            // On failure the count becomes the number of rows started so far, so cells added
            // before the error still count.
            setRowCount(i);
        }
    }
}
