/*
 * Handles guestbook messages: each request reads the message fields, then the flag parameter
 * decides what happens. With no flag, one row of empty cells is output for a blank form. Flag 1
 * inserts a message and takes the returned id, and flag 2 rewrites an existing message by id; both
 * then echo the values back as one row. The write date is always the server's current time, taken
 * when the parameters are read.
 */
package calrilin.wbst.com.leaveword;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class Leaveword extends BaseAction {
   
	/**
	 * These message fields are filled from the request by getParameters; doInsert then replaces
	 * wbguestbookid with the value the insert returns.
	 */
	String wbguestbookid=null;
        String wbguestname=null;
        String wbguestemail=null;
        String wbguestbookcontent=null;
        String wbwritedate=null;
        String wbtreeid = null;

    public void Leaveword() {
    }

   public void setProperties() {
     setName("Leaveword");
     setVersion("1.0");
     setAuthor("kim");
     setDate("2001/7/30");
     setDescription("留言板");
     setCompany("Calrilin"); 
   }

   public void defineInPara()  throws Exception {

   }


   public void defineOutPara()  throws Exception {

     addOutPara("wbguestbookid", Types.INTEGER);
     addOutPara("wbguestname", Types.VARCHAR);
     addOutPara("wbguestemail", Types.VARCHAR);
     addOutPara("wbguestbookcontent", Types.VARCHAR);
     addOutPara("wbwritedate", Types.DATE);
     addOutPara("owner", Types.INTEGER);
     addOutPara("wbtreeid", Types.INTEGER);

   }

  public void getParameters() {
    java.util.Date thedate = new java.util.Date();
      // The timestamp is kept as text in yyyy-MM-dd HH:mm:ss form and written as that string by
      // both insert and update.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      wbwritedate = sdf.format(thedate);

      wbguestbookid=StringUtil.toLocal(request.getParameter("wbguestbookid"));
      wbguestname=StringUtil.toLocal(request.getParameter("wbguestname"));
      wbguestemail=StringUtil.toLocal(request.getParameter("wbguestemail"));
      wbguestbookcontent=StringUtil.toLocal(request.getParameter("wbguestbookcontent"));
      wbtreeid = StringUtil.toLocal(request.getParameter("wbtreeid"));
  }

  /**
   * Checks only that an @ and a dot both occur somewhere, so "a.b@c" passes and "a@b" fails. A
   * null input throws inside the try, is logged, and the method still returns true.
   */
  public boolean checkEmail(String input)
   {
  
      boolean isRight=true;
      try{
    	  if((input.indexOf("@")==-1)||(input.indexOf(".")==-1)) isRight=false;
      }catch(Exception e){Log.error("checkemail" +e.toString());}
       return isRight;
   }

    public void doInsert()
    {
      try{
    	  Criteria criteria = new Criteria(dbname); 
    	  // owner and wbtreeid are added only when non-empty, and then must parse as integers. A
    	  // parse failure is wrapped and rethrown below.
    	  if(owner!=null&&!owner.equals(""))criteria.add("wbguestbook.owner",Integer.parseInt(owner));
    	  criteria.add("wbguestbook.wbguestname",wbguestname); 
    	  criteria.add("wbguestbook.wbguestemail",wbguestemail); 
    	  criteria.add("wbguestbook.wbguestbookcontent",wbguestbookcontent);
    	  criteria.add("wbguestbook.wbwritedate",wbwritedate);
    	  if(wbtreeid!=null&&!wbtreeid.equals(""))criteria.add("wbguestbook.wbtreeid",Integer.parseInt(wbtreeid));

    	  // The value returned by doInsert becomes the message id that doAction echoes back.
    	  Object temp = BasePeer.doInsert(criteria);
    	  wbguestbookid=temp.toString();
        }
      catch(Exception e){
    	  e.printStackTrace();
    	  Log.error("doinsert error, "+e.toString());
    	  // The exception is rethrown unchecked, so doAction's catch logs it a second time and
    	  // adds none of the echo cells.
    	  throw new RuntimeException(e);
      }
    }

    // true if the value is a plain integer that can be put into SQL unquoted
    private static boolean isNumber(String value)
    {
      return value != null && value.matches("-?\\d+");
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value)
    {
      return value == null ? null : value.replaceAll("'", "''");
    }

    public void doUpdate()
    {
      try{
           // All three ids go into the SQL unquoted, so each must be a plain integer. If any
           // fails, null included, the update stops with only a log entry, and doAction still
           // echoes the values.
           if (!isNumber(owner) || !isNumber(wbguestbookid) || !isNumber(wbtreeid)) {
               Log.error("doupdate error: invalid id");
               return;
           }
    	   // Text fields pass through escapeSql, so a name such as O'Neil is written as O''Neil
    	   // inside its literal.
    	   String sql ="update wbguestbook set owner=" + owner + ",wbguestname='" + escapeSql(wbguestname) +
                       "',wbguestemail='" + escapeSql(wbguestemail) + "',wbguestbookcontent='" + escapeSql(wbguestbookcontent) +
                       "',wbwritedate='"+ escapeSql(wbwritedate) + "',wbtreeid=" + wbtreeid
                       + " where wbguestbookid=" + wbguestbookid;

           // The statement runs through the List utility, with the request and database name,
           // rather than BasePeer. Its errors are logged and swallowed here.
           List list = new List();
           list.executeStatement(request,sql,dbname);
        }catch(Exception e){Log.error("doupdate error:"+e.toString());}
    }

    public void doAction()
    {
        getParameters();
			try
			{
            // A missing or empty flag means the page is only showing a blank form.
            String flag = request.getParameter("flag");
            if (flag == null || flag.equals(""))
				{
                addCell("wbguestbookid","");
                addCell("wbguestname","");
                addCell("wbguestemail","");
                addCell("wbguestbookcontent","");
                addCell("wbtreeid","");
                addCell("wbwritedate","");

                return;
				}else 
				{
					// Any other non-empty flag skips both writes but still echoes the values read
					// from the request.
					if (flag.equals("1"))
                   doInsert();
					if (flag.equals("2"))
		         doUpdate();

                addCell("wbguestbookid",wbguestbookid);
                addCell("wbguestname",wbguestname);
                addCell("wbguestemail",wbguestemail);
                addCell("wbguestbookcontent",wbguestbookcontent);
                addCell("wbwritedate",wbwritedate);
                addCell("wbtreeid",wbtreeid); 
             }
		 }catch(Exception e){
        	 Log.error("Leaveword doAction error, "+e.toString());
         }
   }

  
}
