/*
 * Expands a query that reads from a single stored view into one against the view's underlying
 * tables. getSQLWord tokenizes, getSQLPiece cuts one clause item at a time, and parse sorts a
 * lowercased query's items into field, table, where, group and order arrays. parseViewQuery parses
 * the caller's query, fetches the view's SQL from the myview table and parses it too. It then
 * merges the two, mapping caller names that match view aliases to the view's expressions through
 * checkFieldName and getTrueName.
 */
package calrilin.core.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ViewParser 
{
	

    public static final int FIELDS=0;
    public static final int TABLES=1;
    public static final int WHERES=2;
    public static final int GROUPS=3;
    public static final int ORDERS=4;

   
    


	/**
	 * Returns the length of the leading token: a run of spaces, CRs and LFs; a run of letters,
	 * digits, underscores and dots starting with a letter or digit; or else one character. For
	 * "t.a_1 from" it returns 5, and for "=1" it returns 1. The input must be non-empty, since its
	 * first character is read unconditionally.
	 */
	static int getSQLWord(String querystring) 
	{
		int len, i = 0;
		String tempstr = querystring;

		len = querystring.length();
		char a = tempstr.charAt(0);
		if (a == ' ' || a == '\r' || a == '\n') {
			for (i = 0; i < len; i++) {
				if (tempstr.charAt(i) != ' ' && tempstr.charAt(i) != '\r'
						&& tempstr.charAt(i) != '\n')
					break;
			}
			return i;
		} else if ((a >= 'a' && a <= 'z') || (a >= 'A' && a <= 'Z')
				|| (a >= '0' && a <= '9')) {
			for (i = 0; i < len; i++) {
				a = tempstr.charAt(i);
				if ((a < 'a' || a > 'z') && (a < 'A' || a > 'Z')
						&& (a < '0' || a > '9') && a != '_' && a != '.')
					break;
			}
			return i;
		} else {
			return 1;
		}
	}
    
    
    
    /**
     * Gathers tokens into one item, with whitespace runs collapsed to single spaces, and stores it
     * in StaticPiece[0]; the trimmed remaining text is returned. An item ends before a keyword
     * once text is gathered, after a top-level comma (consumed, not kept), or right after a
     * keyword itself. So "select a, b from t" yields "select", "a", "b", "from", "t".
     */
    static String getSQLPiece(String querystring,String[] StaticPiece)
    {
    	int len,wordlen=0,i=0,state = 0,depth = 0;
    	String tempstr = querystring,piece = "",close = "",word = "";

    	len = querystring.length();
    	while(i<len)
		{
			wordlen = getSQLWord(tempstr);
			word = tempstr.substring(0,wordlen);
			
			// Keywords match whole tokens only and never in state 2, so "selected" or a quoted
			// 'from' does not end an item.
			if (state!=2 && !piece.trim().equals("") && 
					(word.equals("select") || word.equals("from") ||
					 word.equals("where") || word.equals("group") ||
					 word.equals("order")  ))
			{
				break;
			}
			switch(state) {
				case 0:
				if (word.trim().equals("")) break;
				else {
					piece = word;state = 1;break;}
				case 1:
					if (word.equals("(") || word.equals("\"") || word.equals("'")){
						piece = piece + word;
						close = word;
						if(word.equals("(")) close=")";
						state = 2;break;}
					else if (word.trim().equals("")){
						piece = piece + " ";break;}
					else if (word.trim().equals(",")) break;
					else {piece = piece + word;break;}
				// Inside brackets, nested parentheses are counted in depth so only the matching
				// ")" returns to state 1; commas and keywords stay as text.
				case 2:
					if (close.equals(")") && word.equals("(")) {piece=piece+word;depth++;break;}
					if (word.equals(close) && depth>0) {piece=piece+close;depth--;break;}
 					if(word.equals(close)) {piece=piece+close;state=1;break;}
					else if (word.trim().equals("")) {piece=piece+" ";break;}
					else {piece = piece + word;break;} 
				default:
			}
		    i = i+wordlen;tempstr = tempstr.substring(wordlen);
		    // "group" and "by" arrive as separate tokens, so the two-word keywords match only
		    // after the space and "by" are appended.
		    if (state !=2 && (word.equals(",") ||
		    	 piece.equals("select") || piece.equals("from") ||
		    	 piece.equals("where") || piece.equals("group by") ||
		    	 piece.equals("order by")))
		    {
		    	break;
		    }
			
		}
		StaticPiece[0] = piece.trim();
		return tempstr.trim();
    }
    
    
    
    /**
     * Lowercases the query and turns CR and LF into spaces, then files each non-keyword piece
     * under the clause keyword it follows; pieces before "select" are dropped. The returned counts
     * are indexed by FIELDS through ORDERS. Splitting stops at the end of the text, or once 30
     * fields or 10 tables, group items or order items are stored.
     */
    public static int[] parse(String querystring,
		    	    			String[] fields,
		    	    			String[] tables,
		    	    			String[] condition,
                                String[] groupby,
                                String[] orderby)
     {
        int i,state = 0;
        String tempstr = querystring.toLowerCase();
        tempstr= tempstr.replace('\r',' ');
        tempstr=tempstr.replace('\n',' ');
        String piece = "";
        
        int[] len = new int[5];
        for(i=0;i<5;i++)len[i]=0;
        String[] spiece=new String[1];
        do {
        tempstr = getSQLPiece(tempstr,spiece).trim();
        piece=spiece[0];
        if (piece.equals("")) 
        	break;
        // state: 0 before select, 1 fields, 2 tables, 3 where, 4 group by, 5 order by
        switch (state) {
        	case 0:
        		if (piece.equals("select")) {state = 1;}
        		break;
        	case 1:
        		if (piece.equals("from")) {state=2;break;}
        		else {fields[len[FIELDS]]=piece;len[FIELDS]++;break;}
        	case 2:
        		if (piece.equals("where")) {state=3;break;}
        		else if (piece.equals("group by")) {state=4;break;}
        		else if (piece.equals("order by")) {state=5;break;}
        		else {tables[len[TABLES]]=piece;len[TABLES]++;break;}
        	// A where clause without a top-level comma arrives as one piece, such as "a=1 and
        	// b=2".
        	case 3:
        		if (piece.equals("group by")) {state=4;break;}
        		else if (piece.equals("order by")) {state=5;break;}
        		else {condition[len[WHERES]]=piece;len[WHERES]++;break;}
        	case 4:
        		if (piece.equals("order by")) {state=5;break;}
        		else {groupby[len[GROUPS]]=piece;len[GROUPS]++;break;}
        	case 5:
        		{orderby[len[ORDERS]]=piece;len[ORDERS]++;break;}
        		
		 	default:
        }
       } while(len[FIELDS]<30 && len[TABLES]<10 && len[GROUPS]<10 && len[ORDERS]<10);
       return len;
    }
       
    
    /**
     * Compares only the text after the last dot, so "t.a", "u.a" and "a" all match.
     */
    static boolean fieldEqual(String name1,String name2)
    {
    	int n1,n2;
    	n1 = name1.lastIndexOf(".");
    	n2 = name2.lastIndexOf(".");
    	if(n1!=-1) name1=name1.substring(n1+1);
    	if(n2!=-1) name2=name2.substring(n2+1);
    	return name1.equals(name2);
    }
    
    
    /**
     * Splits each of the first flen view fields at its first " as " into expression and alias (the
     * whole field when there is no alias). It returns the expression of the first field whose
     * alias matches, else name itself; with "sum(x) as total", "v.total" becomes "sum(x)".
     */
    static String getTrueName(String name,String[] vwField,int flen)
    {
    	String ret =name;
    	for(int i=0; i<flen;i++)
		{
    		int len = vwField[i].indexOf(" as ");
    		String vwname="";
    		String vwalianame="";
    		if(len==-1) {
    			vwname=vwField[i].trim();
    			vwalianame=vwname;
    		}
    		else{
    			vwname = vwField[i].substring(0,len).trim();
    			vwalianame = vwField[i].substring(len+4).trim();
    		}
			if(fieldEqual(name,vwalianame)){
				ret = vwname;
				break;
			}
		}
		return ret;
    }
    
    
    /**
     * Maps every token outside quotes through getTrueName, so "total desc" becomes "sum(x) desc".
     * Quoted text is copied with whitespace collapsed to single spaces.
     */
    static String checkFieldName(String myField,
    		String[] vwField, int flen)
    {
      String name;
      String alianame = "",vwname = "", vwalianame = "";
      name = myField.trim();
      int i = 0,state = 0;
      String piece = "";
      
      String tempstr = name;
      int len = name.length();
      String close = "";

      while (i<len)
      {
		  int wordlen = getSQLWord(tempstr);
		  String word = tempstr.substring(0,wordlen);
		  switch (state)
		  {
			case 0:
			case 1:
				if (word.equals("("))
				{
					piece = piece + word;
					state = 3;break;
				}
				if (word.equals("\"") || word.equals("'"))
				{
					piece = piece + word;
					close = word;
					state = 2;break;
				}
				piece = piece + getTrueName(word,vwField,flen);break;
			case 2:   
                if(word.equals(close)) 
                {piece=piece+close;state=1;break;}
                if (word.trim().equals("")) 
                {piece=piece+" ";break;}
                piece = piece + word;break;
            case 3:
                if (word.equals(")"))
                {
					piece = piece + word;
					state = 1;break;
				}
				piece = piece + getTrueName(word,vwField,flen);break;
			default:
		  }
		  i = i+wordlen;
		  tempstr = tempstr.substring(wordlen);
	  }
	  return piece.trim();
	  
    }
    
    
    /**
     * Returns the query unchanged unless it names exactly one table starting with "vw" whose view
     * text is found and non-empty. An SQLException during the lookup also leaves the query
     * unchanged.
     */
    public static String parseViewQuery(String queryString,Connection cn) 
	{
		
		String vwname = "",sqlstr = "";
		String[] vwFields = new String[30];
		String[] vwTables = new String[10];
		String[] vwWhere = new String[10];
		String[] vwGroupby = new String[10];
		String[] vwOrderby=new String[10];
		String[] myFields = new String[30];
		String[] myTables = new String[10];
		String[] myWhere= new String[10];
		String[] myGroupby = new String[10];
		String[] myOrderby=new String[10];
		int[] vwlen, mylen;

		mylen = parse(queryString, myFields, myTables, myWhere, myGroupby, myOrderby);
		if (mylen[TABLES]!=1) 
			return queryString;
		vwname = myTables[0];
		if (vwname.length()<2)
			return queryString;
		if (!vwname.substring(0,2).equals("vw"))
            return queryString;
		
	    try{
            PreparedStatement cm = cn.prepareStatement("select vwtext from myview where vwname=?");
            cm.setMaxRows(1);
            cm.setString(1, vwname);
            ResultSet rs = cm.executeQuery();
            if(rs.next()){
                sqlstr = rs.getString(1);
            }
            rs.close();
            cm.close();
		} catch(SQLException ex){}
		if (sqlstr.equals("")) 
			return queryString;
		
		vwlen = parse(sqlstr, vwFields, vwTables, vwWhere, vwGroupby, vwOrderby);
        
        boolean isStar = false;
        // A lone "*" copies the view's fields verbatim, aliases included; other fields get the
        // view's expression without its alias.
        if (mylen[FIELDS]==1 && myFields[0].equals("*")) {isStar=true;}
        String query = "select ";
        
        int i, j;
        for(i=0;isStar && i<vwlen[FIELDS];i++)
		{
			if (i>0) 
				query = query + ","; 
			query = query +vwFields[i];
		}
		for (i=0;!isStar && i<mylen[FIELDS];i++)
		{
			String truename = checkFieldName(myFields[i],vwFields,vwlen[FIELDS]);
			if (!truename.equals(""))
			{
				if (i>0) query = query + ","; 
				query = query + truename;
			}
		}
		query = query+" from ";
		for(i=0;i<vwlen[TABLES];i++)
		{
			if (i>0) query = query + ","; 
			query = query + vwTables[i];
		}
		// Only the first where piece of each query is used: the view's condition is parenthesised
		// and ANDed with the caller's mapped condition.
		if (vwlen[WHERES]>0)
		{
			query = query +" where ("+vwWhere[0]+") ";
			if (mylen[WHERES]>0) query = query +" and "+
				checkFieldName(myWhere[0],vwFields,vwlen[FIELDS])+" ";
		}
		else if (mylen[WHERES]>0) query = query +" where "+
				 checkFieldName(myWhere[0],vwFields,vwlen[FIELDS])+" ";
		if(vwlen[GROUPS]+mylen[GROUPS] >0) query = query+" group by ";
		for(i=0;i<vwlen[GROUPS];i++)
		{
			if (i>0) query = query + ",";
			query = query + vwGroupby[i] + " ";
		}
		// j starts after the view items already written, so a comma precedes the first caller item
		// only when view items exist.
		for(j=i;j<mylen[GROUPS]+i;j++)
		{
			if (j>0) query = query + ",";
			query = query + checkFieldName(myGroupby[j-i],vwFields,vwlen[FIELDS])+ " ";
		}
		if(vwlen[ORDERS]+mylen[ORDERS]>0) query = query+" order by ";
		for(i=0;i<vwlen[ORDERS];i++)
		{
			if (i>0) query = query + ",";
			query = query + vwOrderby[i] + " ";
		}
		for(j=i;j<mylen[ORDERS]+i;j++)
		{
			if (j>0) query = query + ",";
			query = query + checkFieldName(myOrderby[j-i],vwFields,vwlen[FIELDS])+ " ";
		}
		
		return query;
	}
}
