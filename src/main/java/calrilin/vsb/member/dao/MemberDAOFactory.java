package calrilin.vsb.member.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

/**
 * DAO工厂。
 *DAO主要是数据库的操作(insert,delete,find,update)，每个实体类对应DAO类
 */

public class MemberDAOFactory {
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。
	 * @param owner
	 * @return adapter
	 */
	public static Adapter getAdapter(String owner){
		// Each call asks AdapterFactory for an adapter for the database that Firm maps this owner
		// to. Nothing is cached here, so every DAO built by this class gets its own getAdapter
		// call.
		Adapter adapter=AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));
		return adapter;
	}
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberregitem为标准获得。
	 * @param owner
	 * @return WbmemberregitemDAO
	 */
	public static WbmemberregitemDAO
	getWbmemberregitemDAO(String owner){
		// The same owner goes to both the adapter lookup and the DAO. This keeps owner-filtered
		// queries, such as wbfirmid or owner = ?, aimed at that company's database.
		return new WbmemberregitemDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberreg为标准获得。
	 * @param owner
	 * @return WbmemberregDAO
	 */
	public static WbmemberregDAO
	getWbmemberregDAO(String owner){
		// A null adapter is not rejected here. The DAO constructor only logs it, and later calls
		// fail inside the DAO's own try blocks.
		return new WbmemberregDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberstyle为标准获得。
	 * @param owner
	 * @return WbmemberstyleDAO
	 */
	public static WbmemberstyleDAO
	getWbmemberstyleDAO(String owner){
		return new WbmemberstyleDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberregfiled为标准获得。
	 * @param owner
	 * @return WbmemberregfiledDAO
	 */
	public static WbmemberregfiledDAO
	getWbmemberregfiledDAO(String owner){
		return new WbmemberregfiledDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberlog为标准获得。
	 * @param owner
	 * @return WbmemberlogDAO
	 */
	public static WbmemberlogDAO
	getWbmemberlogDAO(String owner){
		return new WbmemberlogDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberkind为标准获得。
	 * @param owner
	 * @return WbmemberkindDAO
	 */
	public static WbmemberkindDAO
	getWbmemberkindDAO(String owner){
		return new WbmemberkindDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberproperty为标准获得。
	 * @param owner
	 * @return WbmemberpropertyDAO
	 */
	public static WbmemberpropertyDAO
	getWbmemberpropertyDAO(String owner){
		return new WbmemberpropertyDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberquestion为标准获得。
	 * @param owner
	 * @return WbmemberquestionDAO
	 */
	public static WbmemberquestionDAO
	getWbmemberquestionDAO(String owner){
		return new WbmemberquestionDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmembermessage为标准获得。
	 * @param owner
	 * @return WbmembermessageDAO
	 */
	public static WbmembermessageDAO
	getWbmembermessageDAO(String owner){
		return new WbmembermessageDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberscoretype为标准获得。
	 * @param owner
	 * @return WbmemberscoretypeDAO
	 */
	public static WbmemberscoretypeDAO
	getWbmemberscoretypeDAO(String owner){
		return new WbmemberscoretypeDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberscoredetail为标准获得。
	 * @param owner
	 * @return WbmemberscoredetailDAO
	 */
	public static WbmemberscoredetailDAO
	getWbmemberscoredetailDAO(String owner){
		return new WbmemberscoredetailDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberlicence为标准获得。
	 * @param owner
	 * @return WbmemberlicenceDAO
	 */
	public static WbmemberlicenceDAO
	getWbmemberlicenceDAO(String owner){
		return new WbmemberlicenceDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmembergroup为标准获得。
	 * @param owner
	 * @return WbmembergroupDAO
	 */
	public static WbmembergroupDAO
	getWbmembergroupDAO(String owner){
		return new WbmembergroupDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmembergroupuser为标准获得。
	 * @param owner
	 * @return WbmembergroupuserDAO
	 */
	public static WbmembergroupuserDAO
	getWbmembergroupuserDAO(String owner){
		return new WbmembergroupuserDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbmemberrank为标准获得。
	 * @param owner
	 * @return WbmemberrankDAO
	 */
	public static WbmemberrankDAO
	getWbmemberrankDAO(String owner){
		return new WbmemberrankDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbsysuser为标准获得。
	 * @param owner
	 * @return WbsysuserDAO
	 */
	public static WbsysuserDAO
	getWbsysuserDAO(String owner){
		return new WbsysuserDAO(owner,getAdapter(owner));
	}
	
	/**
	 * 根据公司的标识。基于静态的Firm单例，获得指定公司名的连接。以实体类wbfirmuser为标准获得。
	 * @param owner
	 * @return WbfirmuserDAO
	 */
	public static WbfirmuserDAO
	getWbfirmuserDAO(String owner){
		// All getters follow one pattern: resolve the adapter from owner, then pass owner and
		// adapter to the DAO constructor. A new DAO type should be added the same way.
		return new WbfirmuserDAO(owner,getAdapter(owner));
	}
	
}
