/*
 * Builds a table of column hit counts for one owner as a Vector of two-element rows, label then
 * count. The first row is the requested column itself; its child columns from wbtree follow in
 * depth-first order, with indented, shortened labels. getColumnCounter(treeid) uses page counters
 * from PageCounterCache, while the overload taking year, month, day and hour uses visit counters
 * from VisitCounterCache for that period. Rows are appended to the one counters Vector created in
 * the constructor, so repeated calls on the same instance keep adding to the earlier rows.
 */
package calrilin.wbst.com.onlinecounter;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.statistic.column.PageCounterCache;
import calrilin.vsb.site.statistic.visit.VisitCounterCache;

public class ColumnCounter {
    private String ownerId = null;
    private Vector counters = null ;
    private int substringSize = 5 ;
    /**
     * Recursion stops once the level reaches this value; with the default 2, only direct children
     * (level 1) are listed.
     */
    private int nodeleLevels = 2 ;

    String dbName;

    public ColumnCounter(String owner,String dbname,String viewid){
        this.ownerId = owner ;
        this.dbName = dbname ;
        this.counters = new Vector();
     
    }
        /**
     *  显示当前栏目的点击次数
     * @param currid String
     * @return String[]
     */

    public String[] getCurrCloumn(String currid){
        // Returns null when the column cannot be read, for example when an unknown id leaves
        // column null or a non-numeric currid fails parseInt; callers then skip the root row. For
        // the column whose name equals the fixed root label, the firm's name and a blank count are
        // shown instead.
        String[] temp = new String[2];
        Column column = Manager.getInstance().getColumn(ownerId,currid);
        try{
            if(temp != null && column.getName().equals("网站栏目")){
                temp[0] = Firm.getInstance().getName(ownerId);
                temp[1] = " ";
                 return temp ;
              }
              temp[0] = column.getName();
              temp[1] = String.valueOf(PageCounterCache.getPageCounterInfo(this.ownerId,Integer.parseInt(currid)).getPageCounter());
              return temp;
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return null ;
    }



    /**
     *
     * @param treeid String
     * @return Vector
     */
    public Vector getColumnCounter(String treeid,String year,String month,String day,String hourOfDay){

         if(treeid == null || treeid.equals("") ){
              return null ;
         }
         // A non-numeric treeid yields null here but still throws NumberFormatException from
         // parseInt below, out to the caller.
         String[] currtree = getCurrCloumn(treeid);
         if(currtree !=null){
             counters.add(currtree);
         }
         this.addChildCounters(Integer.parseInt(treeid),counters,1,year,month,day,hourOfDay);
         return counters ;
    }


    private Vector queryChildIds(int treeid)throws Exception{
         Vector v = null ;
        String strSql ="";
        // Children are ordered by wborder, with ties broken by wbtreeid, which fixes the row order
        // within each level.
        strSql = "select wbtreeid from wbtree where  owner="+ownerId+" and wbtreefid="+treeid
                +" order by wborder, wbtreeid";
         v = BasePeer.executeQuery(strSql,this.dbName);
        return v ;
    }

    public Column getColumn(String treeid){

        return Manager.getInstance().getColumn(ownerId, treeid);
    }


    private void addChildCounters(int treeid,Vector result, int levels,String year,String month,String day,String hourOfDay)
    {
        if (this.nodeleLevels <= levels)
            return;
         Vector v = null ;
         // Any failure, such as a missing column, silently ends this level; rows already added
         // stay in result.
         try{
             v = this.queryChildIds(treeid);
             if(v==null||v.size()<=0){}
             else{
                    for (int i=0; i<v.size(); i++) {
                        String[] temp = new String [2] ;
                        Record r = (Record)v.get(i);

                        int treesonid = r.getValue(1).asInt(-1);
                          Column column = this.getColumn(String.valueOf(treesonid));
                     temp[0] = this.indent(levels) +this.subTreename(column.getName());
                      // Non-numeric date parts become 0 through getInteger before the cache is
                      // asked.
                      temp[1] = String.valueOf(VisitCounterCache.getVisitCounterInfo(getInteger(year),getInteger(month),getInteger(day),getInteger(hourOfDay),ownerId,String.valueOf(treesonid)).getVisitCounter());
                      result.add(temp);
                      // Recursing right after adding the row puts each child's subtree directly
                      // under it.
                      this.addChildCounters(treesonid,result,levels+1,year,month,day,hourOfDay);
                  }
             }
         }catch(Exception ex){
         }
    }

    private void addChildCounters(int treeid,Vector result, int levels)
       {
           if (this.nodeleLevels <= levels)
               return;
            Vector v = null ;
            try{
                v = this.queryChildIds(treeid);
                if(v==null||v.size()<=0){}
                else{
                       for (int i=0; i<v.size(); i++) {
                           String[] temp = new String [2] ;
                           Record r = (Record)v.get(i);

                           int treesonid = r.getValue(1).asInt(-1);
                             Column column = this.getColumn(String.valueOf(treesonid));
                        temp[0] = this.indent(levels) +this.subTreename(column.getName());
                         temp[1] = String.valueOf(PageCounterCache.getPageCounterInfo(this.ownerId,treesonid).getPageCounter());
                         result.add(temp);
                         this.addChildCounters(treesonid,result,levels+1);
                     }
                }
            }catch(Exception ex){
            }
       }


    public String subTreename(String treename){
        // Names longer than substringSize keep their first substringSize characters plus "..":
        // with the default 5, a seven-character name becomes five characters followed by "..".
        if(treename.length() > substringSize)
            treename = treename.substring(0,substringSize)+"..";
        return treename ;
    }

    /**
     * Level 1 gives "&nbsp;┝━", and each further level adds one "━", so level 3 gives
     * "&nbsp;┝━━━".
     */
    private String indent(int levels) {
        StringBuffer nbsp =  new StringBuffer("&nbsp;┝━") ;
        for (int i=1; i<levels; i++) {
             nbsp.append("━");
        }
       return nbsp.toString();
   }
   public Vector getColumnCounter(String treeid){
        if(treeid == null || treeid.equals("") ){
             return null ;
        }
        String[] currtree = this.getCurrCloumn(treeid);
        if(currtree !=null){
            counters.add(currtree);
        }
        this.addChildCounters(Integer.parseInt(treeid),counters,1);
        return counters ;
   }


    public void setSubstringsize(int substringsize){
        // Only sizes above 5 are taken, so names are never cut shorter than the default.
        if(substringsize > 5)
            this.substringSize = substringsize ;
     }


     public void setNodeleLevels(int nodeleLevels){
        this.nodeleLevels = nodeleLevels ;
     }
    public int getInteger(String value){
        // Returns 0 for null or non-numeric input.
        int i=0;
        try{
            i= Integer.parseInt(value);
        }catch(Exception e){}
        return i;
    }
}
