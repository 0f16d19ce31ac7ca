/*
 * Static helpers that return site statistics as strings for one owner: the session count for a
 * ServletContext, total visits to the index page's column, index page hits today and distinct
 * visitor IPs today. The int overloads look up the owner's database name through Firm and delegate
 * to the String versions. Query failures yield "0", but owner is parsed before each query's try
 * block, so a non-numeric owner throws NumberFormatException to the caller.
 */
package calrilin.wbst.com.onlinecounter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletContext;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Value;
import calrilin.vsb.services.data.Firm;

public class Statistics{
    public Statistics() {
    }


    public static String onlineCounter(ServletContext sc){
    	return OnlineCounter.getOnlineCounter(sc);
    }



    public static String getIndexAllVisitCount(int owner){
         String dbname = Firm.getInstance().getDbName(owner);
         return Statistics.getIndexAllVisitCount(String.valueOf(owner),dbname);
    }

    public static String getIndexAllVisitCount(String owner,String dbname){
        String count = "0";
        if(owner == null||owner.equals("")||dbname==null||dbname.equals(""))
           return count ;
        // The subquery finds the tree id of the owner's page typed 'index', and the outer query
        // sums wbcount for that tree id, sorting the grouped sums largest first.
        String sql = "select sum(wbcount) as wball from wbvisitgross where owner="+Integer.parseInt(owner)+" and wbtreeid =" +
        "(select wbtreeid from wbtreepage where wbpagetype='index' and owner ="+Integer.parseInt(owner)+")"+
        "  group by wbtreeid order by wball desc  ";
        try{
           Value v = BasePeer.getOneValue(sql,dbname);
            count = v.asString("0");
            return count ;
        }catch(Exception ex){
            return count ;
        }
    }


    public static String getIndexVisitTodayCount(int owner){
        String dbname = Firm.getInstance().getDbName(owner);
        return getIndexVisitTodayCount(String.valueOf(owner),dbname);
    }

    public static String getIndexVisitTodayCount(String owner,String dbname){
        String count = "0";
        if(owner==null||owner.equals("")||dbname==null||dbname.equals(""))
           return count ;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The window runs from midnight today to the current second; both ends are formatted as
        // text and turned into date expressions for the target database by Util.toDate.
        String datestr1 = sdf.format(new java.util.Date())+" 00:00:00";
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datestr2 = sdf.format(new java.util.Date());
        String sql = "select count(*) from wbstatdata where owner="+Integer.parseInt(owner)+" and wbdate>="
            +Util.toDate(dbname,datestr1)+" and wbdate<="+Util.toDate(dbname,datestr2)+" and wbpagename='/index.jsp'";
        try{
            Value v = BasePeer.getOneValue(sql,dbname);
            count = v.asString("0");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return count;
    }


    /**
     * Counts distinct wbip values in today's window as the number of rows returned; unlike the
     * other methods, it does not check owner or dbname for null or empty.
     */
    public static String getIPTodayVisitCount(String owner, String dbname){
        String count = "0";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String datestr1 = sdf.format(new java.util.Date())+" 00:00:00";
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datestr2 = sdf.format(new java.util.Date());

        String sql = "select distinct wbip from wbstatdata where owner="+Integer.parseInt(owner)+" and wbdate>="
            +Util.toDate(dbname,datestr1)+" and wbdate<="+Util.toDate(dbname,datestr2);
        try{
            Vector v = BasePeer.executeQuery(sql,dbname);
            count = String.valueOf(v.size()) ;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return count;
    }

    //test
    public static void main(String[]s){
          // Prints the current time in the same format used for the query windows.
          java.util.Date d = new java.util.Date();
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String datestr = sdf.format(d);
          System.out.println("datestr="+datestr);
      }
}
