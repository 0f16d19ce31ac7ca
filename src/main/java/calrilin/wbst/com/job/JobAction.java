/*
 * Lists the current owner's job openings by joining job definitions with their engagements, then
 * copies each result row into output cells. The names in defineOutPara, the columnNames array and
 * the SELECT list share one order. Values are matched to names purely by position, so reordering
 * any one of them mislabels the cells.
 */
package calrilin.wbst.com.job;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.wbst.com.BaseAction;

public class JobAction extends BaseAction {
  public JobAction() {
  }
    public void setProperties() {
     setName("addJobsAction");
    setVersion("1.0");
    setAuthor("alex");
    setDate("2006/11/9");
    setDescription("招聘管理");
    setCompany("Calrilin");
    setType("TPP_GENERAL");
    }
    public void defineOutPara() throws Exception {
    addOutPara("wbengagetableid", Types.INTEGER);
    addOutPara("wbdepartname", Types.VARCHAR);
    addOutPara("wbjobname", Types.VARCHAR);
    addOutPara("wbreleasedate", Types.DATE); 
    addOutPara("wbinvalidationdate", Types.DATE);
    addOutPara("wbjobplace", Types.VARCHAR);
    addOutPara("wbcontactmode", Types.VARCHAR);
    addOutPara("wbsalary", Types.VARCHAR);
    addOutPara("wbjobdescription", Types.LONGVARCHAR);
    addOutPara("wbjobqualification", Types.LONGVARCHAR);  
    addOutPara("wbremark", Types.LONGVARCHAR);         

    }

  public String getContentUrl(String layout) {
    return "/system/site/job/managerEngage.jsp";
  }

  private String[] columnNames = null;
  public void doAction() {
   // Position j in a record maps to columnNames[j - 1]. A query returning more than these eleven
   // columns would throw ArrayIndexOutOfBoundsException, which the catch turns into a zero row
   // count.
   columnNames = new String[]{"wbengagetableid",
			"wbdepartname",
			"wbjobname", 
			"wbreleasedate", 
			"wbinvalidationdate", 
			"wbjobplace", 
			"wbcontactmode", 
			"wbsalary", 
			"wbjobdescription",
			"wbjobqualification", 
                        "wbremark"};

   try{
     // Only engagements with wbmessagestate 1 are included. The owner id from getOwner is placed
     // directly into the SQL text.
     String ResumeSql="select wbengagetable.wbengagetableid,wbjobtable.wbdepartname,wbjobtable.wbjobname," +
     "wbengagetable.wbreleasedate," +
     "wbengagetable.wbinvalidationdate,wbjobtable.wbjobplace," +
     "wbjobtable.wbcontactmode,wbjobtable.wbsalary," +
     "wbjobtable.wbjobdescription,wbjobtable.wbjobqualification," +
     "wbjobtable.wbremark from wbjobtable " +
     "  inner join wbengagetable " +
     " on wbjobtable.wbjobtableid=wbengagetable.wbjobtableid " +
     "and wbengagetable.wbmessagestate=1 and wbjobtable.owner= "+getOwner();
     Vector rs = BasePeer.executeQuery(ResumeSql);
     for(int i = 0; i < rs.size(); i++) {

       calrilin.core.db.query.Record rcrd = (calrilin.core.db.query.Record)rs.elementAt(i);        
         // Record values are 1-based, hence j starts at 1. Every value, dates included, is
         // converted to its string form before being added.
         for(int j = 1; j <= rcrd.size(); j++) {
         String name = columnNames[j - 1];
         String value = rcrd.getValue(j).asString();
         addCell(name, value);
       }
    }
    // The row count is the number of records returned. On any failure it is reset to 0, though
    // cells already added for earlier rows remain.
    setRowCount(rs.size());
   }
   catch(Exception e){
     setRowCount(0);
     e.printStackTrace();
     Log.error(getClass().getName()+" JobAction错误 , "+e.toString());
   } 
  }
}
