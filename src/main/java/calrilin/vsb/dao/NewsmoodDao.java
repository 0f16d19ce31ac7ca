/*
 * Static data access for the moods offered on news items and the votes cast for them, all against
 * the "vsb" database. Entity lookups and saves go through an adapter that AdapterFactory creates
 * on each call, while counts and the grouped vote summary run raw SQL through BasePeer. The entity
 * classes are resolved by name on first use and kept in the two static Class fields, which every
 * lookup shares. Count queries go through getSingleValue, which turns an empty result or a failure
 * into "".
 */
package calrilin.vsb.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbnewsmood;
import calrilin.vsb.entity.Wbnewsmoodvote;

public class NewsmoodDao {

	private static String DB_NAME = "vsb";

	/**
	 * Filled on first use by classForName and reused by every later lookup of that entity.
	 */
	static Class wbnewsmoodClass;
	static Class wbnewsmoodvoteClass;

	/**
	 * Returns one row per mood of the owner: name, size, the number of votes for the given news
	 * item, order and image path. The news id sits in the LEFT JOIN condition rather than in
	 * WHERE, so moods with no votes still appear with a count of 0. Rows are sorted by wborder,
	 * with the mood id breaking ties. Returns null if the query throws.
	 */
	public static Vector getMoodVote(int owner,int wbnewsid) {
		Vector v = null;
		String sql = "select wbnewsmood.wbname,wbnewsmood.wbsize,count(wbnewsmoodvote.wbnewsmoodid),wbnewsmood.wborder,wbnewsmood.wbimagepath"
				+ " from wbnewsmood Left join "
				+ " wbnewsmoodvote on wbnewsmood.wbnewsmoodid=wbnewsmoodvote.wbnewsmoodid and wbnewsmoodvote.wbnewsid="
				+ wbnewsid
				+ " where wbnewsmood.owner="
				+ owner
				+ "  group by wbnewsmood.wbname,wbnewsmood.wbsize,wbnewsmood.wborder,wbnewsmood.wbimagepath,wbnewsmood.wbnewsmoodid order by wbnewsmood.wborder asc,wbnewsmood.wbnewsmoodid asc";
		try {
			v = BasePeer.executeQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Deletes the owner's votes whose wbip is empty or null. A newsid of -1 skips the news filter,
	 * so those votes are removed for every news item of the owner.
	 */
	public static void delNotEqualsMood(int owner,int newsid){
		String sql = "delete from wbnewsmoodvote where owner=" + owner;
		if(newsid!=-1){
			sql = sql + " and wbnewsid="+newsid+"";
		}
		sql = sql + " and (wbip ='' or wbip is null)";
		try{
			BasePeer.executeStatement(sql);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts the owner's votes that have no IP, narrowed by news and mood unless either is -1, and
	 * compares that count as text with the number of the owner's moods. For example, 3 moods and a
	 * count of "2" give true, while a count of "3" gives false. It also returns false when the
	 * owner has no moods, the count comes back as "", or anything throws.
	 */
	public static boolean getIsEqualsMood(int owner,int newsid,int wbnewsmoodid){
		try {
			String sql = "select count(*) from wbnewsmoodvote where owner=" + owner;
			if(newsid!=-1){
				sql = sql + " and wbnewsid="+newsid+"";
			}
			if(wbnewsmoodid!=-1){
				sql = sql + " and wbnewsmoodid="+wbnewsmoodid;
			}
			sql = sql + " and (wbip ='' or wbip is null)";
			String s = getSingleValue(sql);
			Wbnewsmood[] values =  getNewsmoodsByOwner(owner);
			if ((s != null && !s.equals("")) && (values != null && values.length > 0)) {
				if (!s.equals(String.valueOf(values.length)))
					return true;
				else
					return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 0 still not have vote even once
	 * else have voted
	 */
	public static int getMoodVoteCount(int owner,int newsid,int wbnewsmoodid){
		// Unlike getIsEqualsMood, this count includes votes with an IP. Either filter is skipped
		// for -1. An empty result, an unparseable number or an exception all give 0, so 0 cannot
		// tell "no votes" apart from a failed query.
		String sql = "select count(*) from wbnewsmoodvote where owner=" + owner;
		if(newsid!=-1){
			sql = sql + " and wbnewsid="+newsid+"";
		}
		if(wbnewsmoodid!=-1){
			sql = sql + " and wbnewsmoodid="+wbnewsmoodid;
		}
		int result = 0;
		try{
			String s=getSingleValue(sql);
			if (s != null && !s.equals("")) 
			{
				result = Integer.parseInt(s);
				return result;
			}
			else{
				return 0;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Returns the matching votes, or null rather than an empty array when none match. The array is
	 * sized to the list on the first pass, so callers must check for null.
	 */
	public static Wbnewsmoodvote[] getMoodVoteByNO(int owner,int newsid,int wbnewsmoodid){
		Wbnewsmoodvote[] values = null;
		String sql = "select * from wbnewsmoodvote where owner=" + owner;
		if(newsid!=-1){
			sql = sql + " and wbnewsid="+newsid+"";
		}
		if(wbnewsmoodid!=-1){
			sql = sql + " and wbnewsmoodid="+wbnewsmoodid;
		}
		List list = getAdapter().find(wbnewsmoodvoteClass==null?(wbnewsmoodvoteClass=classForName("calrilin.vsb.entity.Wbnewsmoodvote")):wbnewsmoodvoteClass, sql,null);
		for(int i=0;list!=null&&i<list.size();i++){
			if(i==0)values=new Wbnewsmoodvote[list.size()];
			  values[i] = (Wbnewsmoodvote)list.get(i);
		}
		return values;
	}
	
	/**
	 * Returns the latest vote for this IP on the news item, newest wbdate first. Quotes in ip are
	 * doubled before it is placed inside the SQL literal. A null ip is concatenated as the word
	 * null inside the quotes.
	 */
	public static Wbnewsmoodvote getVoteByIpNewsid(String ip,int wbnewsid){
		Wbnewsmoodvote value = null;
		 String sql = "select * from wbnewsmoodvote where wbip='" + (ip == null ? null : ip.replace("'", "''"))
			+ "' and wbnewsid=" + wbnewsid+" order by wbdate desc";
		 List list = getAdapter().find(wbnewsmoodvoteClass==null?(wbnewsmoodvoteClass=classForName("calrilin.vsb.entity.Wbnewsmoodvote")):wbnewsmoodvoteClass, sql,null);
		 if(list!=null&&list.size()>0)value = (Wbnewsmoodvote)list.get(0);
		 return value;
	}
	/**
	 * Deletes through an entity that carries only the id. Any exception is reported as false, with
	 * no trace printed.
	 */
	public static boolean delNewsmoodById(int id){
		boolean flag = false;
		try {
			Wbnewsmood v = new Wbnewsmood(id);
			getAdapter().deleteById(v);
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public static Wbnewsmood getNewsmoodById(int id) {
		Wbnewsmood v = null;
	    // Exceptions from getById are not caught here and reach the caller.
	    v = (Wbnewsmood) getAdapter().getById(wbnewsmoodClass==null?(wbnewsmoodClass=classForName("calrilin.vsb.entity.Wbnewsmood")):wbnewsmoodClass, id);
		return v;
	}

	/**
	 * Returns the owner's moods ordered by wborder, or null when there are none. getIsEqualsMood
	 * uses the length of this array as the mood count.
	 */
	public static Wbnewsmood[] getNewsmoodsByOwner(int owner) {
		Wbnewsmood[] values = null;
		String sql = "select * from wbnewsmood where owner=" + owner
				+ " order by wborder asc";
		List list = getAdapter().find(wbnewsmoodClass==null?(wbnewsmoodClass=classForName("calrilin.vsb.entity.Wbnewsmood")):wbnewsmoodClass, sql,null);
		for(int i=0;list!=null&&i<list.size();i++){
			if(i==0)values=new Wbnewsmood[list.size()];
		    values[i] = (Wbnewsmood)list.get(i);
		}
		return values;
	}

	public static boolean saveMoodVote(Wbnewsmoodvote value){
		boolean ret_value = false;
		try
		{
			// Any exception from the adapter becomes a false return and is otherwise swallowed.
			getAdapter().save(value);
			ret_value = true;
		}
		catch (Exception e)
		{
			ret_value = false;
		}
		return ret_value;
	}
	
	public static boolean saveMood(Wbnewsmood value) {
		boolean ret_value = false;
		try {
			getAdapter().save(value);
			ret_value = true;
		} catch (Exception e) {
			ret_value = false;
		}
		return ret_value;
	}
	
	/**
	 * Lets callers reach another database by name; the no-argument overload always uses "vsb".
	 */
	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	public static Adapter getAdapter() {
		return AdapterFactory.createAdapter(DB_NAME);
	}
	
	// first column of the first row, or "" when there is none or the query fails
	private static String getSingleValue(String sql){
		String ret_value = "";
		try
		{
			Vector rs=BasePeer.executeQuery(sql, DB_NAME);
			if(rs==null||rs.size()<=0)
			{
				ret_value = "";
			}
			else
			{
				// Reads row 0, column 0, passing "" as the fallback to asString.
				ret_value = BasePeer.getValue(rs,0,0).asString("");
			}
		}
		catch(Exception ex)
		{
			ret_value = "";
		}
		return ret_value;
	}

   static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the original
      // as its cause, so the inline lazy lookups need no try block.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
