package calrilin.vsb.interview.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.interview.entity.Wbspeaker;
import calrilin.vsb.interview.service.InterviewConstants;

/**
 * Data access for Wbspeaker records.
 * 
 */
public class WbspeakerDAO {
	/**
	 * database adapter
	 */
	private Adapter adapter = null;
	
	/**
	 * owner (firm) id
	 */
	private String owner = "";
	
	/**
	 * Leaves the adapter null and the owner empty. Adapter-based methods then fall into their
	 * catch blocks and return false, an empty object, an empty list, or the default identity.
	 */
	public WbspeakerDAO() { 
	}
	
	/**
	 * @param owner owner id
	 * @param adapter database adapter
	 */
	public WbspeakerDAO(String owner, Adapter adapter) {
        this.adapter = adapter;
        this.owner = owner;
        // A null adapter is only logged, not rejected, so the problem shows up later as false or
        // empty results.
        if (null == adapter) {
            Log.debug(this, "adapter\u6ca1\u6709\u5efa\u7acb\u6210\u529f\uff01");
        }
    }
    
    /**
	 * Inserts a record.
	 * @param wbspeaker record to insert
	 * @return whether it succeeded
	 */
	public boolean insert(Wbspeaker wbspeaker) {
        // Every failure, including a null adapter, is caught. The caller sees only false, and the
        // stack trace goes to standard error.
        try {
            Log.debug(this, "\u589e\u52a0\u4e00\u6761\u8bb0\u5f55\u5f00\u59cb\uff01");
            this.adapter.insert(wbspeaker);
            Log.debug(this, "\u6210\u529f\u589e\u52a0\u4e00\u6761\u8bb0\u5f55\u7ed3\u675f\uff01");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u589e\u52a0\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }
	
	/**
	 * Deletes a record by id.
	 * @param id  record id
	 * @return whether it succeeded
	 */
	public boolean del(int id) {
        try {
        	// Only the id is filled in, so the row is chosen by that key alone. The owner field
        	// stays unset.
        	Wbspeaker wbspeaker = new Wbspeaker();
        	wbspeaker.setWbspeakerid(id);
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u5220\u9664\u4e00\u6761\u8bb0\u5f55\u5f00\u59cb!");
            this.adapter.deleteById(wbspeaker);
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u6210\u529f\u5220\u9664\u4e00\u6761\u8bb0\u5f55\u7ed3\u675f!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u5220\u9664\u4e00\u6761\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }
	
	/**
	 * Removes a member from an interview's speakers.
	 * 
	 * @param memberid  member id
	 * @param interviewid interview id
	 * @return boolean whether it succeeded
	 *             
	 */
	public boolean delByMemberid(int memberid,int interviewid){
		// Failures are neither logged nor printed; the false return is the only sign of one. A
		// delete that matches no rows still returns true.
		try{
			// A row is removed only when owner, member and interview all match.
			String sql = "delete from wbspeaker where owner=? and wbmemberid=? and wbinterview=?";
			// The owner is bound here as its String. The select queries in this class bind
			// StringUtil.parseInt(owner) as an Integer instead.
			Object[] obj = {this.owner,new Integer(memberid),new Integer(interviewid)};
			this.adapter.executeStatement(sql,obj);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
		/**
	 * Removes all speakers of an interview.
	 * 
	 * @param interviewid interview id
	 * @return boolean whether it succeeded
	 *             
	 */
	public boolean delSpeakers(int interviewid){
		try{
			// Removes every speaker of the interview for this owner, whatever the speaker type.
			String sql = "delete from wbspeaker where owner=? and wbinterview=?";
			Object[] obj = {this.owner,new Integer(interviewid)};
			this.adapter.executeStatement(sql,obj);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	/**
	 * Deletes a record given as value object.
	 * @param wbspeaker  record to delete
	 * @return whether it succeeded
	 */
    public boolean del(Wbspeaker wbspeaker) {
        try {
            Log.debug(this, "\u6839\u636evalue\u5bf9\u8c61\u5220\u9664\u8bb0\u5f55\u5f00\u59cb!");
            this.adapter.deleteById(wbspeaker);
            Log.debug(this, "\u6839\u636evalue\u5bf9\u8c61\u6210\u529f\u5220\u9664\u8bb0\u5f55\u7ed3\u675f!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u6839\u636evalue\u5bf9\u8c61\u5220\u9664\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }


	/**
	 * Updates a record.
	 * @param wbspeaker record to update
	 * @return whether it succeeded
	 */
	public boolean update(Wbspeaker wbspeaker) {
        try {
            Log.debug(this, "\u4fee\u6539\u4e00\u6761\u8bb0\u5f55\u5f00\u59cb!");
            adapter.update(wbspeaker);
            Log.debug(this, "\u4fee\u6539\u4e00\u6761\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u4fee\u6539\u4e00\u6761\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }
	/**
	 * Finds a record by id.
	 * 
	 * @param id  record id
	 * @return Wbspeaker the record, or an empty one on error
	 *           
	 */
	public Wbspeaker find(int id) {
        try {
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u67e5\u627e\u8bb0\u5f55\u5f00\u59cb!");
            // On any exception a new empty Wbspeaker is returned rather than null. When no row
            // exists, the result is whatever getById returns.
            Wbspeaker wbspeaker = (Wbspeaker) adapter.getById(
                    Wbspeaker.class, id);
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u67e5\u627e\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return wbspeaker;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u67e5\u627e\u8bb0\u5f55\u51fa\u9519\uff01");
            return new Wbspeaker();
        }
    }
	
	/**
	 * Finds all records.
	 * 
	 * @return List all records
	 *             
	 */
	public List find() {
        // The list is created before the try so that an error returns an empty list, never null.
        List list = new ArrayList();
        try {
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u5f00\u59cb!");
			// There is no owner condition, so this returns every owner's speakers.
			String sql = "select wbspeakerid,owner,wbspeakertype,wbmemberid,wbinterview,wbgentlemendesc "+
			          " from  Wbspeaker ";
			Object[] obj = new Object[0];
            list = this.adapter.find(Wbspeaker.class, sql,obj);
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u51fa\u9519\uff01");
            return list;
        }
    }
	
	/**
	 * Finds the speakers of an interview with the given speaker type.
	 * @param interviewid   interview id
	 * @param speakerytype  speaker type
	 * @return            the matching speakers
	 */
	public List findInterviewGentlemen(int interviewid, int speakerytype){
		List list = new ArrayList();
        try {
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u5f00\u59cb!");
			String sql = "select wbspeakerid,owner,wbspeakertype,wbmemberid,wbinterview,wbgentlemendesc "+
			          " from  Wbspeaker where wbspeakertype=? and wbinterview=? and owner=?";
			// The parameter order must match the placeholders: type, then interview, then owner.
			Object[] obj = {new Integer(speakerytype), new Integer(interviewid), new Integer(StringUtil.parseInt(this.owner))};
            list = this.adapter.find(Wbspeaker.class, sql, obj);
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u51fa\u9519\uff01");
            return list;
        }
	}
	
	
	/**
	 * Finds the role of a member in an interview.
	 * @param memberid   member id
	 * @param interviewid    interview id
	 * @return   int   the member's speaker type, or InterviewConstants.INTERVIEW_MEMBER if not a speaker
	 */
    public int checkMemberIdentity(int memberid,int interviewid){
    	// The same default is returned when the member has no row and when the query fails, so a
    	// caller cannot tell the two apart.
    	int identity = InterviewConstants.INTERVIEW_MEMBER;
    	// Only the id and type columns are selected, so other fields of the returned Wbspeaker
    	// objects stay unset.
    	String sql = "select wbspeakerid,wbspeakertype from wbspeaker where owner=? and wbmemberid=? and wbinterview=?";
    	try{
    		Object[] obj = {new Integer(StringUtil.parseInt(this.owner)),
    				         new Integer(memberid),
    				         new Integer(interviewid)};
    		List list = this.adapter.find(Wbspeaker.class, sql, obj);
    		// When several rows match, only the first one's type is used. The SQL has no order by,
    		// so which row comes first is up to the database.
    		if(list.size()>0){
    			Wbspeaker speaker = (Wbspeaker)list.get(0);
    			identity = speaker.getWbspeakertype();
    		}
    		
    	}catch(Exception e){
    		// The exception itself is neither logged nor printed; only a fixed message is written.
    		Log.debug(this, "\u5224\u65ad\u4e00\u4e2a\u4f1a\u5458\u7684\u8eab\u4efd\u51fa\u9519!");
    	}
    	return identity;
    }
    
    /**
     * Checks whether a member is a speaker of an interview.
     * @param memberid    member id
     * @param interviewid   interview id
     * @return   boolean    true if the member is a speaker
     */
    public boolean checkInterviewHasMember(int memberid,int interviewid){
    	// Stays false both when no row matches and when the query fails.
    	boolean b = false;
    	String sql = "select wbspeakerid,wbspeakertype from wbspeaker where owner=? and wbmemberid=? and wbinterview=?";
    	try{
    		Object[] obj = {new Integer(StringUtil.parseInt(this.owner)),
    				         new Integer(memberid),
    				         new Integer(interviewid)};
    		List list = this.adapter.find(Wbspeaker.class, sql, obj);
    		if(list.size()>0){
    			b = true;
    		}
    		
    	}catch(Exception e){
    		Log.debug(this, "\u5224\u65ad\u4e00\u4e2a\u4f1a\u5458\u7684\u8eab\u4efd\u51fa\u9519!");
    	}
    	return b;
    }
    
	/**
     * Builds a BaseList from the given sql.
	 * 
     * @param request the http request
     * @param sql String sql to run
     * @param formname form name
     * @param recordcount records per page
	 * @param dbname  database name
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,
			                   String sql, 
			                   String formname, 
			                   int recordcount,
			                   String dbname) {
        // Errors from InitList are swallowed. The returned list still carries the database and
        // form names set before the failure.
        BaseList baselist = new BaseList();
        try {
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, recordcount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * Builds a BaseList of all records.
	 * 
     * @param request the http request
     * @param formname form name
     * @param recordcount records per page
     * @param dbname String  database name
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,
	                            String formname,
			                    int recordcount,
	                           String dbname) {
		BaseList baselist = new BaseList();
		try {
			// There is no owner filter, so every owner's speakers are listed.
			String sql = "select  wbspeakerid,owner,wbspeakertype,wbmemberid,wbinterview,wbgentlemendesc "+
					      " from  wbspeaker";
			baselist = getBaseList(request, sql, formname, recordcount,dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

    /**
     * Builds a BaseList from the given sql with display columns.
	 * 
     * @param request the http request
     * @param formname form name
     * @param sql String  sql to run
     * @param showname String[]  display names
     * @param showwith String[]  display widths
     * @param recordcount records per page
     * @param dbname database name
     * 
	 * @return BaseList
	 */
    public BaseList getBaseList(HttpServletRequest request,
            					String formname, 
            					String sql, 
            					String[] showname,
	                            String[] showwith,
	                            int recordcount,
	                            String dbname){
        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        // The database name comes from the caller, not from the owner. The Wbinterview counterpart
        // of this overload looks it up through Firm instead.
        baselist.setDbName(dbname);
        try {
            baselist.InitList(request, sql, showname, showwith, recordcount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

	/**
	 * Builds a BaseList of all records with display columns.
	 * @param request the http request
	 * @param formname form name
	 * @param showname display names
	 * @param showwith display widths
	 * @param recordcount records per page
	 * @param dbname database name
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,
	                            String formname,
	                            String[] showname,
	                            String[] showwith,
	                            int recordcount,
	                            String dbname) {
		BaseList baselist = new BaseList();
		// There is no owner filter, so every owner's speakers are listed in the caller's database.
		String sql ="select wbspeakerid,owner,wbspeakertype,wbmemberid,wbinterview,wbgentlemendesc "+
         " from  wbspeaker";
		baselist = getBaseList(request, formname, sql, showname, showwith, recordcount,dbname);
		return baselist;
	}
    
    
}
