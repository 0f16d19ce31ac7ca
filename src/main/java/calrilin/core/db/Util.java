/*
 * Builds database-specific SQL fragments by looking up a named database's adapter through the pool
 * broker service and passing the work to it. The fragments cover current dates, date literals,
 * null and empty-string guards, date differences, upper-casing and date-to-text conversion.
 */
package calrilin.core.db;

import java.text.SimpleDateFormat;
import java.util.Date;

import calrilin.core.Log;
import calrilin.core.db.adapter.DB;
import calrilin.core.resources.CalrilinResources;

public class Util
{
	/**
	 * Shared by all callers; SimpleDateFormat is not thread-safe, so toDate(Date) locks it while
	 * formatting.
	 */
	final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Any exception from the broker is logged and turned into a null return instead of being
	 * rethrown.
	 */
	public static DB getDB(String dbName)
	{
		try 
		{   
		    DB db = PoolBrokerService.getInstance().getDB(dbName);
			return db;
		}
		catch(Exception ex ){
			Log.error("db.util-getDB:"+ex.toString());
			return null; 
		}
	}
    
	public static String sysDate(String dbName)
    {
		DB db = getDB(dbName); 
		return db.dbmsDate(); 
    }
	
	/**
	 * A null or blank date string yields the database's current-date expression instead of a
	 * converted literal.
	 */
	public static String toDate(String dbName,String date)
    {
		DB db = getDB(dbName); 
		if(db!=null&&date!=null&&!date.trim().equals(""))
	      return db.dbmsToDate(date);
		else
		  return db.dbmsDate();
    }
	
	/**
	 * The date is first rendered as "yyyy-MM-dd HH:mm:ss" text and then wrapped by the adapter's
	 * date conversion; a null date yields the current-date expression.
	 */
	public static String toDate(String dbName,Date date)
    {
		DB db = getDB(dbName);
		if(db!=null&&date!=null)
			return db.dbmsToDate(toDate(date));
		else
			return db.dbmsDate();
    }
	
	public static String toDate(Date date)
    {
		synchronized(formatter) { return formatter.format(date); }
    }
	
	public static String notEmptyString(String dbName,String field)
    {
		DB db = getDB(dbName);
	    return db.dbmsNotEmptyString(field);
    }
	
	public static String notNull(String dbName,String field,int type)
    {
		DB db = getDB(dbName);
	    return db.dbmsNotNULL(field,type);
    }
	
	public static String dayDiff(String dbName,String d1,String d2)
    {
		DB db = getDB(dbName);
	    return db.dbmsDayDiff(d1,d2);
    }
	
	public static String minuteDiff(String dbName,String d1,String d2)
    {
		DB db = getDB(dbName);
	    return db.dbmsMinuteDiff(d1,d2);
    }
	
    public static String toUpper(String dbName,String fieldName)
    {
    	DB db = getDB(dbName);
	    return db.toUpperCase(fieldName);
	}
    
    public static String dateToStr(String dbName,String fieldName,String format)
    {
    	DB db = getDB(dbName);
	    return db.dbmsDate2Char(fieldName,format);
	}
    
    
    /**
     * Returns an empty flag unless the configured local encoding is exactly "UTF-8"; only then is
     * the adapter consulted.
     */
    public static String getUnicodeConvertFlag(String dbName)
    {
    	if(!CalrilinResources.getLocal().equals("UTF-8"))
    		return "";
    	DB db = getDB(dbName);
	    return db.getUnicodeConvertFlag();
    }

}
