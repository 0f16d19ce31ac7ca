/*
 * Saves and deletes share log records through an Adapter from OtherDao, and reports the outcome as
 * a boolean instead of throwing.
 */
package calrilin.vsb.fileshare.dao;

import calrilin.vsb.fileshare.value.Wbfilesharelog;

public class FileShareLogDao 
{
	public static boolean save( String dbName, Wbfilesharelog value )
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
	public static boolean del( String dbName, String delid )
	{
		try
		{
			Wbfilesharelog delvalue = new Wbfilesharelog(Integer.parseInt(delid));
			OtherDao.getAdapter( dbName ).deleteById(delvalue);
			return true;
		}
		catch( Exception e ) 
		{
			return false;
		}
	}
	
	public static boolean del( String dbName, String[] delid )
	{
		try
		{
			// Each id goes through the single-id del, which catches its own errors, so this method
			// returns true even when some deletes fail. A null array deletes nothing.
			for( int i=0; delid!=null && i<delid.length;i++ )
			{
				del( dbName, delid[i] );
			}
			return true;
		}
		catch( Exception e ) 
		{
			return false;
		}
	}
}
