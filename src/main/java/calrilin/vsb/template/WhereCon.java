/*
 * Builds a nested SQL WHERE fragment from column-equality conditions plus an optional owner
 * filter. addCon collects conditions in order and setOwnerCol names the owner column. getCond
 * turns each usable condition into an IN subquery, nests them in insertion order, puts the owner
 * test innermost and then closes every parenthesis it opened.
 */
package calrilin.vsb.template;

import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.backup.Com;

public class WhereCon
{
  String ownerCol = null;
  String ownerValue = null;
  Hashtable condition = null;
  Vector condstr = null;
  
  /**
   * The two sides are stored joined as "lvalue=rvalue", the same form the single-string addCon
   * accepts.
   */
  public void addCon(String lvalue,String rvalue)
  {
    if( condstr == null ) condstr = new Vector();
    
    condstr.add( lvalue + "=" + rvalue );
  }
  
  public void addCon(String condStr)
  {
    if( condstr == null ) condstr = new Vector();
    
    condstr.add( condStr );
  }
  
  public void setOwnerCol(String ownerCol)
  {
    this.ownerCol = ownerCol;
  }

  /**
   * Each condition "t.a=s.b" adds " WHERE a IN (SELECT b FROM s". For example,
   * addCon("t.pid","p.id") with ownerCol "owner" and getCond("5") gives " WHERE pid IN (SELECT id
   * FROM p WHERE owner=5)". The result is "" when nothing applies.
   */
  public String getCond(String owner)
  {
    String where = "";
    String[] sides;
    boolean havecon = false;
    String con,lhs[],rhs[];
    int opened = 0;
    if( condstr != null )
    {
      for( int i = 0; i < condstr.size(); i++)
      {
        con = (String)condstr.elementAt(i);
        sides = Com.stringToArray( con ,"=") ;
        // A condition that does not split into two sides of exactly two dotted parts each is
        // skipped and opens no parenthesis.
        if( sides.length == 2 )
        {
          lhs = Com.stringToArray( sides[0] ,".");
          rhs = Com.stringToArray( sides[1] ,".");
          if( lhs.length == 2 && rhs.length == 2 )
          {
            where += " WHERE "+lhs[1]+" IN (SELECT " + rhs[1] + " FROM " + rhs[0];
            opened++;
            if( !havecon ) havecon = true;
          }
        }
      }
    }

    if( (ownerCol != null && !ownerCol.trim().equals("") ) 
     && (owner != null && !owner.trim().equals("") ) )
    {
         where += " WHERE " + ownerCol + "=" +owner + "";
         if( !havecon ) havecon = true;
    }
    // One ")" is added per subquery opened above.
    if( condstr != null )
    {
      for( int i = 0; i < opened; i++)
      {
        where += ")";
      }
    }
    
    return where;
  }
  
  public static void main(String[] args) {
    WhereCon whereCon = new WhereCon();
  }
}
