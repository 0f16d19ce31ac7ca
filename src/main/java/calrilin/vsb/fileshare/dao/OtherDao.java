/*
 * Small lookups used by the other share DAOs: an Adapter factory, a helper that returns the first
 * cell of a raw SQL query, and id lookups on wbfsview and wbfileshareowner. The lookups fall back
 * to "0" or "" instead of throwing.
 */
package calrilin.vsb.fileshare.dao;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.fileshare.value.Wbfileshareowner;

public class OtherDao
{
	/**
	 * Calls AdapterFactory each time; this class keeps no Adapter of its own.
	 */
	public static Adapter getAdapter( String dbName )
	{
		return AdapterFactory.createAdapter( dbName );
	}
	private static String toNumber( String value )
	{
		return Long.toString( Long.parseLong( value == null ? null : value.trim() ) );
	}
	public static String getOneValue(String dbName,String sql)
	{
		try{
			Vector rs = BasePeer.executeQuery(sql,dbName);
			// Reads only the first column of the first row. No rows or any error gives "".
			if(rs.size()<=0)
				return "";
			return BasePeer.getValue(rs,0,0).asString("");
		}catch(Exception ex){
			return "";
		}
	}
	public static String getFileshareIdByViewId ( String dbName, String owner, String viewId )
	{
		// A null or empty view id, a non-numeric view id or owner, and a missing row all map to
		// "0".
		if( viewId==null || viewId.equals("") )
			return "0";
		String sql = "select wbfileshareid from wbfsview where wbviewid=";
		try
		{
			sql+=toNumber(viewId)+" and owner="+toNumber(owner);
		}
		catch( NumberFormatException e )
		{
			return "0";
		}
		String result=OtherDao.getOneValue(dbName,sql);
		if( result==null || result.equals("") )
			return "0";
		return result;
	}
	public static boolean saveFileShareOwner( String dbName, Wbfileshareowner value )
	{
		try
		{
			getAdapter( dbName ).save(value);
			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}
	public static String getUserIdByfileshareid( String dbName, String wbfileshareid )
	{
		// A null id is returned as null and a non-numeric one as "". Otherwise the method returns
		// the owner user of the first matching row, or "" when there is none.
		if( wbfileshareid==null )
			return wbfileshareid;
		String sql;
		try
		{
			sql="select wbowneruserid from wbfileshareowner where wbfileshareid="+toNumber(wbfileshareid);
		}
		catch( NumberFormatException e )
		{
			return "";
		}
		return OtherDao.getOneValue(dbName,sql);
	}
}
