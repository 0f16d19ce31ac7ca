/*
 * Reads and writes file-share permission data in the "vsb" database through one Adapter that every
 * static method here shares. The data covers per-group permission rows, the owner record that says
 * whether a share inherits permissions and which user owns it, and the names of groups that can be
 * given permissions. Owner ids arrive as strings and are converted with new Integer or
 * Integer.parseInt, so a non-numeric owner throws NumberFormatException to the caller. Share id 0
 * is handled as the root, which has no wbfileshare row of its own.
 */
package calrilin.vsb.fileshare.dao;

import java.util.HashMap;
import java.util.List;

import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.fileshare.value.Wbfileshareowner;
import calrilin.vsb.fileshare.value.Wbfilesharepart;
import calrilin.vsb.fileshare.value.Wbfsownerlog;
import calrilin.vsb.fileshare.value.Wbfspermission;

public class FSPermissionDao
{

	static String dbname = "vsb";
	/**
	 * Created by the first getAdapter call and reused by every later call.
	 */
	static Adapter adapter = null;
	static public Adapter getAdapter()
	{
		if( adapter == null )
		{
			adapter = AdapterFactory.createAdapter(dbname);
		}
		return adapter;
	} 
	static public Wbfspermission getById( int wbfspermissionid )
	{
		Wbfspermission wbfspermission = (Wbfspermission)getAdapter().getById(Wbfspermission.class,wbfspermissionid);
		return wbfspermission;
	}
	static public Wbfileshareowner getWbfileshareownerById( String owner, int wbfileshareid )
	{
		Wbfileshareowner wbfileshareowner = null;
		// Returns the first matching owner row, and builds an unsaved default when there is none.
		List list = getAdapter().find(Wbfileshareowner.class,"select * from wbfileshareowner where owner=? and wbfileshareid=?"
						,new Object[]{new Integer(owner),new Integer(wbfileshareid)});
		if( list.size()>0 )
			wbfileshareowner = (Wbfileshareowner)list.get(0);
		else 
		{
			// With no stored row, an object with id -1 is returned. For example, owner "5" and
			// share 3 give owner 5, share 3 and inherit 1, while share 0 gives inherit 0.
			wbfileshareowner = new Wbfileshareowner(-1);
			wbfileshareowner.setOwner(Integer.parseInt(owner));
			wbfileshareowner.setWbfileshareid(wbfileshareid);
			wbfileshareowner.setWbinheritpermission(wbfileshareid==0?0:1);//root does not inherit, others do
		}
		return wbfileshareowner;
	}
	static public Wbfilesharepart getWbfilesharepartById( String owner, int wbfileshareid )
	{
		Wbfilesharepart wbfilesharepart = null;
		List list = null;
		// The root has no wbfileshare row, so only the owner table is read, and the parent id -1
		// and type 0 are filled in by hand.
		if( wbfileshareid==0 )
		{
			list = getAdapter().find(Wbfilesharepart.class,"select wbinheritpermission, wbowneruserid, wbinheritpermission from wbfileshareowner where owner=? and wbfileshareid=?"
							,new Object[]{new Integer(owner),new Integer(wbfileshareid)});
			if( list.size() > 0 )
			{
				wbfilesharepart = (Wbfilesharepart)list.get(0);
				wbfilesharepart.setWbfileshareid(wbfileshareid);
				wbfilesharepart.setWbfid(-1);
				wbfilesharepart.setOwner(Integer.parseInt(owner));
				wbfilesharepart.setWbtype(0);
			}
			else
			{
				// When the root has no owner row, the default does not inherit and has owner user
				// 0.
				wbfilesharepart = new Wbfilesharepart(wbfileshareid);
				wbfilesharepart.setWbfid(-1);
				wbfilesharepart.setWbinheritpermission(0);
				wbfilesharepart.setWbowneruserid(0);
				wbfilesharepart.setOwner(Integer.parseInt(owner));
				wbfilesharepart.setWbtype(0);
			}
		}
		else
		{
			// A non-root share needs a row in both tables with the same id and owner. If either
			// row is missing, list is empty and the method returns null.
			list = getAdapter().find(Wbfilesharepart.class,"select wbfid,wbinheritpermission, wbowneruserid, wbinheritpermission, wbtype from wbfileshare, wbfileshareowner where wbfileshare.wbfileshareid=wbfileshareowner.wbfileshareid and wbfileshare.owner=wbfileshareowner.owner and wbfileshare.owner=? and wbfileshare.wbfileshareid=?"
							,new Object[]{new Integer(owner),new Integer(wbfileshareid)});
			if( list.size() > 0 )
			{
				wbfilesharepart = (Wbfilesharepart)list.get(0);
				wbfilesharepart.setWbfileshareid(wbfileshareid);
				wbfilesharepart.setOwner(Integer.parseInt(owner));
			}
		}
		return wbfilesharepart;
	}
	static public void save( Wbfilesharepart wbfilesharepart )
	{
		// Writes only the inherit flag and owner user onto an existing wbfileshareowner row. If no
		// row matches the id and owner, nothing is stored, so a new owner record has to go through
		// save(Wbfileshareowner) first.
		getAdapter().executeStatement("update wbfileshareowner set wbinheritpermission=?, wbowneruserid=? where wbfileshareid=? and owner=?"
				,new Object[]{new Integer(wbfilesharepart.getWbinheritpermission()), new Integer( wbfilesharepart.getWbowneruserid() ), new Integer( wbfilesharepart.getWbfileshareid() ), new Integer( wbfilesharepart.getOwner() ) } );
	}
	static public void save( Wbfileshareowner wbfileshareowner )
	{
		getAdapter().save(wbfileshareowner);
	}
	static public String[][] getUserGroup( String owner )
	{
		// Lists groups of wbtype 1 that wbfirmgroup links to the firm whose id equals owner,
		// ordered by group id. Each row becomes [id, name], and no match gives a zero-length
		// array.
		List list = getAdapter().find("select wbgroup.wbgroupid, wbgroup.wbgroupname from wbgroup,wbfirmgroup where wbgroup.wbtype=1 and wbgroup.wbgroupid=wbfirmgroup.wbgroupid and wbfirmgroup.wbfirmid=? order by wbgroup.wbgroupid asc"
						,new Object[]{ new Integer(owner) } );
		String[][] groups = new String[list.size()][2];
		for( int i=0; i < list.size(); ++i )
		{
			HashMap map = (HashMap)list.get(i);
			groups[i][0]= ((Value)map.get("wbgroupid")).asString();
			groups[i][1]= ((Value)map.get("wbgroupname")).asString();
		}
		return groups;

	}	
	static public Wbfspermission find( String owner, int wbfileshareid, int wbgroupid )
	{
		Wbfspermission wbfspermission = null;
		// Gives the first permission row for this owner, share and group, or null when the group
		// has none.
		List list = getAdapter().find(Wbfspermission.class,"select * from wbfspermission where owner=? and wbgroupid=? and wbfileshareid=?"
						,new Object[]{new Integer(owner),new Integer(wbgroupid),new Integer(wbfileshareid)});
		if( list.size()>0 )
			wbfspermission = (Wbfspermission)list.get(0);
		return wbfspermission;
	}
	static public String getGroupName( int wbgroupid )
	{
		String groupname = null;
		// An unknown group id and a null name both give "" rather than null.
		List list = getAdapter().find("select wbgroupname from wbgroup where wbgroupid="+Integer.toString(wbgroupid)
						,null );
		if( list.size()>0 )
		{
			HashMap hm = (HashMap)list.get(0);
			groupname = ((Value)hm.get("wbgroupname")).asString();
		}
		if( groupname == null )
			groupname = "";
		return groupname;
	}
	static public List find( String owner, int wbfileshareid )
	{
		// Returns all permission rows of one share for one owner, each mapped to Wbfspermission.
		List list = getAdapter().find(Wbfspermission.class,"select * from wbfspermission where owner=? and wbfileshareid=? "
						,new Object[]{new Integer(owner),new Integer(wbfileshareid)});
		return list;
	}

	static public void save(Wbfspermission wbfspermission)
	{
		getAdapter().save(wbfspermission);						
	}
	static public void save(Wbfsownerlog wbfsownerlog)
	{
		getAdapter().save(wbfsownerlog);						
	}
	static public void update(Wbfspermission wbfspermission)
	{
		getAdapter().update(wbfspermission);						
	}		
	static public void del(Wbfspermission wbfspermission)
	{
		getAdapter().deleteById(wbfspermission);						
	}
	static public void del( int id )
	{
		// Only the primary key is set, since that is the field deleteById gets here to pick the
		// row.
		Wbfspermission wbfspermission = new Wbfspermission();
		wbfspermission.setWbfspermissionid( id );
		getAdapter().deleteById(wbfspermission);						
		wbfspermission = null;
	}
	static public void insert(Wbfspermission wbfspermission)
	{
		getAdapter().insert(wbfspermission);						
	}
	static public void insert(Wbfsownerlog wbfsownerlog)
	{
		getAdapter().insert(wbfsownerlog);						
	}
	public static void main( String[] argv )
	{
	}
}
