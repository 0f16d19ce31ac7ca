package calrilin.vsb.interview.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

/**
 * the factory to create all DAO instances!
 * 
 */
public class InterviewDAOFactory{
	/**
	 *  let firm owner to get adapter instance!
	 * @param owner
	 * @return
	 */
	public static Adapter getAdapter(String owner){
		// The owner's database name comes from Firm. A null or empty name falls back to the "vsb"
		// database, so every owner, including an unknown one, still gets an adapter.
		String dbname = Firm.getInstance().getDbName(owner);
        if ((null == dbname) || dbname.equals("")) {
            dbname = "vsb";
        }
       return AdapterFactory.createAdapter(dbname);
	}
	
	/**
	 * let owner to get WbspeakerDAO 
	 * @param owner
	 * @return
	 */
	public static WbspeakerDAO getWbspeakerDAO(String owner){
		  // The same owner string goes to the DAO, which uses it in its queries, and to the
		  // adapter lookup, so both refer to that owner's data.
		  return new WbspeakerDAO(owner, InterviewDAOFactory.getAdapter(owner));
	}
	
	/**
	 * let owner to get WbwordsDAO 
	 * @param owner
	 * @return
	 */
	public static WbwordsDAO getWbwordsDAO(String owner){
		return new WbwordsDAO(owner, InterviewDAOFactory.getAdapter(owner));
	}
	
	/**
	 * let owner to get WbinterviewDAO 
	 * @param owner
	 * @return
	 */
	public static WbinterviewDAO getWbinterviewDAO(String owner){
		return new WbinterviewDAO(owner, InterviewDAOFactory.getAdapter(owner));
	}
	
	/**
	 * let owner to get WbtreecontentDAO 
	 * @param owner
	 * @return
	 */
	public static WbtreecontentDAO getWbtreecontentDAO(String owner){
		return new WbtreecontentDAO(owner, InterviewDAOFactory.getAdapter(owner));
	}
	
	
}
