/*
 * Saves and loads three page style strings per owner in the wbstyle table, pairing each request
 * parameter in pagenames with a wbstyletype code in types by position. doAction reads the
 * parameters and inserts or updates one row per type. getValue loads all of the owner's rows into
 * styleitems, and getParameterValue returns one stored string. init must precede getParameters and
 * doAction, and setOwner and setDbName must precede any database call.
 */
package calrilin.vsb.util.style;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.util.List;

public class ElementStyle {
	
	HttpServletRequest request;
	String bgcolor ="";
	String fontstyle ="";
	String wholestyle ="";
	int owner =0;
	String sql ="";
	String dbName ="vsb";
	/**
	 * types, styleitems and pagenames are parallel by index: BackgroundColor goes with "8",
	 * FontAttribute with "4", FormHeader with "3".
	 */
	String types[]= {"8","4","3"}; 
	public String styleitems[] = new String[types.length];
	String pagenames[]={"BackgroundColor","FontAttribute","FormHeader"};
	
	public ElementStyle() {
		
	}
	
	public void init(HttpServletRequest request) {
		this.request =request;
		
	}
	
	public void setDbName(String dbname){
		this.dbName=dbname;
	}
	public void setOwner(int owner){
		this.owner=owner;
	}
	
	public void getParameters(){
		
		for(int i=0;i<styleitems.length;i++)
	    {
		
			// An absent parameter leaves null, which doSave skips.
			styleitems[i] = request.getParameter(pagenames[i]);
	   }
	}
	
	public void doAction(){
		
		getParameters(); 
		for(int i=0;i<styleitems.length;i++)
	    {doSave(types[i],styleitems[i]);
       }
	}
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value){
		return value==null ? null : value.replace("'","''");
	}
	
	/**
	 * Looks up the owner's row of this type: if one exists, its wbstylestr is updated using the
	 * first row's wbstyleid; otherwise a new row is inserted. A null item writes nothing, and
	 * database errors are ignored.
	 */
	public void doSave(String type,String item){ 
	
		List blist = new List();
		sql="select * from wbstyle where owner="+owner+" and wbstyletype='";
		blist.executeStatement(sql+escapeSql(type)+"'",dbName);
		Criteria ct = new Criteria(dbName);
		
		if(item !=null){
			if(blist.Nums>0){
			  try{
				 String id = blist.getValue(0,"wbstyleid");	
				 ct.add("wbstyle.wbstyleid",Integer.parseInt(id));
				 ct.add("wbstyle.wbstylestr",item);
				 BasePeer.doUpdate(ct);
			  }
			  catch(Exception e){}
			}      
			else{
				try{
				  ct.add("wbstyle.owner",owner);
				  ct.add("wbstyle.wbstyletype",type);
				  ct.add("wbstyle.wbstylestr",item);
				  BasePeer.doInsert(ct);
				}
				  catch(Exception e){}	  
			 }    	
		}
	
	}
	
	public void getValue(){ 
	
		// Rows whose type is not in types are skipped; with several rows of one type the last one
		// read wins, and types without rows keep their earlier value.
		String str = "select * from wbstyle where owner="+owner; 
		List alist = new List();
		alist.executeStatement(str,dbName);
		
		for(int i=0;i<alist.Nums;i++)
		{ 
		
			for(int j=0;j<styleitems.length;j++)
			{
				try{   
				  if((alist.getValue(i,"wbstyletype")).equals(types[j]))
				  { 
				  	styleitems[j] = alist.getValue(i,"wbstylestr");
					
				  } 
				}
			    catch(Exception e){} 
			}     
		} 
	}

	public String getParameterValue(String type){ 
	
		List blist = new List();
		sql="select * from wbstyle where owner="+owner+" and wbstyletype='";
		blist.executeStatement(sql+escapeSql(type)+"'",dbName);
		
		// Returns the first matching row's wbstylestr; any exception from the lookup gives "".
		try{
		 String value = blist.getValue(0,"wbstylestr");
		 return value;
		}
		catch(Exception e){
			return "";
		} 
				
	} 
}
