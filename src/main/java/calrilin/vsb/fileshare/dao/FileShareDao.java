/*
 * Static queries over the wbfileshare tree, where each row belongs to an owner and points at its
 * parent through wbfid, with 0 as the root. Every method takes a database name and either gets an
 * Adapter from OtherDao or runs raw SQL through BasePeer. Numeric arguments pass through toNumber
 * before they are joined into the SQL, and a type or hidden filter of "-1" leaves that condition
 * out. Most methods turn any exception into false, null, "" or "0", but getById and getSons let it
 * reach the caller.
 */
package calrilin.vsb.fileshare.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.fileshare.value.Wbfileshare;

public class FileShareDao 
{

	/**
	 * Parses the value as a long and prints it again, so " 007" becomes "7". Null, empty or
	 * non-numeric text throws NumberFormatException.
	 */
	private static String toNumber( String value )
	{
		return Long.toString( Long.parseLong( value == null ? null : value.trim() ) );
	}
	public static boolean del( String dbName, String delid )
	{
		try
		{
			// A non-numeric id and a failed delete both end in false.
			Wbfileshare value = new Wbfileshare(Integer.parseInt(delid));
			OtherDao.getAdapter( dbName ).deleteById(value);
			return true;
		}
		catch( Exception e ) 
		{
			return false;
		}
	}
	public static boolean updateDLSize( String dbName, String wbdocumentid )//文档的下载计数器加1
	{
		try
			{
				// A non-numeric id throws inside the try, and the method returns false without
				// changing any row.
				String sql = "update wbfileshare set wbdlsize=wbdlsize+1 where wbfileshareid="
					+toNumber(wbdocumentid);
				OtherDao.getAdapter( dbName ).executeStatement(sql);
				return true;
			}
		catch ( Exception e )
		{
			return false;
		}
	}
	public static boolean save( String dbName, Wbfileshare value )
	{
		try
		{
			OtherDao.getAdapter( dbName ).save(value);
			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}
	public static Wbfileshare getById( String dbName, String id )
	{
		return (Wbfileshare)OtherDao.getAdapter( dbName ).getById(Wbfileshare.class,Integer.parseInt(id));
	}
	public static Wbfileshare[] getSons( String dbName, String owner, String wbishidden, String fid, String wbdocumenttype )//-1是都要
	{
		// This is not inside a try, so a non-numeric fid, owner or filter throws
		// NumberFormatException to the caller, and a null filter throws NullPointerException.
		String sql = "select * from wbfileshare where wbfid="+toNumber(fid) 
								+" and owner="+toNumber(owner);
		if( !wbdocumenttype.equals( "-1" ) )
		{
			sql += (" and wbtype="+toNumber(wbdocumenttype));
		}
		if( !wbishidden.equals( "-1" ) )
			sql += (" and wbishidden="+toNumber(wbishidden));
		// Rows with a higher wborder come first, and ties are sorted by name.
		sql += " order by wborder desc, wbname asc";
		List list = OtherDao.getAdapter( dbName ).find(Wbfileshare.class, sql,null);
		// No children gives null, not an empty array, so callers have to check for null.
		if( list != null && list.size() > 0 )
		{
			Wbfileshare[] values = new Wbfileshare[list.size()];
			for( int i=0; i < list.size(); ++i )
				values[i]=(Wbfileshare)list.get(i);
			return values;
		}
		else
			return null;
	}
	public static String[] getSonsId( String dbName, String owner, String wbishidden, String fid, String wbdocumenttype )
	{
		String[] result = null;
		try{
			// Uses the same filters as getSons but returns only the ids. An empty result or any
			// exception gives null.
			String sql = "select wbfileshareid "
								+" from wbfileshare where wbfid="+toNumber(fid)
								+" and owner="+toNumber(owner);
			if( !wbdocumenttype.equals( "-1" ) )
			{
				sql += (" and wbtype="+toNumber(wbdocumenttype));
			}
			if( !wbishidden.equals( "-1" ) )
				sql += (" and wbishidden="+toNumber(wbishidden));
			sql += " order by wborder desc";
			Vector rs = BasePeer.executeQuery(sql,dbName);
			if( rs != null && rs.size()>0 )
			{
				result = new String[rs.size()];
			}
			for(int i=0;rs != null && i<rs.size();i++){
				Record r = (Record)rs.elementAt(i);
				result[i]=r.getValue(1).asString("");
			}
		}catch(Exception ex){
			result = null;
		}
		return result;
	}
	public static String getFid( String dbName, String owner, String wbishidden, String id, String wbdocumenttype )
	{
		try{
			// Looks up the parent id of one share, returning "" when nothing matches or on any
			// error.
			String sql="select wbfid from wbfileshare where wbfileshareid="
										+toNumber(id)+" and owner="+toNumber(owner);
			if( !wbdocumenttype.equals( "-1" ) )
			{
				sql += (" and wbtype="+toNumber(wbdocumenttype));
			}
			if( !wbishidden.equals( "-1" ) )
				sql += (" and wbishidden="+toNumber(wbishidden));
			sql += " order by wborder desc";
			Vector rs = BasePeer.executeQuery(sql,dbName);
			Record r;
			String result="";
			if(rs != null && rs.size()>0)
			{
				r = (Record)rs.elementAt(0);
				result = r.getValue(1).asString("");
			}
			return result;
		}catch(Exception ex){
			return "";
		}
	}
	public static Wbfileshare[] getRootSort( String dbName, String owner, String wbishidden )
	{
		// Root categories are the children of parent "0" with type "0", under the given hidden
		// filter.
		return getSons( dbName, owner, wbishidden, "0", "0" );
	}
	public static String  getSonCounts( String dbName, String owner, String wbishidden, String wbfid, String wbdocumenttype )//-1是都要
	{
		// Stays "0" when the query returns nothing or fails, because the catch block is empty.
		String result = "0";
		try{
			String sql = "select count(*) from wbfileshare where wbfid="+toNumber(wbfid)
								+" and owner="+toNumber(owner);
			if( !wbdocumenttype.equals( "-1" ) )
			{
				sql += (" and wbtype="+toNumber(wbdocumenttype));
			}
			if( !wbishidden.equals( "-1" ) )
				sql += (" and wbishidden="+toNumber(wbishidden));
			Vector rs = BasePeer.executeQuery(sql,dbName);
			if(rs != null && rs.size()>0)
			{
				Record r = (Record)rs.elementAt(0);
				result = r.getValue(1).asString("0");
			}
			
		}catch(Exception ex){
			;
		}
		return result;
	}
	public static boolean getHasSons( String dbName, String owner, String wbishidden, String wbfid, String wbdocumenttype ) 
	{
		try
		{
			// Returns true only when the count is above zero; a missing row or any error gives
			// false.
			String sql = "select count(*) from wbfileshare where wbfid="+toNumber(wbfid)
									+" and owner="+toNumber(owner);
			if( !wbdocumenttype.equals( "-1" ) )
			{
				sql += (" and wbtype="+toNumber(wbdocumenttype));
			}
			if( !wbishidden.equals( "-1" ) )
				sql += (" and wbishidden="+toNumber(wbishidden));
			Vector rs = BasePeer.executeQuery(sql,dbName);
			if(rs == null || rs.size()<=0)
				return false;
			Record r = (Record)rs.elementAt(0);
			int result = r.getValue(1).asInt(0);
			if( result<=0 )
				return false;
			else
				return true;
		}
		catch( Exception ex) 
		{
			return false;
		}
	}
	public static boolean getRootHasSon( String dbName, String owner, String wbishidden )
	{
		// Applies the same root rule as getRootSort: parent "0" and type "0".
		return getHasSons( dbName, owner, wbishidden, "0", "0" );
	}
}
